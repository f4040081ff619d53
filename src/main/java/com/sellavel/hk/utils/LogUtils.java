package com.sellavel.hk.utils;

import android.util.Log;

/**
 * The app's log calls.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        // Always logs at error level, in every build type.
        Log.e(tag, msg);
    }
}

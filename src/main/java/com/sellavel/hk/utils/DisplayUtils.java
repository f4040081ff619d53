/*
 * Reads the system display metrics, not an activity's, to give the screen width and to turn dp
 * into whole pixels rounded to nearest (density 1.5: 10dp gives 15).
 */
package com.sellavel.hk.utils;

import android.content.res.Resources;

/**
 * Screen sizes and dp to pixels.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}

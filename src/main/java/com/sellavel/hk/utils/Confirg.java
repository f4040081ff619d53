package com.sellavel.hk.utils;

import android.os.Environment;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Where compressed pictures are written, and the time format their file names are made from.
 */
public class Confirg {

    /**
     * Evaluated once when the class loads; this does not create the directory.
     */
    public static String FilesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WorksComing/Compress/";
    public static File compressFile = new File(FilesPath);
    /**
     * One shared instance, and SimpleDateFormat is not thread-safe, so use it from one thread at a
     * time.
     */
    public static DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA);
}

package com.sellavel.hk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a smaller JPEG copy of a picture for upload.
 */
public class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    /** Writes srcPath, scaled down to at most 1280 pixels a side, as a JPEG of the quality to targetPath; returns targetPath (srcPath when it cannot be read). */
    public static String compressImage(String srcPath, String targetPath, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The sample doubles until the longer side fits: 4000x3000 gives 4000, 2000, then 1000, so
        // the sample is 4 and about 1000x750 is decoded. An unreadable file reports a size of -1,
        // so the loop is skipped.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        try (FileOutputStream out = new FileOutputStream(targetPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return srcPath;
        } finally {
            // Runs on both the success return and the IOException return.
            bitmap.recycle();
        }
        return targetPath;
    }
}

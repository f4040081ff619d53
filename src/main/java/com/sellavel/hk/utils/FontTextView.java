package com.sellavel.hk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the app's layouts use for its figures (distance, time, kcal, ranks). The screens use only the
 * TextView API on it; no font file is in the app, so it shows the figures in the system's font.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
    }

    /**
     * This two-argument constructor is the one layout inflation calls; the others mirror
     * TextView's for code and styled use.
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

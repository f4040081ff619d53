package com.sellavel.hk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Trend view of the health screen; the app uses only its click callback, which gives the index of the
 * point that was touched.
 */
public class ScoreTrend extends View {

    /**
     * Only the XML constructor exists, so this view is inflated from layouts, not built in code.
     */
    public ScoreTrend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ScoreTrendClick {
        void onClick(int index);
    }
}

package com.sellavel.hk.view.chartView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base of the area charts. It is the bar charts' base, BarChartToolView (same constructors and default
 * padding), under the name the area charts use.
 */
public class AreaView extends BarChartToolView {

    /**
     * Each constructor only forwards, so drawing and padding come entirely from BarChartToolView.
     */
    public AreaView(Context context) {
        super(context);
    }

    public AreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

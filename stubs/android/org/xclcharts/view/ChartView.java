// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.XChart;

/** A chart view bound to one chart, which it draws unless a subclass draws otherwise. */
public class ChartView extends GraphicalView {

    private XChart chart;

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Binds the chart this view shows; the view is redrawn. */
    public void bindTouch(View view, XChart chart) {
        this.chart = chart;
        view.postInvalidate();
    }

    @Override
    public void render(Canvas canvas) {
        if (chart != null) {
            chart.render(canvas);
        }
    }
}

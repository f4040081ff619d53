// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.chart;

import android.graphics.Paint;

/** The paints of a line series: the line, its dots and its value labels. */
public class PlotLine {

    final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    PlotLine(int color) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        linePaint.setColor(color);
        dotPaint.setColor(color);
        labelPaint.setColor(color);
        labelPaint.setTextSize(24);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Paint getDotPaint() {
        return dotPaint;
    }
}

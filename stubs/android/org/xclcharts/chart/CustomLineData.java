// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.chart;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

/** A horizontal line across the plot at a value, with a label at its right end. */
public class CustomLineData {

    final String label;
    final Double value;
    final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomLineData(String label, Double value, int color, int lineStroke) {
        this.label = label;
        this.value = value;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(lineStroke);
        linePaint.setStyle(Paint.Style.STROKE);
        labelPaint.setColor(color);
        labelPaint.setTextSize(24);
    }

    /** Whether the line has a stroke width of its own. */
    public boolean isSetLineStroke() {
        return linePaint.getStrokeWidth() > 0;
    }

    public void setLineStyle(XEnum.LineStyle style) {
        linePaint.setPathEffect(style == XEnum.LineStyle.DASH ? new DashPathEffect(new float[]{12, 8}, 0) : null);
    }

    public Paint getLineLabelPaint() {
        return labelPaint;
    }
}

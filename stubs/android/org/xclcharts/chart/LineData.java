// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.chart;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

import java.util.List;

/** One line series: its key, values and colour, with dots and optional value labels. */
public class LineData {

    final String key;
    private final List<Double> values;
    final int color;
    private final PlotLine plotLine;
    XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;
    float dotRadius = 6;
    boolean labelVisible;

    public LineData(String key, List<Double> values, int color) {
        this.key = key;
        this.values = values;
        this.color = color;
        plotLine = new PlotLine(color);
    }

    public void setDotStyle(XEnum.DotStyle style) {
        dotStyle = style;
    }

    public void setDotRadius(float radius) {
        dotRadius = radius;
    }

    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    public PlotLine getPlotLine() {
        return plotLine;
    }

    public Paint getLinePaint() {
        return plotLine.linePaint;
    }

    public List<Double> getLinePoint() {
        return values;
    }
}

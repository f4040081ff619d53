// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.chart;

import java.util.List;

/** One bar series: values, a colour per bar and the series colour for bars without one. */
public class BarData {

    final String key;
    private final List<Double> dataSet;
    private final List<Integer> dataColor;
    final int color;

    public BarData(String key, List<Double> dataSet, List<Integer> dataColor, int color) {
        this.key = key;
        this.dataSet = dataSet;
        this.dataColor = dataColor;
        this.color = color;
    }

    public List<Double> getDataSet() {
        return dataSet;
    }

    public List<Integer> getDataColor() {
        return dataColor;
    }
}

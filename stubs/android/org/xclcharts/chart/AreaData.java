// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.chart;

import android.graphics.Paint;

import java.util.List;

/** One area series: a line in the line colour over an area filled in the area colour. */
public class AreaData extends LineData {

    final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AreaData(String key, List<Double> values, int lineColor, int areaColor) {
        super(key, values, lineColor);
        areaPaint.setColor(areaColor);
    }
}

// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.chart;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/** Line chart: each series a line through its values, one value per category. */
public class LineChart extends XChart {

    private List<LineData> dataSource = new ArrayList<LineData>();

    public void setDataSource(List<LineData> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected int pointCount() {
        int n = 0;
        for (LineData line : dataSource) {
            n = Math.max(n, line.getLinePoint().size());
        }
        return n;
    }

    @Override
    protected void drawPlot(Canvas canvas, int count) {
        for (LineData line : dataSource) {
            List<Double> values = line.getLinePoint();
            float[] xs = new float[values.size()];
            float[] ys = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                xs[i] = categoryX(i, count);
                ys[i] = valueY(values.get(i));
            }
            canvas.drawPath(linePath(xs, ys, false), line.getLinePaint());
            drawDots(canvas, line, xs, ys);
        }
    }

    @Override
    protected void drawLegend(Canvas canvas) {
        for (int i = 0; i < dataSource.size(); i++) {
            legendItem(canvas, i, dataSource.get(i).key, dataSource.get(i).color);
        }
    }
}

// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.xclcharts.event.click.PointPosition;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

/** Area chart: each series a line with the area under it filled; drawn points can be hit by a touch. */
public class AreaChart extends XChart {

    private List<AreaData> dataSource = new ArrayList<AreaData>();
    private XEnum.CrurveLineStyle curveStyle;
    private int areaAlpha = 100;
    private boolean listenClick;
    private int clickRange;
    /** Points of the last render: series, index, x, y, radius. */
    private final List<float[]> points = new ArrayList<float[]>();

    public void setDataSource(List<AreaData> dataSource) {
        this.dataSource = dataSource;
    }

    public void setCrurveLineStyle(XEnum.CrurveLineStyle style) {
        curveStyle = style;
    }

    public void setAreaAlpha(int alpha) {
        areaAlpha = alpha;
    }

    /** Keeps the drawn points so that getPositionRecord can find them. */
    public void ActiveListenItemClick() {
        listenClick = true;
    }

    /** Widens the hit radius around each point by this many pixels. */
    public void extPointClickRange(int range) {
        clickRange = range;
    }

    /** The drawn point nearest to (x, y) within its hit radius, or null. */
    public PointPosition getPositionRecord(float x, float y) {
        float[] best = null;
        double bestDistance = 0;
        for (float[] p : points) {
            double d = Math.hypot(p[2] - x, p[3] - y);
            if (d <= p[4] && (best == null || d < bestDistance)) {
                best = p;
                bestDistance = d;
            }
        }
        return best == null ? null : new PointPosition((int) best[0], (int) best[1]);
    }

    @Override
    protected int pointCount() {
        int n = 0;
        for (AreaData area : dataSource) {
            n = Math.max(n, area.getLinePoint().size());
        }
        return n;
    }

    @Override
    protected void drawPlot(Canvas canvas, int count) {
        points.clear();
        for (int s = 0; s < dataSource.size(); s++) {
            AreaData area = dataSource.get(s);
            List<Double> values = area.getLinePoint();
            if (values.isEmpty()) {
                continue;
            }
            float[] xs = new float[values.size()];
            float[] ys = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                xs[i] = categoryX(i, count);
                ys[i] = valueY(values.get(i));
                if (listenClick) {
                    points.add(new float[]{s, i, xs[i], ys[i], area.dotRadius + clickRange});
                }
            }
            Path line = linePath(xs, ys, curveStyle == XEnum.CrurveLineStyle.BEZIERCURVE);
            Path fill = new Path(line);
            fill.lineTo(xs[xs.length - 1], plot.bottom);
            fill.lineTo(xs[0], plot.bottom);
            fill.close();
            Paint areaPaint = new Paint(area.areaPaint);
            areaPaint.setAlpha(areaAlpha);
            canvas.drawPath(fill, areaPaint);
            canvas.drawPath(line, area.getLinePaint());
            drawDots(canvas, area, xs, ys);
        }
    }

    @Override
    protected void drawLegend(Canvas canvas) {
        for (int i = 0; i < dataSource.size(); i++) {
            legendItem(canvas, i, dataSource.get(i).key, dataSource.get(i).color);
        }
    }
}

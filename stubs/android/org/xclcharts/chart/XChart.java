// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.xclcharts.renderer.XEnum;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the charts: the range it draws in, the padding around the plot, the categories along the
 * bottom axis and the value axis that maps data to heights. Subclasses draw their series in the plot.
 */
public abstract class XChart {

    private float rangeLeft, rangeTop, rangeRight, rangeBottom;
    private float padLeft, padTop, padRight, padBottom;
    protected List<String> categories = new ArrayList<String>();
    /** The plot rectangle of the last render. */
    protected final RectF plot = new RectF();
    private final DataAxis dataAxis = new DataAxis();
    private final CategoryAxis categoryAxis = new CategoryAxis();
    private final PlotLegend plotLegend = new PlotLegend();
    private final PlotArea plotArea = new PlotArea();
    private final PlotGrid plotGrid = new PlotGrid();
    private boolean highPrecision = true;

    public void setChartRange(float width, float height) {
        setChartRange(0, 0, width, height);
    }

    public void setChartRange(float left, float top, float right, float bottom) {
        rangeLeft = left;
        rangeTop = top;
        rangeRight = right;
        rangeBottom = bottom;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        padLeft = left;
        padTop = top;
        padRight = right;
        padBottom = bottom;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public DataAxis getDataAxis() {
        return dataAxis;
    }

    public CategoryAxis getCategoryAxis() {
        return categoryAxis;
    }

    public PlotLegend getPlotLegend() {
        return plotLegend;
    }

    public PlotArea getPlotArea() {
        return plotArea;
    }

    public PlotGrid getPlotGrid() {
        return plotGrid;
    }

    /**
     * An empty body in this stub, so the mode is ignored and the plot never moves, while
     * XCL-Charts uses it to let a touch drag the plot in that direction.
     */
    public void setPlotPanMode(XEnum.PanMode mode) {
    }

    /**
     * Also empty here; in XCL-Charts this turns touch dragging of the plot off.
     */
    public void disablePanMode() {
    }

    /** Value labels then show at most two decimals, without trailing zeros. */
    public void disableHighPrecision() {
        highPrecision = false;
    }

    public void render(Canvas canvas) {
        plot.set(rangeLeft + padLeft, rangeTop + padTop, rangeRight - padRight, rangeBottom - padBottom);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        List<String> labels = new ArrayList<String>(categories);
        int count = Math.max(labels.size(), pointCount());
        if (plotGrid.verticalLines) {
            for (int i = 0; i < count; i++) {
                float x = categoryX(i, count);
                canvas.drawLine(x, plot.top, x, plot.bottom, plotGrid.verticalLinePaint);
            }
        }
        drawPlot(canvas, count);
        categoryAxis.draw(canvas, labels, count);
        dataAxis.draw(canvas);
        if (plotLegend.visible) {
            drawLegend(canvas);
        }
    }

    /** The largest number of values in one series. */
    protected abstract int pointCount();

    protected abstract void drawPlot(Canvas canvas, int count);

    protected abstract void drawLegend(Canvas canvas);

    /** x of category i of count: the middle of its share of the plot's width. */
    protected float categoryX(int i, int count) {
        return plot.left + (i + 0.5f) * plot.width() / Math.max(count, 1);
    }

    protected float valueY(double value) {
        double min = dataAxis.min;
        double max = dataAxis.max > min ? dataAxis.max : min + 1;
        return (float) (plot.bottom - (value - min) / (max - min) * plot.height());
    }

    protected String format(double value) {
        return highPrecision ? String.valueOf(value) : new DecimalFormat("0.##").format(value);
    }

    /** One legend line: the key in the series colour, top left of the plot. */
    protected void legendItem(Canvas canvas, int row, String key, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(categoryAxis.tickLabelPaint.getTextSize());
        canvas.drawText(key, plot.left, plot.top + paint.getTextSize() * (row + 1), paint);
    }

    /** The path through the points: straight segments, or a smooth curve. */
    protected static Path linePath(float[] xs, float[] ys, boolean curve) {
        Path path = new Path();
        for (int i = 0; i < xs.length; i++) {
            if (i == 0) {
                path.moveTo(xs[i], ys[i]);
            } else if (curve) {
                float mid = (xs[i - 1] + xs[i]) / 2;
                path.cubicTo(mid, ys[i - 1], mid, ys[i], xs[i], ys[i]);
            } else {
                path.lineTo(xs[i], ys[i]);
            }
        }
        return path;
    }

    /** Dots and value labels of a line at the given points. */
    protected void drawDots(Canvas canvas, LineData line, float[] xs, float[] ys) {
        for (int i = 0; i < xs.length; i++) {
            if (line.dotStyle == XEnum.DotStyle.DOT) {
                canvas.drawCircle(xs[i], ys[i], line.dotRadius, line.getPlotLine().getDotPaint());
            }
            if (line.labelVisible) {
                canvas.drawText(format(line.getLinePoint().get(i)), xs[i],
                        ys[i] - line.dotRadius - 6, line.getPlotLine().labelPaint);
            }
        }
    }

    /** The value axis: range, label steps and what of it shows. */
    public class DataAxis {
        double min = 0;
        double max = 100;
        double steps = 20;
        boolean visible = true, labels = true, line = true, ticks = true;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        DataAxis() {
            paint.setColor(Color.GRAY);
            paint.setTextSize(24);
            paint.setTextAlign(Paint.Align.RIGHT);
        }

        public void setAxisMax(double max) {
            this.max = max;
        }

        public void setAxisMin(double min) {
            this.min = min;
        }

        public void setAxisSteps(double steps) {
            this.steps = steps;
        }

        public void hide() {
            visible = false;
        }

        public void hideAxisLabels() {
            labels = false;
        }

        public void hideAxisLine() {
            line = false;
        }

        public void hideTickMarks() {
            ticks = false;
        }

        void draw(Canvas canvas) {
            if (!visible) {
                return;
            }
            if (line) {
                canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
            }
            for (double v = min; steps > 0 && v <= max; v += steps) {
                float y = valueY(v);
                if (ticks) {
                    canvas.drawLine(plot.left - 8, y, plot.left, y, paint);
                }
                if (labels) {
                    canvas.drawText(format(v), plot.left - 10, y, paint);
                }
            }
        }
    }

    /** The category axis along the bottom of the plot, with a label under each category. */
    public class CategoryAxis {
        boolean line = true, ticks = true;
        float tickLabelMargin = 10;
        float rotateAngle;
        final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CategoryAxis() {
            axisPaint.setColor(Color.GRAY);
            tickLabelPaint.setColor(Color.DKGRAY);
            tickLabelPaint.setTextSize(24);
            tickLabelPaint.setTextAlign(Paint.Align.CENTER);
        }

        public void hideAxisLine() {
            line = false;
        }

        public void hideTickMarks() {
            ticks = false;
        }

        public Paint getTickLabelPaint() {
            return tickLabelPaint;
        }

        public Paint getAxisPaint() {
            return axisPaint;
        }

        public void setTickLabelMargin(float margin) {
            tickLabelMargin = margin;
        }

        public void setTickLabelRotateAngle(float angle) {
            rotateAngle = angle;
        }

        void draw(Canvas canvas, List<String> labels, int count) {
            if (line) {
                canvas.drawLine(plot.left, plot.bottom, plot.right + plotArea.extWidth, plot.bottom, axisPaint);
            }
            for (int i = 0; i < labels.size(); i++) {
                float x = categoryX(i, count);
                if (ticks) {
                    canvas.drawLine(x, plot.bottom, x, plot.bottom + 8, axisPaint);
                }
                float y = plot.bottom + tickLabelMargin;
                canvas.save();
                canvas.rotate(rotateAngle, x, y);
                canvas.drawText(labels.get(i), x, y, tickLabelPaint);
                canvas.restore();
            }
        }
    }

    /** The series keys; shown unless hidden. */
    public class PlotLegend {
        boolean visible = true;

        public void hide() {
            visible = false;
        }
    }

    /** The plot area; its axis line can reach further right than the plot. */
    public class PlotArea {
        float extWidth;

        public void extWidth(float width) {
            extWidth = width;
        }
    }

    /** Grid lines of the plot. */
    public class PlotGrid {
        boolean verticalLines;
        final Paint verticalLinePaint = new Paint();

        PlotGrid() {
            verticalLinePaint.setColor(Color.LTGRAY);
        }

        public void showVerticalLines() {
            verticalLines = true;
        }

        public Paint getVerticalLinePaint() {
            return verticalLinePaint;
        }
    }
}

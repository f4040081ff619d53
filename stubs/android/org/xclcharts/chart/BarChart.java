// Small working replacement for XCL-Charts (org.xclcharts), which is not served; written from the app's callers.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

/** Bar chart: one bar per value, centred on its category, with optional value lines across. */
public class BarChart extends XChart {

    private List<BarData> dataSource = new ArrayList<BarData>();
    private List<CustomLineData> customLines = new ArrayList<CustomLineData>();
    private final Bar bar = new Bar();
    private final AxisTitle axisTitle = new AxisTitle();
    private final ClipExt clipExt = new ClipExt();

    public void setDataSource(List<BarData> dataSource) {
        this.dataSource = dataSource;
    }

    public void setCustomLines(List<CustomLineData> customLines) {
        this.customLines = customLines;
    }

    public Bar getBar() {
        return bar;
    }

    public AxisTitle getAxisTitle() {
        return axisTitle;
    }

    public ClipExt getClipExt() {
        return clipExt;
    }

    /**
     * The style is ignored in this stub, so bars always sit as drawPlot places them, whereas
     * XCL-Charts uses it to set where bars sit relative to the category tick marks.
     */
    public void setBarCenterStyle(XEnum.BarCenterStyle style) {
    }

    @Override
    protected int pointCount() {
        int n = 0;
        for (BarData data : dataSource) {
            n = Math.max(n, data.getDataSet().size());
        }
        return n;
    }

    @Override
    protected void drawPlot(Canvas canvas, int count) {
        List<BarData> series = dataSource;
        if (count > 0 && !series.isEmpty()) {
            float band = plot.width() / count;
            float width = band * 0.5f / series.size();
            canvas.save();
            // bars may rise above the plot by the clip extension
            canvas.clipRect(plot.left, plot.top - clipExt.extTop, plot.right, plot.bottom);
            for (int s = 0; s < series.size(); s++) {
                BarData data = series.get(s);
                for (int i = 0; i < data.getDataSet().size(); i++) {
                    float left = categoryX(i, count) - band * 0.25f + s * width;
                    RectF rect = new RectF(left, valueY(data.getDataSet().get(i)), left + width, plot.bottom);
                    int color = i < data.getDataColor().size() ? data.getDataColor().get(i) : data.color;
                    bar.draw(canvas, rect, color);
                }
            }
            canvas.restore();
        }
        for (CustomLineData line : customLines) {
            float y = valueY(line.value);
            canvas.drawLine(plot.left, y, plot.right, y, line.linePaint);
            canvas.drawText(line.label, plot.right, y, line.labelPaint);
        }
    }

    @Override
    protected void drawLegend(Canvas canvas) {
        for (int i = 0; i < dataSource.size(); i++) {
            legendItem(canvas, i, dataSource.get(i).key, dataSource.get(i).color);
        }
    }

    /** How bars are drawn. */
    public class Bar {
        private XEnum.BarStyle style;
        private int outlineAlpha = 150;
        private int roundRadius;

        public void setBarStyle(XEnum.BarStyle style) {
            this.style = style;
        }

        public void setOutlineAlpha(int alpha) {
            outlineAlpha = alpha;
        }

        public void setBarRoundRadius(int radius) {
            roundRadius = radius;
        }

        void draw(Canvas canvas, RectF rect, int color) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            if (style == XEnum.BarStyle.OUTLINE) {
                paint.setAlpha(outlineAlpha);
                canvas.drawRect(rect, paint);
                paint.setAlpha(255);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawRect(rect, paint);
            } else if (style == XEnum.BarStyle.ROUNDBAR) {
                canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
            } else {
                canvas.drawRect(rect, paint);
            }
        }
    }

    /** Style of the axis titles. */
    public class AxisTitle {
        /**
         * The style is ignored in this stub, whereas XCL-Charts uses it to set how the axis titles
         * are placed.
         */
        public void setTitleStyle(XEnum.AxisTitleStyle style) {
        }
    }

    /** How far drawing may reach beyond the plot. */
    public class ClipExt {
        private float extTop;

        public void setExtTop(float extTop) {
            this.extTop = extTop;
        }
    }
}

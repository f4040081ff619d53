/*
 * Draws a grey full ring, an orange arc running clockwise from twelve o'clock for progress out of
 * max, and the progress as mm:ss in the centre. Each setter stores its value and redraws; nothing
 * here counts down, so the owner keeps calling setProgress.
 */
package com.sellavel.hk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Round timer of a live run: an arc for the seconds left out of the run's seconds, and the time left (mm:ss) inside.
 */
public class CustomTimingCircle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max;
    private int progress;

    public CustomTimingCircle(Context context) {
        this(context, null);
    }

    public CustomTimingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a fourteenth of the shorter side, and the oval is inset by it so the thick
        // stroke stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 14f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(221, 221, 221));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(233, 97, 43));
        // Progress is clamped to 0..max, and max of 0 or less draws no arc; progress 90 of max 360
        // sweeps 90 degrees, a quarter.
        float sweep = max > 0 ? 360f * Math.max(0, Math.min(progress, max)) / max : 0;
        canvas.drawArc(oval, -90, sweep, false, paint);
        int left = Math.max(0, progress);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(51, 51, 51));
        paint.setTextSize(getHeight() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // 125 seconds prints 02:05 and negative progress prints 00:00; lowering the baseline by a
        // third of the text size centres the digits vertically.
        canvas.drawText(String.format(Locale.US, "%02d:%02d", left / 60, left % 60),
                getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}

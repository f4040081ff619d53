// Small working replacement for cn.iwgang:countdownview (the served 2.1.6 lacks the getProgress(ProgressBar, long)
// the app calls), written from the app's callers: a text view counting down HH:mm:ss, an end listener, and a
// progress bar that follows the remaining time.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * This extends TextView and sets text, unlike the library's CountdownView, which is a plain View
 * drawing its own digits.
 */
public class CountdownView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener endListener;
    private ProgressBar progressBar;
    private long progressValue;
    private long total;
    private long endAt;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endAt - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                show(0);
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            } else {
                show(left);
                handler.postDelayed(this, Math.min(1000, left));
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
        show(0);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    /** Counts down from the given milliseconds; zero or less only shows 00:00:00. */
    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        running = false;
        total = millisecond;
        show(millisecond);
        if (millisecond <= 0) {
            return;
        }
        endAt = SystemClock.elapsedRealtime() + millisecond;
        running = true;
        handler.postDelayed(tick, Math.min(1000, millisecond));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /** Makes the bar show {@code value} now and shrink with the remaining time to 0 at the end. */
    public void getProgress(ProgressBar bar, long value) {
        progressBar = bar;
        progressValue = value;
        updateBar(running ? endAt - SystemClock.elapsedRealtime() : 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void show(long left) {
        long s = Math.max(0, (left + 999) / 1000);
        setText(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        updateBar(left);
    }

    private void updateBar(long left) {
        if (progressBar != null && total > 0) {
            progressBar.setProgress((int) (progressValue * Math.max(0, left) / total));
        }
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}

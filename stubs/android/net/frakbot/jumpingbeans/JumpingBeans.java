// Small working replacement for JumpingBeans (not served), written from the app's callers: appends dots to a
// text view that come and go ("", ".", "..", "...") until stopJumping() puts the text back.
package net.frakbot.jumpingbeans;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class JumpingBeans {

    private final TextView textView;
    private final CharSequence text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int dots;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dots = (dots + 1) % 4;
            textView.setText(text + "...".substring(0, dots));
            handler.postDelayed(this, 300);
        }
    };

    private JumpingBeans(TextView textView) {
        this.textView = textView;
        this.text = textView.getText();
    }

    public static Builder with(TextView textView) {
        return new Builder(textView);
    }

    public void stopJumping() {
        handler.removeCallbacks(step);
        textView.setText(text);
    }

    public static class Builder {
        private final TextView textView;

        Builder(TextView textView) {
            this.textView = textView;
        }

        /**
         * Does nothing: build() adds the dots anyway, and they appear one after another instead of
         * bouncing as in the library.
         */
        public Builder appendJumpingDots() {
            return this;
        }

        public JumpingBeans build() {
            JumpingBeans beans = new JumpingBeans(textView);
            beans.handler.post(beans.step);
            return beans;
        }
    }
}

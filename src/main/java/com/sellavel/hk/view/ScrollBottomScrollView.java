package com.sellavel.hk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView whose listener hears when it is scrolled to the bottom.
 */
public class ScrollBottomScrollView extends ScrollView {

    public ScrollBottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Implementers must use the method name srollToBottom exactly as written.
     */
    public interface OnScrollBottomListener {
        void srollToBottom();
    }
}

/*
 * Builds a full-width pop-up from the more_window layout and shows it at the bottom of the screen.
 * init must run before showMoreWindow, since the content and size are set there; only the
 * pop_menu5 item gets the listener.
 */
package com.sellavel.hk.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sellavel.hk.R;

/**
 * The home tab's "more" pop-up over the bottom of the screen; a tap on an item goes to the listener given.
 */
public class MoreWindow extends PopupWindow {

    private final Activity activity;
    private final View.OnClickListener listener;

    public MoreWindow(Activity activity, View.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void init() {
        View content = LayoutInflater.from(activity).inflate(R.layout.more_window, null);
        content.findViewById(R.id.pop_menu5).setOnClickListener(listener);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background, outside-touchable and focusable settings together let a tap outside or
        // the back key close the pop-up.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void showMoreWindow(View anchor, int bottomMargin) {
        // bottomMargin lifts the pop-up that many pixels above the bottom edge, for example to
        // clear a tab bar.
        showAtLocation(anchor, Gravity.BOTTOM, 0, bottomMargin);
    }
}

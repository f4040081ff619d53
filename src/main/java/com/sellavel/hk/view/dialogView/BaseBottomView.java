/*
 * Wraps a title-less Dialog whose window is transparent, full width and pinned to the bottom, with
 * content inflated once from the given layout. Owners look up views in that content through
 * findViewById; show and dismiss do nothing when the dialog is already in that state. Closing by
 * any route reports to the optional OnDismissListener with this wrapper as argument.
 */
package com.sellavel.hk.view.dialogView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A sheet of choices that rises from the bottom of the screen, made from a layout.
 */
public class BaseBottomView {

    private final Dialog dialog;
    private final View contentView;
    private OnDismissListener onDismissListener;

    public BaseBottomView(Context context, int layoutResId) {
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = LayoutInflater.from(context).inflate(layoutResId, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the dialog theme's background, so only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(BaseBottomView.this);
                }
            }
        });
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        // One flag covers both the back key and touches outside the sheet.
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}

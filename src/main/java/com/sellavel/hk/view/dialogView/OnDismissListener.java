package com.sellavel.hk.view.dialogView;

/**
 * Told when a {@link BaseBottomView} has closed.
 */
public interface OnDismissListener {
    /**
     * The argument's type is left open; each closing view picks what it passes.
     */
    void onDismiss(Object o);
}

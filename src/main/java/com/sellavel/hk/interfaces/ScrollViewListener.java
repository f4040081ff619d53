/*
 * Callback that receives an ObservableScrollView's new and previous scroll offsets.
 */
package com.sellavel.hk.interfaces;

import com.sellavel.hk.view.ObservableScrollView;

public interface ScrollViewListener {

	void onScrollChanged(ObservableScrollView scrollView, int x, int y,
						 int oldx, int oldy);

}

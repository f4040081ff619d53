package com.sellavel.hk.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list that measures all its rows, for a RecyclerView with wrap_content height inside a scrolling parent:
 * the support library's LinearLayoutManager does that itself (auto-measure), so nothing is added.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        // The one-argument constructor gives a vertical, non-reversed layout.
        super(context);
    }
}

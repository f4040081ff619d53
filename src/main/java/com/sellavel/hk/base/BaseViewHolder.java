/*
 * Caches a row's child views by id, so adapter code searches the row's view tree only once per id.
 * getView does the lookup and caching, and the typed getters and setters all go through it.
 */
package com.sellavel.hk.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder of {@link BaseRVAdapter}: finds a row's views by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. The cache lives as long as the holder, so a recycled row reuses the views
     * it already found.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * A null result from findViewById is stored, and SparseArray.get returns null for it, so a
     * missing id is searched again on every call.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView;
     * getImageView behaves the same way for ImageView.
     */
    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    /**
     * Throws NullPointerException when the row has no view with this id.
     */
    public void setTextView(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
    }

    public void setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
    }
}

/*
 * Grid adapter over a list of image paths, with one cell per path. Each cell is a view_imageview
 * layout whose image is bound to its path through the xUtils image loader. Recycled cells are
 * reused and bound again.
 */
package com.sellavel.hk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellavel.hk.R;

import org.xutils.x;

import java.util.ArrayList;

/**
 * The pictures of a post in a grid.
 */
public class GridViewImageAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> imagePaths;

    public GridViewImageAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_imageview, parent, false);
        }
        // Bound on every call, so a recycled cell shows its new path rather than the one it held
        // before.
        x.image().bind((ImageView) convertView.findViewById(R.id.id_imageview), imagePaths.get(position));
        return convertView;
    }
}

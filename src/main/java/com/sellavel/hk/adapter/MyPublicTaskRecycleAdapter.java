/*
 * Adapter for the picture grid of a post being written. Each bind tags the image with its position
 * and attaches the screen's click and long-click listeners, so the screen finds the index through
 * the view's tag. The last entry is parsed as a drawable resource id for the add tile. Every other
 * entry is a path, loaded with centre cropping through the xUtils loader.
 */
package com.sellavel.hk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellavel.hk.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post being written; the last entry is the "+" tile, held as its resource id in text.
 * Each picture is tagged with its index and sends taps and long presses to the screen.
 */
public class MyPublicTaskRecycleAdapter extends RecyclerView.Adapter<MyPublicTaskRecycleAdapter.Holder> {

    private final Context context;
    private final ArrayList<String> imagePaths;
    private final View.OnClickListener onClickListener;
    private final View.OnLongClickListener onLongClickListener;
    /**
     * Built once and shared by every bind.
     */
    private final ImageOptions options = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();

    public MyPublicTaskRecycleAdapter(Context context, List<Integer> imageRes, ArrayList<String> imagePaths,
                                      View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.onClickListener = onClickListener;
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_publish_task_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageView image = holder.image;
        // Reset on each bind because holders are recycled; a stale tag would point the listeners
        // at the wrong index.
        image.setTag(position);
        image.setOnClickListener(onClickListener);
        image.setOnLongClickListener(onLongClickListener);
        // E.g. with three entries, positions 0 and 1 are pictures and position 2 is the add tile;
        // with one entry there is only the tile.
        boolean addTile = position == imagePaths.size() - 1;
        // Hidden on picture tiles, since a recycled add tile would otherwise keep its label.
        holder.addText.setVisibility(addTile ? View.VISIBLE : View.GONE);
        if (addTile) {
            // The last entry must be an integer in text, or parseInt throws NumberFormatException.
            image.setImageResource(Integer.parseInt(imagePaths.get(position)));
        } else {
            x.image().bind(image, imagePaths.get(position), options);
        }
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View addText;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_publishTask_image);
            addText = itemView.findViewById(R.id.tv_add_image);
        }
    }
}

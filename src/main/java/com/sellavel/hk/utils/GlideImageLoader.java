/*
 * Lets the banner library load each banner image through Glide: the path object is turned into a
 * string URL, and a failed load shows the placeholder drawable instead.
 */
package com.sellavel.hk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellavel.hk.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's images (their URLs) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(String.valueOf(path)).error(R.drawable.zhanweitu).into(imageView);
    }
}

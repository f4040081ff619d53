/*
 * Shows a list of pictures in a ViewPager, one page each, starting at the page the index extra
 * names, and keeps a counter text in step with the page shown. The adapter builds a fresh
 * ImageView for each page, loads it through Glide and removes it when the pager lets the page go;
 * tapping any picture closes the screen.
 */
package com.sellavel.hk.wheel;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen pictures ("paths": URLs or files), swiped one by one, starting at "index". A tap closes it.
 */
public class ShowImageDetail extends BaseActivity {

    private ArrayList<String> paths;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_detail);
        paths = getIntent().getStringArrayListExtra("paths");
        // A missing list gives no pages and an empty counter rather than a crash.
        if (paths == null) {
            paths = new ArrayList<>();
        }
        int index = getIntent().getIntExtra("index", 0);
        tv_index = findViewById(R.id.tv_index);
        ViewPager pager = findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ShowImageDetail.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A picture that fails to load shows the placeholder drawable instead.
                Glide.with(ShowImageDetail.this).load(paths.get(position)).error(R.drawable.zhanweitu).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An index outside the list is ignored, and the pager stays on the first page.
        if (index >= 0 && index < paths.size()) {
            pager.setCurrentItem(index, false);
        }
        // Needed because the page listener only fires on a change, and none happens when the start
        // page is 0.
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Pages count from 1 here: position 2 of five paths reads 3/5.
        tv_index.setText(paths.isEmpty() ? "" : (position + 1) + "/" + paths.size());
    }
}

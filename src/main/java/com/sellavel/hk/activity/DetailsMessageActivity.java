/*
 * Builds a message detail screen with an image grid and a two-level comment list. The grid is
 * backed by imagePaths, and tapping a cell opens ShowImageDetail with the whole path list and the
 * tapped index. The comment list is filled with ten empty placeholder strings. Each outer row
 * creates its own inner RecyclerView over that same list, and every inner row shows a fixed name
 * and comment text.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.adapter.GridViewImageAdapter;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.view.NoScrollGridView;
import com.sellavel.hk.wheel.ShowImageDetail;

import java.util.ArrayList;
import java.util.List;

public class DetailsMessageActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_close;
    private ImageView tv_finish;
    private NoScrollGridView gridview;
    /**
     * This list is shared by the grid adapter and the viewer intent, so the index passed on a tap
     * matches the viewer's list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private GridViewImageAdapter imageAdapter;
    private List<String> list = new ArrayList<>();
    private RecyclerView comment_recycler;
    private int[] imgs = {R.mipmap.my302x, R.mipmap.myi312x, R.mipmap.myy322x, R.mipmap.my302x, R.mipmap.myi312x};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_message);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        gridview = findViewById(R.id.gridview);

        comment_recycler = findViewById(R.id.comment_recycler);
        comment_recycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        DetailGrildViewAdapter();
        // The strings are empty placeholders that only set the row count, so the outer list shows
        // ten comment rows.
        for (int i = 0; i < 10; i++) {
            list.add("");
        }
        DetailAdapter detailAdapter = new DetailAdapter(this, list);
        comment_recycler.setAdapter(detailAdapter);
    }

    private void DetailGrildViewAdapter() {
        imageAdapter = new GridViewImageAdapter(this, imagePaths);
        gridview.setAdapter(imageAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                Intent intent = new Intent(DetailsMessageActivity.this, ShowImageDetail.class);
                // The full list plus the index lets the viewer open on the tapped image and page
                // through the rest.
                intent.putStringArrayListExtra("paths", imagePaths);
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
        }
    }

    /**
     * Each outer row hosts a nested RecyclerView and builds a fresh layout manager and adapter on
     * every bind.
     */
    class DetailAdapter extends BaseRVAdapter {

        public DetailAdapter(Context context, @NonNull List list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_comment_recycler;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.comment_item_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // The inner adapter reuses the outer ten-item list, so each outer row shows ten reply
            // rows, which makes one hundred in total.
            BaseRVAdapter rvAdapter = new BaseRVAdapter(mContext, list) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item2_comment_recycler;
                }

                @Override
                public void onBind(BaseViewHolder holder, int position) {
                    final TextView text = holder.getTextView(R.id.comment_item_item);
                    String name = "我叫张晓雨";
                    String content = "这一桌子美食，简直丰盛的不要不要的。看上去格外诱人啊，一家人真的很会吃啊！";
                    // Html.fromHtml renders the name in bold with a darker colour, followed by the
                    // content in a lighter colour, inside a single TextView.
                    text.setText(Html.fromHtml("<b><font color=\"#333333\">" + name + "：</font></b><font color=\"#666666\">" + content + "</font>"));
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the text lifts its line limit so the whole comment shows;
                            // nothing restores the original limit afterwards.
                            text.setMaxLines(Integer.MAX_VALUE);
                        }
                    });
                }
            };
            recyclerView.setAdapter(rvAdapter);
        }
    }
}

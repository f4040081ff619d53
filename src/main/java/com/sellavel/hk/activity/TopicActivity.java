/*
 * Shows a paged list fetched from the Circle_allTalk endpoint, each row with an image, name, count
 * and title, and opens AplendidActivity for a tapped row. onCreate wires the views, builds an
 * adapter over the infoBeen list and requests page 0. Pull-to-refresh and load-more both go
 * through UpF3HomeData, which tracks the page number in the page field and either replaces or
 * extends the list. onResume requests page 0 again, so the list reloads whenever the screen
 * returns to the front, including right after onCreate.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F3HotAllDetailBean;
import com.sellavel.hk.bean.Fragment2Bean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.pull.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_finish;
    private RelativeLayout iv_close;
    private List<Fragment2Bean> fragment2Been = new ArrayList<>();
    private PullLoadMoreRecyclerView recyclerView;
    BaseRVAdapter adapter;
    /**
     * Backing list for the adapter; onBind reads rows from it directly and UpF3HomeData clears it
     * on refresh, so it must stay the same instance the adapter was built with.
     */
    private List<F3HotAllDetailBean.InfoBean> infoBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        initView();
        initData();
    }

    private void initView() {
        tv_finish = findViewById(R.id.tv_finish);
        iv_close = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLinearLayout();
        iv_close.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    private void initData() {

        adapter = new BaseRVAdapter<F3HotAllDetailBean.InfoBean>(this, infoBeen) {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.fragment_homr_recyclerview;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                ImageView iv_img = holder.getImageView(R.id.iv_img);
                // Falls back to the zhanweitu drawable when the image fails to load.
                Glide.with(TopicActivity.this).load(infoBeen.get(position).getImg()).error(R.drawable.zhanweitu).into(iv_img);
                holder.getTextView(R.id.tv_content1).setText(infoBeen.get(position).getName());
                holder.getTextView(R.id.tv_content2).setText(infoBeen.get(position).getNum() + "条动态");
                holder.getTextView(R.id.tv_content3).setText(infoBeen.get(position).getTitle());

                // Rebinding replaces the listener, so the captured position matches the row this
                // holder currently shows; that row's tid is passed under the "tid" extra.
                holder.getView(R.id.rl_recycler).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        startActivity(new Intent(TopicActivity.this, AplendidActivity.class).putExtra("tid", infoBeen.get(position).getTid()));

                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        UpF3HomeData(0);
        // Both gestures go through UpF3HomeData: mode 0 restarts at page 0, any other mode asks
        // for the next page.
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                UpF3HomeData(0);
            }

            @Override
            public void onLoadMore() {
                UpF3HomeData(1);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // tv_finish opens ParticipationTopicActivity without closing this screen, so coming back
        // from it triggers onResume and a fresh page 0.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_finish:
                startActivity(new Intent(this, ParticipationTopicActivity.class));
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        UpF3HomeData(0);
    }


    /**
     * Last page number requested, shared by refresh and load-more and advanced before the request
     * is sent, not after it succeeds. Example: a refresh sends 0, two load-mores then send 1 and
     * 2, and a later refresh goes back to 0.
     */
    private int page;
    private void UpF3HomeData(final int loadMode) {
        Map<String, Object> map = new HashMap<String, Object>();

        if (loadMode == 0) {
            page = 0;
        } else {
            page++;
        }
        map.put("page", page);
        XUtil.Post("https://api.example/Api/Api/Circle_allTalk", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("=====f3=ALLhuati=", "onSuccess=" + jsonObject.toString());
                    String res = jsonObject.optString("re");
                    String info = jsonObject.optString("info");

                    Log.e("----", "onSuccess:= " + info);

                    // Only a "re" value of "1" is parsed; otherwise the rows already on screen
                    // stay as they are.
                    if ("1".equals(res)) {
                        Gson gson = new Gson();
                        F3HotAllDetailBean f3HotAllDetailBean = gson.fromJson(result, F3HotAllDetailBean.class);

                        List<F3HotAllDetailBean.InfoBean> infoBeen1 = f3HotAllDetailBean.getInfo();

                        // A refresh drops the old rows before adding the new page; a load-more
                        // keeps them so pages accumulate in order.
                        if (loadMode == 0){
                            infoBeen.clear();
                        }
                        adapter.addDataLs(infoBeen1);
                        adapter.notifyDataSetChanged();



                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Ends the refresh or load-more indicator once the request finishes, so the list
                // can take the next pull.
                recyclerView.setPullLoadMoreCompleted();
                super.onFinished();
            }
        });
    }
}

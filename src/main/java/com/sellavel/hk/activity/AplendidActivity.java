/*
 * Shows one topic's header and a paged feed of posts under it, which can be switched between hot
 * and newest. onCreate reads the "tid" extra, then UpAplendData fetches the topic. When that fetch
 * ends, initData attaches the adapter with the header and loads page 0 of the feed, and setData
 * fills the header. Feed requests use huaTname from the topic reply and talkType from the tabs.
 * Posts accumulate in hotBeen, which the adapter holds by reference, so that list is cleared or
 * appended to in place and never reassigned.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.adapter.Home3NewsAdapter;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.F3AplendBean;
import com.sellavel.hk.bean.F3HuaTiNewsBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.pull.PullLoadMoreRecyclerView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AplendidActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_issue;
    private RelativeLayout ll_close;
    private PullLoadMoreRecyclerView recyclerView;
    private Home3NewsAdapter home3NewsAdapter;
    private List<F3HuaTiNewsBean.InfoBean.HotBean> hotBeen = new ArrayList<>();
    private TextView tv_hot, tv_newest, tv_content;
    private TextView tv_content1;
    private TextView tv_content2;
    private TextView tv_content3;
    private ImageView iv_img;
    /**
     * Feed page counter. It is reset to 0 on refresh or tab switch and advanced before each
     * load-more request, so the first load-more asks for page 1.
     */
    private int page;
    private View head;
    private View line1;
    private View line2;
    private TextView tv_title;
    private String tid;
    private List<F3AplendBean.InfoBean.TalkInfoBean> talkInfoBean = new ArrayList<>();
    private String huaTname;
    private String huaTnum;
    /**
     * 1 selects the hot tab and 2 the newest tab; sent as "talk_type".
     */
    private int talkType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aplendid);
        initView();
        UpAplendData();
    }

    /**
     * Runs from the topic request's onFinished, so feed loading waits for huaTname; if the topic
     * request failed, huaTname is still unset when the feed is requested.
     */
    private void initData() {
        home3NewsAdapter = new Home3NewsAdapter(this, hotBeen);
        home3NewsAdapter.addHeaderView(head);

        recyclerView.setAdapter(home3NewsAdapter);
        UpNewAplendData(0);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                UpNewAplendData(0);
            }

            @Override
            public void onLoadMore() {
                UpNewAplendData(1);
            }
        });


    }

    /**
     * loadMode 0 restarts the feed; anything else fetches the next page. For example, the initial
     * load sends 0, two load-mores send 1 then 2, and a pull-to-refresh sends 0 again.
     */
    private void UpNewAplendData(final int loadMode) {
        Map<String, Object> map = new HashMap<>();
        // Reads the token from the user bean, so a logged-in user is required.
        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("talk_type", talkType);
        map.put("file_type", 1);
        if (loadMode == 0) {
            page = 0;
        } else {
            page++;
        }
        map.put("page", page);
        map.put("name", huaTname);

        XUtil.Post("https://app.example/Api/Api/Circle_hotTalk", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("====热门==全部===", jsonObject.toString());
                    if ("1".equals(jsonObject.optString("re"))) {
                        huaTnum = jsonObject.optString("num");
                        Gson gson = new Gson();
                        F3HuaTiNewsBean f3HuaTiNewsBean = gson.fromJson(result, F3HuaTiNewsBean.class);
                        List<F3HuaTiNewsBean.InfoBean.HotBean> hotBeen1 = f3HuaTiNewsBean.getInfo().getHot();

                        // The list is cleared only after a successful reset, so a failed refresh
                        // keeps the posts already shown.
                        if (loadMode == 0) {
                            hotBeen.clear();
                        }
                        hotBeen.addAll(hotBeen1);
                        home3NewsAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                super.onError(ex, isOnCallback);

            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // Ends the pull or load-more indicator whatever the outcome, and also closes the
                // dialog opened by UpAplendData.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    public void initView() {

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLinearLayout();

        // Inflated once and added as the adapter's header; the tab and topic views inside it are
        // found through head, not the activity.
        head = View.inflate(this, R.layout.aplendid_head, null);
        tid = getIntent().getStringExtra("tid");

        ll_close = findViewById(R.id.ll_close);
        iv_issue = findViewById(R.id.iv_issue);

        tv_hot = head.findViewById(R.id.tv_hot);
        tv_newest = head.findViewById(R.id.tv_newest);
        tv_content = head.findViewById(R.id.tv_content);
        iv_img = head.findViewById(R.id.iv_img);
        tv_content1 = head.findViewById(R.id.tv_content1);
        tv_content2 = head.findViewById(R.id.tv_content2);
        tv_content3 = head.findViewById(R.id.tv_content3);

        ll_close.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        tv_newest.setOnClickListener(this);
        iv_issue.setOnClickListener(this);

        line1 = head.findViewById(R.id.line1);
        line2 = head.findViewById(R.id.line2);
        tv_title = findViewById(R.id.tv_title);
        // The initial look matches the hot tab, because talkType starts at 1.
        tv_hot.setTextColor(getResources().getColor(R.color.textjuhuang));
        line1.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
    }


    /**
     * Fills the header from the first talk_info entry only, and does nothing when that list is
     * null or empty, such as after a failed topic request.
     */
    private void setData() {
        if (talkInfoBean == null || talkInfoBean.isEmpty()) {
            return;
        }
        Glide.with(this).load(talkInfoBean.get(0).getImg()).error(R.drawable.zhanweitu).into(iv_img);
        tv_content1.setText(talkInfoBean.get(0).getName());
        tv_content2.setText(talkInfoBean.get(0).getNum() + "条动态");
        tv_content3.setText(talkInfoBean.get(0).getTitle());
        tv_content.setText(talkInfoBean.get(0).getContnet());
        tv_title.setText(talkInfoBean.get(0).getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                finish();
                break;
            case R.id.iv_issue:
                // The publisher opens only when a first topic entry exists with a non-null,
                // non-empty name, which is passed as "biaoqian" with "issue" set to "1".
                if(talkInfoBean != null && !talkInfoBean.isEmpty()
                        && !"".equals(talkInfoBean.get(0).getName())&&talkInfoBean.get(0).getName()!=null){
                    startActivity(new Intent(this, IssueFaBuActivity.class).putExtra("issue", "1")
                            .putExtra("biaoqian", talkInfoBean.get(0).getName()));
                }

                break;

            case R.id.tv_hot:
                tv_hot.setTextColor(getResources().getColor(R.color.textjuhuang));
                line1.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                tv_newest.setTextColor(getResources().getColor(R.color.logintext));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                // talkType is set before the reload so the new request uses the chosen tab; the
                // same applies to the newest tab below.
                talkType = 1;
                UpNewAplendData(0);
                break;
            case R.id.tv_newest:
                tv_newest.setTextColor(getResources().getColor(R.color.textjuhuang));
                line2.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                tv_hot.setTextColor(getResources().getColor(R.color.logintext));
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                talkType = 2;
                UpNewAplendData(0);
                break;

        }
    }

    private void UpAplendData() {
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        // The dialog is closed by this request's onFinished, and again when the first feed request
        // finishes.
        showDialog();
        XUtil.Post("https://app.example/Api/Api/Circle_talkInfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("====话题xiangqing=", jsonObject.toString());
                    if ("1".equals(jsonObject.optString("re"))) {
                        // The top-level "name" is kept as the filter that every later feed request
                        // sends.
                        huaTname = jsonObject.optString("name");
                        Gson gson = new Gson();
                        F3AplendBean f3AplendBean = gson.fromJson(result, F3AplendBean.class);

                        talkInfoBean = f3AplendBean.getInfo().getTalk_info();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // initData starts the feed, then setData fills the header from talkInfoBean, which
                // keeps its earlier value if this request failed.
                initData();
                setData();
            }
        });
    }
}

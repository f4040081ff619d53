/*
 * Shows a paged list of the topics the user has joined and lets the user clear them. UpHomwF3Data
 * keeps a page counter. loadMode 0 (first load, resume, pull-to-refresh) resets it to 0 and
 * empties the list before adding the reply; loadMode 1 (load more) advances it and adds the reply
 * to what is already there. The activity and MyAdapter share the infoBeen list: the adapter binds
 * rows from it by position and opens AplendidActivity with the row's tid. Clearing asks for
 * confirmation and posts the token. It empties the list on success, then rebuilds the adapter
 * through initData, which also requests page 0 again.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F3MyCanyuBean;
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
import org.xutils.x;

public class ParticipationTopicActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout iv_close;
    private RelativeLayout tv_empty;
    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Number of the last page requested; it is sent as the "page" parameter.
     */
    private int page;
    /**
     * Row data shared with MyAdapter, whose constructor assigns the list it receives back to this
     * field; initData passes this same list.
     */
    private List<F3MyCanyuBean.InfoBean.TalkBean> infoBeen = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participation_topic);

        initView();
        initData();
    }

    private void initView() {
        tv_empty = findViewById(R.id.tv_empty);
        iv_close = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLinearLayout();

        iv_close.setOnClickListener(this);
        tv_empty.setOnClickListener(this);
    }

    private void initData() {
        adapter = new MyAdapter(this,infoBeen);
        recyclerView.setAdapter(adapter);
        // Initial page-0 load. onResume also runs right after onCreate and issues its own page-0
        // request, and each page-0 success clears the list before filling it.
        UpHomwF3Data(0);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                UpHomwF3Data(0);
            }

            @Override
            public void onLoadMore() {
                UpHomwF3Data(1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpHomwF3Data(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_empty:
                //确定清空
                showDialogv7("确认清空吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UpHomwF3QingkongData();
                    }
                });
                break;
        }
    }


    /**
     * f3分页数据
     */
    private void UpHomwF3Data(int loadMode) {
        Map<String, Object> stringMap = new HashMap<>();

        if (MyApplication.getInstance().userBean != null) {
            stringMap.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // Example: a refresh sends page 0, then two load-mores send pages 1 and 2. The counter
        // moves before the request is sent, whatever the reply.
        if (loadMode == 0) {
            page = 0;
        } else {
            page++;
        }
        stringMap.put("page", page);

        XUtil.Post("https://service.example/Api/Api/Circle_myTalk", stringMap, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f3=我参与的", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");

                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        F3MyCanyuBean f3MyCanyuBean = gson.fromJson(result, F3MyCanyuBean.class);
                        List<F3MyCanyuBean.InfoBean.TalkBean> infoBeen1 = f3MyCanyuBean.getInfo().getTalk();

                        // The list is cleared only after a successful page-0 reply, so a failed
                        // refresh keeps the old rows.
                        if (loadMode == 0) {
                            infoBeen.clear();
                        }
                        adapter.addDataLs(infoBeen1);
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        findViewById(R.id.errText).setVisibility(View.GONE);


                    } else {
                        //隐藏列表
                        if (loadMode == 0) {
                            recyclerView.setVisibility(View.GONE);
                            findViewById(R.id.errText).setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs after the request ends, so the pull or load-more indicator is
                // stopped whether the call succeeded or failed.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }

    /**
     * f3清空参与列表
     */
    private void UpHomwF3QingkongData() {
        Map<String, Object> stringMap = new HashMap<>();

        if (MyApplication.getInstance().userBean != null) {
            stringMap.put("token", MyApplication.getInstance().userBean.getToken());
        }

        XUtil.Post("https://service.example/Api/Api/Circle_delmyTalk", stringMap, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    // Rows are dropped only on a "1" reply, but the server's info text is toasted
                    // either way.
                    if ("1".equals(re)) {
                        infoBeen.clear();
                    }
                    MyToast(jsonObject.optString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs whether or not the clear succeeded. initData builds a new adapter over
                // infoBeen, re-registers the pull listener and fetches page 0, so the list
                // reflects the server's current state.
                initData();
                adapter.notifyDataSetChanged();
            }
        });
    }

    class MyAdapter extends BaseRVAdapter{

        public MyAdapter(Context context, @NonNull List list) {
            super(context, list);
            // Points the activity's field at the adapter's list, so the activity and the adapter
            // both work on the same rows.
            infoBeen = list;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.fragment_homr_recyclerview;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            ImageView iv_img = holder.getImageView(R.id.iv_img);
            // The image URL is loaded through xUtils with the display options kept on
            // MyApplication.
            x.image().bind(iv_img, infoBeen.get(position).getImg(),MyApplication.getInstance().jihuashopoptions);
            holder.getTextView(R.id.tv_content1).setText(infoBeen.get(position).getName());
            // The count is joined with a fixed suffix, e.g. a num of 5 shows "5条动态".
            holder.getTextView(R.id.tv_content2).setText(infoBeen.get(position).getNum()+"条动态");
            holder.getTextView(R.id.tv_content3).setText(infoBeen.get(position).getContent());

            holder.getView(R.id.rl_recycler).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reads the row by the position captured at bind time, and passes
                    // that row's tid to the detail screen.
                    startActivity(new Intent(ParticipationTopicActivity.this, AplendidActivity.class).putExtra("tid",infoBeen.get(position).getTid()));
                }
            });
        }
    }
}

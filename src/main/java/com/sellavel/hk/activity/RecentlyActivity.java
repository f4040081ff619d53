/*
 * Shows the user's recent seven-day running summary: a bar chart, a date range label, a daily
 * average and a list of per-day records. Every request goes through upRecentlyData, which posts
 * the parameters and stores the parsed record and date lists in fields. When the call finishes, it
 * formats the first date entry into the labels and rebuilds the list adapter. onCreate and
 * onResume both send a token-only request. The two toggle icons resend it with a date_end and a
 * type of 1 or 2, and point the chart at the same date.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F1RecentlyBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.chartView.BarChartB03View;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计（最近运动数据）
 */

public class RecentlyActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Container for the bar chart, which is created in initView rather than taken from the layout.
     */
    private RelativeLayout line;
    private BarChartB03View bar;
    private RelativeLayout rl_yrun;
    private TextView tv_data;
    private ImageView iv_DataA;
    private ImageView iv_DataB;
    private TextView tv_pingjun;
    /**
     * Rows for the list; a successful response replaces the whole list, and the adapter built in
     * initData reads it, including in its click listeners.
     */
    private List<F1RecentlyBean.InfoBean.RecordBean> recordBeen = new ArrayList<>();
    /**
     * Date range entries; only index 0 is read, in onFinished, and a null or empty list stops the
     * labels and list from being refreshed.
     */
    private List<F1RecentlyBean.InfoBean.DateBean> dateBeen = new ArrayList<>();
    /**
     * Raw start and end of the returned range, hyphen-separated; both stay null until a response
     * with date data has finished, and the toggle icons send them as date_end.
     */
    private String statime;
    private String endtime;
    /**
     * The same two dates cut down to month and day with slashes, used in the range label.
     */
    private String statimebean;
    private String endtimebean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recently);
        // Views must be bound before upData, because the response handler writes to tv_data and
        // tv_pingjun and sets the adapter on recyclerView.
        initView();
        upData();
    }

    private void initView() {
        this.findViewById(R.id.rl_close).setOnClickListener(this);
        recyclerView = this.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        this.findViewById(R.id.iv_DataA).setOnClickListener(this);
        this.findViewById(R.id.iv_DataB).setOnClickListener(this);
        line = findViewById(R.id.line);
        rl_yrun = findViewById(R.id.rl_yrun);
        tv_data = findViewById(R.id.tv_data);
        iv_DataA = findViewById(R.id.iv_DataA);
        iv_DataB = findViewById(R.id.iv_DataB);
        tv_pingjun = findViewById(R.id.tv_pingjun);

        // The chart is sized to full width and 150dp tall, converted with dip2px, and then added
        // to the line container.
        bar = new BarChartB03View(this);
        ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(150));
        bar.setLayoutParams(layoutParams);
        line.addView(bar);
    }

    /***
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 150dp at
        // density 2.0 gives 300.5, stored as 300.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close://退出
                finish();
                break;
            // Highlights the first icon and greys the second, then requests type 1 data ending at
            // the range start date from the last finished response.
            case R.id.iv_DataA:// 七日最近数据运动状态1
                iv_DataA.setImageResource(R.drawable.ic_jilv_white_img1);
                iv_DataB.setImageResource(R.drawable.ic_jilv_gray_img2);
                bar.setStr(statime, "1");
                Map<String, Object> params = new HashMap<>();
                params.put("token", MyApplication.getInstance().userBean.getToken());
                params.put("date_end", statime);
                params.put("type", 1);
                upRecentlyData(params);

                break;
            // Mirrors the first toggle: highlights the second icon and requests type 2 data ending
            // at the range end date.
            case R.id.iv_DataB:// 七日最近数据运动状态2
                iv_DataB.setImageResource(R.drawable.ic_jilv_white_img2);
                iv_DataA.setImageResource(R.drawable.ic_jilv_gray_img1);
                bar.setStr(endtime, "2");
                Map<String, Object> params2 = new HashMap<>();
                params2.put("token", MyApplication.getInstance().userBean.getToken());
                params2.put("date_end", endtime);
                params2.put("type", 2);
                upRecentlyData(params2);
                break;
        }
    }

    private void initData() {
        // A new adapter is made after every finished request, which is how a replaced recordBeen
        // reaches the screen; the anonymous class reads the field, so it sees the newest list.
        recyclerView.setAdapter(new BaseRVAdapter(this, recordBeen) {
            @Override
            public int getLayoutId(int type) {
                return R.layout.recently_data_item;
            }

            @Override
            public void onBind(final BaseViewHolder holder, final int position) {
                holder.getView(R.id.rl_recently).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row's day string as the data extra, which
                        // RecordDetailsActivity sends as its date parameter.
                        startActivity(new Intent(RecentlyActivity.this, RecordDetailsActivity.class).putExtra("data", recordBeen.get(position).getDays()));
                    }
                });
                // Swaps hyphens for slashes and drops the first five characters, so YYYY-MM-DD
                // shows as MM/DD; this needs a four-digit year and a string of at least five
                // characters.
                String datasub = recordBeen.get(position).getDays().replace("-", "/");
                String databean = datasub.substring(5, datasub.length());
                holder.getTextView(R.id.tv_data).setText(databean);
                holder.getTextView(R.id.tv_suiyi).setText("随意跑" + recordBeen.get(position).getKilometre() + "公里");
                holder.getTextView(R.id.tv_time).setText(recordBeen.get(position).getUser_time() + "分");
                holder.getTextView(R.id.tv_sudu).setText(recordBeen.get(position).getAvgspeed());
                holder.getTextView(R.id.tv_daka).setText(recordBeen.get(position).getKcal());
            }
        });
    }

    /**
     * Sends only the token, with no date_end or type, and needs userBean to be set. Because
     * onCreate and onResume both call it, a fresh launch sends it twice.
     */
    private void upData() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().userBean.getToken());
        upRecentlyData(params);

    }

    @Override
    protected void onResume() {
        super.onResume();
        upData();
    }

    private void upRecentlyData(Map<String, Object> params) {
        // The dialog opened here is closed only in onFinished.
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Index_getDataByLastSeven", params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f1最近七天运动数据", jsonObject.toString());
                    // The lists are replaced only when re is "1"; any other value, or a
                    // JSONException, keeps the previous lists, so onFinished redraws from the last
                    // good data.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        F1RecentlyBean f1RecentlyBean = gson.fromJson(result, F1RecentlyBean.class);
                        recordBeen = f1RecentlyBean.getInfo().getRecord();
                        dateBeen = f1RecentlyBean.getInfo().getDate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // 请求失败时没有日期数据
                if (dateBeen == null || dateBeen.isEmpty()) {
                    return;
                }
                // Only the first date entry is used; its start and end set the range shown and the
                // dates the toggles later send.
                statime = dateBeen.get(0).getDstart();
                endtime = dateBeen.get(0).getDend();

                String statimesub = statime.replace("-", "/");
                String endtimesub = endtime.replace("-", "/");
                // Uses the same five-character cut as the list rows, and the two results are
                // joined with a hyphen for the range label.
                statimebean = statimesub.substring(5, statimesub.length());
                endtimebean = endtimesub.substring(5, endtimesub.length());

                tv_data.setText(statimebean + "-" + endtimebean);
                tv_pingjun.setText("日平均：" + dateBeen.get(0).getAvg_day_time() + "分钟");
                // The adapter is rebuilt last, after the labels, from whatever recordBeen now
                // holds.
                initData();
            }
        });
    }
}

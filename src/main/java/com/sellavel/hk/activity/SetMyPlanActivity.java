/*
 * Shows one plan's progress: on creation it posts the plan id from the starting intent, and the
 * stored user's token if there is one, to the plan-info endpoint. On a "1" result it fills the
 * title, percentage, tips and day list. The day list field is the very list the adapter draws
 * from, so the response is copied into it in place and the adapter is told to redraw; replacing
 * the field would leave the adapter on the old list. The waiting dialog opens before the request
 * and the callback's onFinished closes it.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.MyPlanInfoBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The progress of my plan ("pid"): how much is done and each day's state.
 */
public class SetMyPlanActivity extends BaseActivity {

    private TextView tv_title, tv_percent, tv_per_tips;
    private RecyclerView recycler;
    /**
     * Shared with the adapter set in onCreate; only upMyPlanInfo fills it.
     */
    private List<MyPlanInfoBean.InfoBean.DaysBean> daysBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_my_plan);
        tv_title = findViewById(R.id.tv_title);
        tv_percent = findViewById(R.id.tv_percent);
        tv_per_tips = findViewById(R.id.tv_per_tips);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Set up with the empty list before the request goes out, so no rows show until the
        // response arrives.
        recycler.setAdapter(new BaseRVAdapter(this, daysBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_set_my_plan;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                MyPlanInfoBean.InfoBean.DaysBean day = daysBeen.get(position);
                holder.getTextView(R.id.tv_days).setText(day.getDays());
                holder.getTextView(R.id.tv_title).setText(day.getTitle());
                // Distance and time are joined with their units, e.g. a kilometre of 5 and a
                // run_time of 30 give "5公里 30分钟" (kilometres, minutes).
                holder.getTextView(R.id.tv_licheng).setText(day.getKilometre() + "公里 " + day.getRun_time() + "分钟");
                holder.getTextView(R.id.tv_status).setText(day.getStatus());
            }
        });
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upMyPlanInfo();
    }

    private void upMyPlanInfo() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // The screen must be started with a "pid" string extra naming the plan to load.
        map.put("pid", getIntent().getStringExtra("pid"));
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Plan_myPlanInfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("re"))) {
                        // The body is parsed again with Gson only once "re" is "1"; otherwise
                        // "info" holds the server's message, which the else branch shows.
                        MyPlanInfoBean.InfoBean info = new Gson().fromJson(result, MyPlanInfoBean.class).getInfo();
                        tv_title.setText(info.getTitle());
                        // E.g. a percent of 40 shows as "40%".
                        tv_percent.setText(info.getPercent() + "%");
                        tv_per_tips.setText(info.getPer_tips());
                        // Cleared before adding, so a repeated load replaces the days instead of
                        // appending to them.
                        daysBeen.clear();
                        daysBeen.addAll(info.getDays());
                        recycler.getAdapter().notifyDataSetChanged();
                    } else {
                        MyToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
            }
        });
    }
}

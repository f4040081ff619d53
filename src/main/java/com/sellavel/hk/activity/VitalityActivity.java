/*
 * Shows the user's vitality points: three totals at the top and a history list below. upData posts
 * the user token and is called from both onCreate and onResume, so opening the screen sends two
 * requests. On success, Gson replaces both lists. onFinished, which runs even when parsing fails,
 * binds the rule button and rebuilds the adapter from whatever lists are current.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F4huoLiBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VitalityActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recycler;
    private TextView tv_xiaohao, tv_huolizhi, tv_huoqu;
    private RelativeLayout iv_close;
    /**
     * Both lists start empty, so a failed load shows blank totals and an empty list. They are
     * replaced by reference rather than filled, which is why setData builds a new adapter each
     * time.
     */
    private List<F4huoLiBean.InfoBean.HistoryBean> historyBeen = new ArrayList<>();
    private List<F4huoLiBean.InfoBean.TopinfoBean> topinfoBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitality);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the status bar translucent on Android 4.4 and later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initView();
        upData();
    }

    private void initView() {

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        tv_xiaohao = findViewById(R.id.tv_xiaohao);
        tv_huolizhi = findViewById(R.id.tv_huolizhi);
        tv_huoqu = findViewById(R.id.tv_huoqu);

        recycler = findViewById(R.id.recycler);
        // Reverse layout puts item 0 at the bottom, and the list fills upward.
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // The click listener is attached only in onFinished, so this does nothing before the
            // first request ends. If topinfo is empty, get(0) throws, the empty catch absorbs it,
            // and no screen opens.
            case R.id.tv_rule:

                try {
                    startActivity(new Intent(this, HuoQuRuleActivity.class).putExtra("rule", topinfoBeen.get(0).getParam()));
                } catch (Exception e) {

                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        upData();
    }

    private void setData() {
        // Totals come from the first topinfo entry only; with no entries, the labels keep their
        // earlier text.
        if (!topinfoBeen.isEmpty()) {
            tv_xiaohao.setText(topinfoBeen.get(0).getKcalTotal());
            tv_huolizhi.setText(topinfoBeen.get(0).getMyVit());
            tv_huoqu.setText(topinfoBeen.get(0).getTodayVit());
        }

        recycler.setAdapter(new BaseRVAdapter(this, historyBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.huolizhi_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {

                holder.getTextView(R.id.tv_tilte).setText(historyBeen.get(position).getTypedetail());
                holder.getTextView(R.id.tv_num).setText("+" + historyBeen.get(position).getVitality());

                // Takes characters 5 to 9 of the timestamp and swaps dashes for slashes. For
                // example, "yyyy-MM-dd hh:mm" becomes "MM/dd". A string shorter than 10 characters
                // throws.
                holder.getTextView(R.id.tv_time).setText(historyBeen.get(position).getCreate_at().substring(5, 10).replace("-", "/"));

            }
        });
    }

    private void upData() {
        Map<String, Object> map = new HashMap<>();

        // Assumes a logged-in user, because userBean is read without a null check.
        map.put("token", MyApplication.getInstance().userBean.getToken());
        showDialog();
        XUtil.Post("https://app-server.example/Api/Api/Ucenter_MyVitByToken", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("=f4huoli", jsonObject.toString());
                    if ("1".equals(jsonObject.optString("re"))) {

                        Gson gson = new Gson();

                        F4huoLiBean f4huoLiBean = gson.fromJson(result, F4huoLiBean.class);

                        historyBeen = f4huoLiBean.getInfo().getHistory();
                        topinfoBeen = f4huoLiBean.getInfo().getTopinfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                findViewById(R.id.tv_rule).setOnClickListener(VitalityActivity.this);
                setData();
            }
        });
    }
}

/*
 * Loads the user's recent activity summary and fills the statistics screen from it. upAllData
 * posts the token and, on a reply whose "re" is "1", replaces three lists with the parsed bean
 * data. Its onFinished closes the progress dialog and calls setData, which copies the first count
 * record into the text views and binds up to three ranking images. Three header controls close the
 * screen or open the weekly ranking and recent-records screens.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.F1SevenDataBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.chartView.BarChart03View;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class DataActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_kilometre;
    private TextView tv_kcal_ka;
    private TextView tv_shichang;
    private TextView tv_pingjun;
    private TextView tv_times_ci;
    private RelativeLayout rl_yrun;
    private RelativeLayout line;
    private BarChart03View BarChart07View;

    /**
     * All three lists are replaced as whole objects by the request callback rather than filled in
     * place, so after a reply they may be null if the JSON lacks those keys.
     */
    private List<F1SevenDataBean.InfoBean.BangBean> bangBeen = new ArrayList<>();
    private List<F1SevenDataBean.InfoBean.CountBean> countBeen = new ArrayList<>();
    private List<F1SevenDataBean.InfoBean.RecordBean> recordBeen = new ArrayList<>();
    private ImageView bang_img1;
    private ImageView bang_img2;
    private ImageView bang_img3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data);
        initView();
        // onResume calls upAllData again right after onCreate, so the first display sends two
        // identical requests.
        upAllData();
    }

    private void initView() {
        findViewById(R.id.ll_notice).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.rl_recently).setOnClickListener(this);

        tv_kilometre = findViewById(R.id.tv_kilometre);
        tv_kcal_ka = findViewById(R.id.tv_kcal_ka);
        tv_shichang = findViewById(R.id.tv_shichang);
        tv_times_ci = findViewById(R.id.tv_times_ci);
        rl_yrun = findViewById(R.id.rl_yrun);
        line = findViewById(R.id.line);
        bang_img1 = findViewById(R.id.bang_img1);
        bang_img2 = findViewById(R.id.bang_img2);
        bang_img3 = findViewById(R.id.bang_img3);
        tv_pingjun = findViewById(R.id.tv_pingjun);
        BarChart07View = findViewById(R.id.BarChart07View);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.ll_notice://周榜
                startActivity(new Intent(DataActivity.this, YiJianZhouBangActivity.class));
                break;
            case R.id.rl_recently:
                startActivity(new Intent(DataActivity.this, RecentlyActivity.class));
                break;
        }
    }

    /**
     * Fills the summary views from the first element of countBeen and the ranking images from
     * bangBeen. It is called from onFinished, so it also runs after failed requests with whatever
     * data the lists already hold.
     */
    private void setData() {
        //请求失败时没有数据
        if (countBeen == null || countBeen.isEmpty()) {
            // Before any successful reply countBeen is the empty initial list, and after a reply
            // without "count" Gson may leave it null; both cases skip the update.
            return;
        }
        //公里数
        if (!"".equals(countBeen.get(0).getKilometre())) {
            // An empty string keeps whatever the view already shows instead of blanking it, and
            // the calorie field below follows the same rule.
            tv_kilometre.setText(countBeen.get(0).getKilometre());
        }
        //卡路里
        if (!"".equals(countBeen.get(0).getKcal())) {
            tv_kcal_ka.setText(countBeen.get(0).getKcal());
        }
        //时间
        tv_shichang.setText(countBeen.get(0).getMotion_time());
        //平均
        tv_pingjun.setText("日平均：" + countBeen.get(0).getEvery() + "分钟");
        //次数
        tv_times_ci.setText(countBeen.get(0).getTimes());

        // Each list size from one to three fills that many image slots in rank order; any other
        // size binds none of them.
        if (bangBeen.size() == 1) {
            x.image().bind(bang_img1, bangBeen.get(0).getImg());
        }
        if (bangBeen.size() == 2) {
            x.image().bind(bang_img1, bangBeen.get(0).getImg());
            x.image().bind(bang_img2, bangBeen.get(1).getImg());
        }
        if (bangBeen.size() == 3) {
            x.image().bind(bang_img1, bangBeen.get(0).getImg());
            x.image().bind(bang_img2, bangBeen.get(1).getImg());
            x.image().bind(bang_img3, bangBeen.get(2).getImg());
        }
        //柱状图
        BarChart03View barChartView = new BarChart03View(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on resume keeps the figures current after returning from the ranking or
        // recent-records screens.
        upAllData();
    }

    private void upAllData() {
        //f1j最近七天
        Map<String, Object> map = new HashMap<>();
        if ((MyApplication.getInstance().userBean != null)) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        //打印请求参数
        Set<String> keys = map.keySet();
        if (keys != null) {
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                // The token's value is replaced with "***" in the log, and every other parameter
                // is logged as is.
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("--f1j最近七天参数--" + key, value + "\n");
            }
        }
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Index_sevendays", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f1j最近七天", jsonObject.toString());
                    // The lists are swapped only on a "re" of "1"; otherwise they keep their
                    // previous contents, which setData then shows again.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        F1SevenDataBean f1SevenDataBean = gson.fromJson(result, F1SevenDataBean.class);
                        bangBeen = f1SevenDataBean.getInfo().getBang();
                        countBeen = f1SevenDataBean.getInfo().getCount();
                        recordBeen = f1SevenDataBean.getInfo().getRecord();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // setData runs after closeDialog, once the callback has finished assigning the
                // lists, whether or not the request succeeded.
                setData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }
}

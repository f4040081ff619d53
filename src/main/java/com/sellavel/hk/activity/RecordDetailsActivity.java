/*
 * Shows details for one day's run, whose date arrives as the data string extra from the
 * recent-data list. initView reads that date, creates an area chart twice the screen width and
 * 180dp tall, and passes it the date. upRecentlyData posts the date, plus the token when a user is
 * present, and parses the reply into the infoBeen and avgresBeen fields. When the call finishes,
 * serData copies the first info entry into the text labels. The request runs from onCreate and
 * again from onResume.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.bean.F1SevenJiLuXiangBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.chartView.AreaChart02View;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史记录详情
 */
public class RecordDetailsActivity extends AppCompatActivity {

    private RelativeLayout rl_close;
    private TextView tv_data;
    private TextView tv_gongli;
    private TextView tv_daka;
    private TextView tv_shichang;
    private TextView tv_cishu;
    private LinearLayout ll_line;
    private AreaChart02View areaChart02View;
    private List<F1SevenJiLuXiangBean.InfoBeanX.InfoBean> infoBeen = new ArrayList<>();
    private List<F1SevenJiLuXiangBean.InfoBeanX.AvgresBean> avgresBeen = new ArrayList<>();
    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_details);
        initView();
        upRecentlyData();
    }

    private void initView() {
        // Read first because both the chart and the request use it; it is null if the starting
        // intent had no data extra.
        data = getIntent().getStringExtra("data");
        tv_data = this.findViewById(R.id.tv_data);
        tv_gongli = this.findViewById(R.id.tv_gongli);
        tv_daka = this.findViewById(R.id.tv_daka);
        tv_shichang = this.findViewById(R.id.tv_shichang);
        tv_cishu = this.findViewById(R.id.tv_cishu);
        ll_line = this.findViewById(R.id.ll_line);
        this.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDetailsActivity.this.finish();
            }
        });

        areaChart02View = new AreaChart02View(this);
        ViewGroup.LayoutParams layoutParams = areaChart02View.getLayoutParams();
        // The width is twice MyApplication.screenWidth, so the chart is wider than the screen; the
        // height is 180dp through dip2px.
        layoutParams = new RelativeLayout.LayoutParams(MyApplication.screenWidth * 2, dip2px(180));
        areaChart02View.setLayoutParams(layoutParams);
        areaChart02View.setStr(data);
        ll_line.addView(areaChart02View);
    }

    /***
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 180dp at
        // density 3.0 gives 540.5, stored as 540.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        upRecentlyData();
    }

    private void serData() {
        // 请求失败时没有记录数据
        if (infoBeen == null || infoBeen.isEmpty()) {
            return;
        }
        // Only the first entry is shown; its date is cut to month and day, so YYYY-MM-DD becomes
        // MM/DD.
        String datasub = infoBeen.get(0).getDate().replace("-", "/");
        String databean = datasub.substring(5, datasub.length());
        tv_data.setText(databean);
        tv_gongli.setText(infoBeen.get(0).getKilometre());
        tv_daka.setText(infoBeen.get(0).getKcal());
        tv_shichang.setText(infoBeen.get(0).getAll_time());
        // The label with id tv_cishu receives the average speed value.
        tv_cishu.setText(infoBeen.get(0).getAvgspeed());

    }

    private void upRecentlyData() {
        Map<String, Object> params = new HashMap<>();
        // The token is optional here: with no user object, the request carries only the date.
        if (MyApplication.getInstance().userBean != null) {
            params.put("token", MyApplication.getInstance().userBean.getToken());
        }
        params.put("date", data);
        XUtil.Post("https://api.example/Api/Api/Index_getInfoByDate", params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==jiluxiangqing", jsonObject.toString());
                    // The lists change only when re is "1"; otherwise the lists from an earlier
                    // response stay, and serData shows them again.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        F1SevenJiLuXiangBean f1SevenJiLuXiangBean = gson.fromJson(result, F1SevenJiLuXiangBean.class);
                        infoBeen = f1SevenJiLuXiangBean.getInfo().getInfo();
                        avgresBeen = f1SevenJiLuXiangBean.getInfo().getAvgres();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // serData runs before the base callback's onFinished, and it returns early when no
                // info entries are held.
                serData();
                super.onFinished();
            }
        });
    }
}

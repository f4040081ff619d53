/*
 * Shows and edits the user's health data. The height and weight pickers post the chosen label to
 * the server as w_type plus shape. BHW and tx record which picker fired and what was chosen, so
 * the shared write callback knows what to update. After every write, and on every resume,
 * UpHealtData reloads the data, and the line chart is refreshed. UpHealtData parses the reply with
 * Gson into sResBeen and tResBeen. When it finishes, it shows the first s_res shape as the height.
 */
package com.sellavel.hk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.BMIBean;
import com.sellavel.hk.bean.F4HealthDataBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.ScoreTrend;
import com.sellavel.hk.view.chartView.LineChart03View;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ScoreTrendClick is implemented with an empty onClick(int), so score-trend taps do nothing here.
 */
public class HealthDataActivity extends BaseActivity implements View.OnClickListener, ScoreTrend.ScoreTrendClick {
    private static final String TAG = "MonthBillActivity";
    private ImageView iv_close;
    /**
     * 横向滚动视图
     */
    HorizontalScrollView horiView;

    /**
     * 横向滚动视图
     */
    HorizontalScrollView horizontalScrollViewBMI;
    /**
     * 折线图
     */
    private LineChart03View lineChartView_right;
    /*
     * 月份文字
	 */
    private String[] monthText = new String[12];
    private List<Double> score = new ArrayList<Double>();
    /**
     * 时间节点
     */
    private List<String> times = new ArrayList<String>();
    private TextView tv_height;//身高
    private RelativeLayout rl_height;
    /**
     * Weight labels "20kg" to "281kg" (262 entries), built in initDataWeight.
     */
    private List<String> typeListWeight = new ArrayList<String>();
    /**
     * Which picker fired last: 1 for height, 2 for weight, set in onClick before the picker opens
     * and read in the write callback.
     */
    private int BHW;//设置标准
    /**
     * Last chosen label with its unit, such as "170cm", sent as "shape" and reused by the write
     * callback.
     */
    private String tx;
    /**
     * Replaced by the server's lists after a successful reload; Gson may leave them null when the
     * reply lacks them, hence the null check where they are used.
     */
    private List<F4HealthDataBean.InfoBean.SResBean> sResBeen = new ArrayList<F4HealthDataBean.InfoBean.SResBean>();
    private List<F4HealthDataBean.InfoBean.TResBean> tResBeen = new ArrayList<F4HealthDataBean.InfoBean.TResBean>();
    private List<BMIBean> list = new ArrayList<BMIBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_data);

        // Lists must exist before the pickers open, and views before UpHealtData's callback
        // touches them. Because onResume also reloads, a first start sends two health-data
        // requests.
        initDataHeight();
        initView();
        initDataWeight();
        initData();

        UpHealtData();
    }

    private void initDataWeight() {
        // Index 30 of this list is "50kg", the picker's preselected entry.
        for (int i = 20; i < 282; i++) {
            typeListWeight.add(i + "kg");
        }
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);

        rl_height = findViewById(R.id.rl_height);
        findViewById(R.id.rl_weight).setOnClickListener(this);
        tv_height = findViewById(R.id.tv_height);

        horiView = this.findViewById(R.id.horizontalScrollView1);

        horizontalScrollViewBMI = findViewById(R.id.horizontalScrollViewBMI);

        horiView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        lineChartView_right= findViewById(R.id.lineChartView_right);

        horizontalScrollViewBMI.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

        iv_close.setOnClickListener(this);
        rl_height.setOnClickListener(this);
    }

    private void initData() {
    }


    /**
     * Height labels "60cm" to "250cm" (191 entries).
     */
    private List<String> heightList = new ArrayList<String>();

    private void initDataHeight() {
        for (int i = 60; i < 251; i++) {
            heightList.add(i + "cm");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_weight:
                //体重
                BHW = 2;
                showWeightPositionWindow(v, typeListWeight);
                break;
            case R.id.rl_height:
                BHW = 1;
                showHeightPositionWindow(v, heightList);
                break;
        }
    }

    private void showHeightPositionWindow(View view, List<String> heightList) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(HealthDataActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tx = heightList.get(options1);
                        // The label is shown at once, before the server replies; a successful
                        // write sets the same text again.
                        tv_height.setText(tx);

                        Map<String, Object> map = new HashMap<>();
                        if (MyApplication.getInstance().userBean != null) {
                            map.put("token", MyApplication.getInstance().userBean.getToken());
                        }
                        // w_type 1 marks height and 2 marks weight; "shape" carries the label with
                        // its unit.
                        map.put("w_type", 1);
                        map.put("shape", tx);
                        SignBirtyWeightHight(map);

                    }
                })

                .setSubmitText("确定")//确定按钮文字
                .setCancelText("设置身高")//取消按钮文字

                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(Color.rgb(232, 95, 43))//确定按钮文字颜色
                .setCancelColor(Color.rgb(232, 95, 43))//取消按钮文字颜色
                .setTitleBgColor(Color.rgb(255, 255, 255))//标题背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setDividerColor(Color.rgb(255, 255, 255))
                .setSelectOptions(100)
                .build();
        // setSelectOptions(100) opens the wheel at index 100, which is "160cm".
        pvOptions.setPicker(heightList);//一级选择器
        pvOptions.show();
    }

    private void showWeightPositionWindow(View view, List<String> typeListWeight) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(HealthDataActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        tx = typeListWeight.get(options1);


                        Map<String, Object> map = new HashMap<>();
                        if (MyApplication.getInstance().userBean != null) {
                            map.put("token", MyApplication.getInstance().userBean.getToken());
                        }
                        map.put("w_type", 2);
                        map.put("shape", tx);
                        SignBirtyWeightHight(map);
                    }
                })

                .setSubmitText("确定")//确定按钮文字
                .setCancelText("设置体重")//取消按钮文字

                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(Color.rgb(232, 95, 43))//确定按钮文字颜色
                .setCancelColor(Color.rgb(232, 95, 43))//取消按钮文字颜色
                .setTitleBgColor(Color.rgb(255, 255, 255))//标题背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setDividerColor(Color.rgb(255, 255, 255))
                .setSelectOptions(30)
                .build();
        // setSelectOptions(30) opens the wheel at index 30, which is "50kg".
        pvOptions.setPicker(typeListWeight);//一级选择器
        pvOptions.show();
    }


    /**
     * Posts one height or weight write and toasts the server's info whatever re is. On re "1" only
     * a height write updates the screen, by re-setting tv_height from tx; weight has no on-screen
     * field here.
     */
    private void SignBirtyWeightHight(Map<String, Object> map) {
        showDialog();
        XUtil.Post("https://sports-api.example/Api/Api/Ucenter_writeIn", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject json = new JSONObject(result);
                    String re = json.optString("re");
                    String info = json.optString("info");
                    Log.e("nameinfo", json.toString());
//                            re	Number	Y	操作状态1成功0失败
//                            info	String	Y	提示信息

                    Toast.makeText(getApplication(), info, Toast.LENGTH_SHORT).show();

                    if ("1".equals(re)) {
                        if (BHW == 1) {
                            tv_height.setText(tx);

                        } else if (BHW == 2) {

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The data is reloaded and the chart refreshed after every write, whether or not
                // it succeeded.
                UpHealtData();
                lineChartView_right.refresh();
                closeDialog();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every return to the screen, so values changed elsewhere show up here.
        UpHealtData();

        lineChartView_right.refresh();
    }

    @Override
    public void onClick(int index) {
    }


    /**
     * Requests the user's health data with the token, or an empty map when no user is logged in.
     * The lists are replaced only when re is "1".
     */
    private void UpHealtData() {


        showDialog();
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
//        token	String	Y	用户令牌


        XUtil.Post("https://sports-api.example/Api/Api/Ucenter_health_data", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject json = new JSONObject(result);
                    String re = json.optString("re");
                    String info = json.optString("info");
                    Log.e("nameinfo", json.toString());
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        // Parses the whole reply again with Gson into the typed bean; the
                        // JSONObject above is used only for re and the log.
                        F4HealthDataBean f4HealthDataBean = gson.fromJson(result, F4HealthDataBean.class);

                        sResBeen =f4HealthDataBean.getInfo().getS_res();
                        tResBeen= f4HealthDataBean.getInfo().getT_res();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();

                //身高
                if (sResBeen != null && !sResBeen.isEmpty()) {
                    tv_height.setText(sResBeen.get(0).getShape());
                }
            }


        });
    }
}

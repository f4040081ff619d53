/*
 * Shows a treadmill's detail screen with the user's running totals and the current connection
 * state. On creation and on every resume, RoomUpData posts the token and fills four totals
 * (distance, calories, duration, count) from the reply. The "islianjie" intent extra holds the
 * connection state, where "0" means not connected. It picks the main button's label, and it
 * decides whether taps open AddEquipmentActivity or instead start a run or disconnect. A
 * successful disconnect flips that field to "0", so later taps take the unconnected path. The plan
 * entry asks the server whether to open the full plan list or the user's own plan.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.FontTextView;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.SwitchView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaoBuJiXiangQingActivity extends BaseActivity implements View.OnClickListener {
    private TextView use_this_equipment;
    private LinearLayout ll_add_run;
    private String model;
    /**
     * Equipment id from the intent. It only gates whether a disconnect is attempted; the
     * disconnect request itself sends the makid held on MyApplication's userBean.
     */
    private String makid;
    /**
     * Connection flag: only the exact string "0" counts as unconnected, so a missing (null) extra
     * or any other value is handled as connected.
     */
    private String islianjie;
    private TextView tv_dizhi;
    private TextView tv_banbenhao;
    private LinearLayout id_run_jihua;
    private LinearLayout ll_notice;
    private SwitchView switchButton;
    private FontTextView tv_kilometre;//总公里数
    private FontTextView tv_kcal_ka;//总卡路里
    private FontTextView tv_shichang;//总时长
    private FontTextView tv_times_ci;//次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pao_bu_ji_xiang_qing);
        initView();
        initData();
        // Loads the totals once on creation; onResume reloads them, so they are fetched again each
        // time this screen returns to the foreground, such as after RunProcessActivity.
        RoomUpData();

    }

    private void initView() {
        // Extras may be absent and stay null; every later check uses "0".equals(...) or
        // "".equals(...), so a null never throws here.
        model = getIntent().getStringExtra("model");
        makid = getIntent().getStringExtra("makid");
        islianjie = getIntent().getStringExtra("islianjie");
        tv_kilometre = findViewById(R.id.tv_kilometre);
        tv_kcal_ka = findViewById(R.id.tv_kcal_ka);
        tv_shichang = findViewById(R.id.tv_shichang);
        tv_times_ci = findViewById(R.id.tv_times_ci);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        tv_banbenhao = findViewById(R.id.tv_banbenhao);
        switchButton = findViewById(R.id.switchButton);
        ll_add_run = findViewById(R.id.ll_add_run);
        id_run_jihua = findViewById(R.id.id_run_jihua);
        ll_notice = findViewById(R.id.ll_notice);
        use_this_equipment = findViewById(R.id.use_this_equipment);
        use_this_equipment.setOnClickListener(this);
        id_run_jihua.setOnClickListener(this);
        ll_add_run.setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        if ("0".equals(islianjie)) {
            use_this_equipment.setText("扫码连接跑步机");
        } else {
            use_this_equipment.setText("断开连接");
        }

        // Free-run entry: unconnected users are sent to add a device and this screen is finished,
        // taking it off the back stack; connected users start a run with type "2" and this screen
        // stays underneath.
        findViewById(R.id.tv_suiyipao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(islianjie)) {
                    Intent intent = new Intent(PaoBuJiXiangQingActivity.this, AddEquipmentActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(PaoBuJiXiangQingActivity.this, RunProcessActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            }
        });

    }

    private void initData() {
    }

    /**
     * 断开连接,显示默认界面
     */
    private void UpMoRenImage() {
        Map<String, Object> stringMap = new HashMap<>();
        // The token is added only when a user is logged in; without one the request still goes out
        // with no token.
        if (MyApplication.getInstance().userBean != null) {
            stringMap.put("token", MyApplication.getInstance().userBean.getToken());
        }

        // Skips the makid only when it equals ""; a null makid passes this check and is put into
        // the map as is.
        if (MyApplication.getInstance().userBean != null && !"".equals(MyApplication.getInstance().userBean.getMakid())) {
            stringMap.put("makid", MyApplication.getInstance().userBean.getMakid());
        }


        XUtil.Post("https://service.example/Api/Api/Index_disconnect", stringMap, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==断开连接", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    // Only a "1" reply resets the button text and the flag; any other reply leaves
                    // the screen showing the connected state.
                    if ("1".equals(re)) {
                        use_this_equipment.setText("扫码连接跑步机");
                        islianjie = "0";

                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is printed and the state is left unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close://返回
                finish();
                break;
            case R.id.id_run_jihua://跑步计划
                UpPlanRunData();
                break;
            case R.id.ll_add_run://关于漫跑
                startActivity(new Intent(PaoBuJiXiangQingActivity.this, AboutRunActivity.class));
                break;
            case R.id.use_this_equipment://使用跑步机
                // Same unconnected route as the free-run button: open AddEquipmentActivity and
                // close this screen.
                if ("0".equals(islianjie)) {
                    //没有连接
                    Intent intent = new Intent(PaoBuJiXiangQingActivity.this, AddEquipmentActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A disconnect is requested only when the makid extra is not ""; a null extra
                    // passes, because "".equals(null) is false.
                    if (!"".equals(makid)) {
                        UpMoRenImage();
                    }
                }
                break;
        }
    }

    private void UpPlanRunData() {
        Map<String, Object> stringMap = new HashMap<>();
        // Without a logged-in user no request is made, so tapping the plan entry does nothing.
        if (MyApplication.getInstance().userBean != null) {
            stringMap.put("token", MyApplication.getInstance().userBean.getToken());

            XUtil.Post("https://service.example/Api/Api/Plan_index", stringMap, new MyCallBack<String>() {

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String re = jsonObject.optString("re");
                        String pid = jsonObject.optString("pid");
                        Log.e("====f1计划", "onSuccess=" + jsonObject.toString());
                        Log.e("====f1=re", "onSuccess=" + re);
                        // A "1" reply opens the full plan list. Any other value opens
                        // MyPlanActivity with pid, which optString turns into "" when the key is
                        // absent.
                        if ("1".equals(re)) {
                            startActivity(new Intent(PaoBuJiXiangQingActivity.this, AllPlanRunActivity.class));
                        } else {
                            startActivity(new Intent(PaoBuJiXiangQingActivity.this, MyPlanActivity.class).putExtra("pid", pid));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        RoomUpData();
    }

    /**
     * 用户正在使用的跑步机信息
     */
    private void RoomUpData() {
        Map<String, Object> stringMap = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            stringMap.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // Fixed request parameter "1", sent with every stats request.
        stringMap.put("type", "1");

        XUtil.Post("https://service.example/Api/Api/Index_goodsRecord", stringMap, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    Log.e("---彩屏数据-----", "onSucceess=" + jsonObject.toString());
                    // Totals are copied as raw strings only on a "1" reply. A missing key becomes
                    // "" through optString and blanks its view. A failed reply keeps the previous
                    // values.
                    if ("1".equals(re)) {
                        String kilometre = jsonObject.optString("kilometre");
                        String kcal = jsonObject.optString("kcal");
                        String used = jsonObject.optString("used");
                        String tims = jsonObject.optString("tims");
                        tv_kilometre.setText(kilometre);//总公里数
                        tv_kcal_ka.setText(kcal);//总卡路里
                        tv_shichang.setText(used);//总时长
                        tv_times_ci.setText(tims);//次数

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

}

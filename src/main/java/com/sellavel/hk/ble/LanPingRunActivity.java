/*
 * Shows a treadmill's stats from a server request and keeps a connect or disconnect button in step
 * with the Bluetooth connection state. The type value carries that state: "2" when connected and
 * "1" when not. It starts from the launching intent and is then rewritten by the SUCCESS_FINISH
 * and FAIL_FINISH broadcasts. The button itself either opens the pairing screen or broadcasts
 * DISCONNET. RoomUpData fetches the four stats on creation and again on every resume.
 */
package com.sellavel.hk.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.BroadCastReceiverUtil;
import com.sellavel.hk.utils.FontTextView;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.SwitchView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LanPingRunActivity extends BaseActivity implements View.OnClickListener, BroadCastReceiverUtil.OnReceiveBroadcast{
    private LinearLayout ll_add_run, id_run_jihua;
    private FontTextView tv_kilometre, tv_kcal_ka, tv_shichang, tv_times_ci;
    private TextView tv_dizhi, tv_banbenhao, use_this_equipment;
    private SwitchView switchButton;
    /**
     * Set from the intent and later overwritten in onReceive; onClick reads it to decide whether
     * the notice screen may open.
     */
    private String type;
    private String makid;
    private BroadcastReceiver broadcastReceiver;
    private LinearLayout ll_notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_ping_run);
        type = getIntent().getStringExtra("type");
        // The returned receiver is kept so that onDestroy can unregister exactly this instance.
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver
                (this, new String[]{"SUCCESS_FINISH", "FAIL_FINISH"}, this);
        initView();
        initData();

        // onResume also calls RoomUpData and runs right after onCreate, so a fresh launch sends
        // the request twice.
        RoomUpData();
    }

    private void initView() {
        makid = getIntent().getStringExtra("makid");
        tv_kilometre = findViewById(R.id.tv_kilometre);
        tv_kcal_ka = findViewById(R.id.tv_kcal_ka);
        tv_shichang = findViewById(R.id.tv_shichang);
        tv_times_ci = findViewById(R.id.tv_times_ci);
        tv_dizhi = findViewById(R.id.tv_dizhi);
        tv_banbenhao = findViewById(R.id.tv_banbenhao);
        switchButton = findViewById(R.id.switchButton);
        ll_add_run = findViewById(R.id.ll_add_run);
        id_run_jihua = findViewById(R.id.id_run_jihua);
        use_this_equipment = findViewById(R.id.use_this_equipment);
        ll_notice = findViewById(R.id.ll_notice);
        id_run_jihua.setOnClickListener(this);
        ll_add_run.setOnClickListener(this);
        ll_notice.setOnClickListener(this);
        findViewById(R.id.use_this_equipment).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);


        // The intent must carry a type extra, since equals is called on it. A caller that is
        // already connected passes "2", so the button starts out offering disconnect.
        if (type.equals("2")) {
            use_this_equipment.setText("断开连接");
        }
        findViewById(R.id.tv_banben).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initData() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.ll_notice: //跳转运动通知界面
                // In the not-connected state only a toast is shown; the notice screen gets the
                // current type so it knows the state.
                if (type.equals("1")) {
                    MyToast("请连接跑步机");
                } else {
                    startActivity(new Intent(this, LanYaDataActivity.class).putExtra("type", type));
                }

                break;
            case R.id.use_this_equipment: //未连接，弹窗连接，已连接，直接断开连接
                // The button's label doubles as the state flag, so the label strings set here and
                // in onReceive must stay identical to the one compared against.
                if (use_this_equipment.getText().equals("蓝牙连接跑步机")) {
                    startActivity(new Intent(this, LanyaPeiDuiActivity.class));
                } else {
                    // Sends the disconnect request and resets the label at once, without waiting
                    // for a FAIL_FINISH broadcast.
                    BroadCastReceiverUtil.sendBroadcast(this, "DISCONNET");
                    use_this_equipment.setText("蓝牙连接跑步机");
                }

                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the two registered actions can arrive, so anything other than SUCCESS_FINISH is
        // FAIL_FINISH; the label and type are updated together.
        if (intent.getAction().equals("SUCCESS_FINISH")) {
            use_this_equipment.setText("断开连接");
            type = "2";
        } else {
            use_this_equipment.setText("蓝牙连接跑步机");
            type = "1";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RoomUpData();
    }

    private void RoomUpData() {
        // 请求数据
        Map<String, Object> map = new HashMap<>();
        // The token is added only for a logged-in user; otherwise the request goes out without
        // one.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("model", "");
        map.put("type", "2");
        // Logs every parameter except the token.
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Object key : keys) {
                if ("token".equals(key)) {
                    continue;
                }
                Object value = map.get(key);
                Log.e("----" + key, ":" + value + "\n");
            }
        }

        XUtil.Post("https://api.example/Api/Api/Index_goodsRecord", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    Log.e("---蓝牙数据-----", "onSucceess=" + jsonObject.toString());
                    // Only re equal to "1" updates the views; any other value leaves the previous
                    // numbers. optString returns an empty string for a missing key, so an absent
                    // field blanks its view.
                    if ("1".equals(re)) {
                        String kilometre = jsonObject.optString("kilometre");
                        String kcal = jsonObject.optString("kcal");
                        String used = jsonObject.optString("used");
                        String tims = jsonObject.optString("tims");
                        tv_kilometre.setText(kilometre);
                        tv_kcal_ka.setText(kcal);
                        tv_shichang.setText(used);
                        tv_times_ci.setText(tims);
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

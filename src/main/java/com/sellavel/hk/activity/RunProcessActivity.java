/*
 * Drives one treadmill run screen. For type "2", upFreeOpen starts the treadmill and begins
 * polling on success; for any other type, polling starts at once. Each poll calls upProcessData,
 * repeated every 5 seconds through the handler's message 1. It refills the per-minute list and
 * shows the latest entry in the summary fields until a reply's state is "2". Ending goes through a
 * confirm dialog to upOffOpen, and then upData shows the final figures. setEnded stops polling and
 * turns the end button into 完成, which only closes the screen.
 */
package com.sellavel.hk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.RunProcessBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A run on the connected treadmill: "type" "2" a free run (the treadmill is switched on here), "1" today's session
 * of my plan ("infoid", already sent to the treadmill). Shows the treadmill's data every 5 seconds, minute by
 * minute, and switches the treadmill off at the end.
 */
public class RunProcessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Any type other than "2" is started as a plan run, but infoid is sent only when type is
     * exactly "1".
     */
    private String type;
    private String infoid;
    private TextView tv_state, tv_kilometre, tv_pace, tv_slope, tv_rate, tv_kcal, tv_run_time, tv_end;
    private RecyclerView recycler;
    private List<RunProcessBean.InfoEntity.MsgEntity> msgList = new ArrayList<>();
    /**
     * Set by setEnded; once true, the end button closes the screen without asking.
     */
    private boolean ended;

    /**
     * Created while the activity is built on the main thread, so its messages and each poll start
     * there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Removing pending 1s first keeps a single poll chain: if message 1 were queued
                // twice, the first delivery drops the other and schedules just one.
                handler.removeMessages(1);
                upProcessData();
                // Scheduled without waiting for the reply, so polls go out 5 s apart by send time;
                // the chain stops only in setEnded or onDestroy.
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_process);
        initView();
        if ("2".equals(type)) {
            upFreeOpen();
        } else {
            upProcessData();
            // The first poll runs immediately and the chain continues 5 s later, giving polls at
            // 0, 5, 10 s and so on.
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    private void initView() {
        type = getIntent().getStringExtra("type");
        infoid = getIntent().getStringExtra("infoid");
        ((TextView) findViewById(R.id.tv_title)).setText("2".equals(type) ? "随意跑" : "计划跑");
        tv_state = findViewById(R.id.tv_state);
        tv_kilometre = findViewById(R.id.tv_kilometre);
        tv_pace = findViewById(R.id.tv_pace);
        tv_slope = findViewById(R.id.tv_slope);
        tv_rate = findViewById(R.id.tv_rate);
        tv_kcal = findViewById(R.id.tv_kcal);
        tv_run_time = findViewById(R.id.tv_run_time);
        tv_end = findViewById(R.id.tv_end);
        tv_end.setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(new BaseRVAdapter(this, msgList) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_run_process;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                RunProcessBean.InfoEntity.MsgEntity msg = msgList.get(position);
                // Run time in seconds shown as mm:ss through clock, for example 125 becomes 02:05.
                holder.getTextView(R.id.tv_minute).setText(clock(msg.getRun_time()));
                holder.getTextView(R.id.tv_kilometre).setText(msg.getKilometre() + "公里");
                holder.getTextView(R.id.tv_kcal).setText(msg.getKcal() + "千卡");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.tv_end:
                // Once ended the button reads 完成 and just closes; before that, confirming the
                // dialog switches the treadmill off.
                if (ended) {
                    finish();
                } else {
                    showDialogv7("确定结束本次跑步？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            upOffOpen();
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every pending message so no poll is started after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds a new map on each call; the token is left out when nobody is signed in.
     */
    private Map<String, Object> tokenMap() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        return map;
    }

    //启动跑步机（随意跑）
    private void upFreeOpen() {
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Index_freeOpen", tokenMap(), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    // re "1" means the treadmill started and polling begins; "2" sends the user to
                    // AddEquipmentActivity and closes this screen; any other value only toasts the
                    // server's info.
                    if ("1".equals(re)) {
                        upProcessData();
                        handler.sendEmptyMessageDelayed(1, 5000);
                    } else if ("2".equals(re)) {
                        startActivity(new Intent(RunProcessActivity.this, AddEquipmentActivity.class));
                        MyToast("请连接设备");
                        finish();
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

    //跑步过程数据
    private void upProcessData() {
        Map<String, Object> map = tokenMap();
        if ("1".equals(type)) {
            map.put("infoid", infoid);
        }
        XUtil.Post("https://api.example/Api/Api/Plan_getProcess", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("re"))) {
                        RunProcessBean bean = new Gson().fromJson(result, RunProcessBean.class);
                        // The reply carries the whole run so far, so the list is replaced rather
                        // than appended to.
                        msgList.clear();
                        msgList.addAll(bean.getInfo().getMsg());
                        recycler.getAdapter().notifyDataSetChanged();
                        // The last entry of the reply feeds the summary fields at the top.
                        setData(msgList.get(msgList.size() - 1));
                        // A state of "2" ends the run on screen and stops polling; any other state
                        // shows 跑步中.
                        if ("2".equals(jsonObject.optString("state"))) {
                            setEnded();
                        } else {
                            tv_state.setText("跑步中");
                        }
                    } else {
                        // On a failed reply the server's message appears in the state line and
                        // polling continues.
                        tv_state.setText(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //关闭跑步机
    private void upOffOpen() {
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Index_offOpen", tokenMap(), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    MyToast(jsonObject.optString("info"));
                    // The final result is fetched only when switching off succeeded; the toast
                    // shows in both cases.
                    if ("1".equals(jsonObject.optString("re"))) {
                        upData();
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

    //本次跑步结果
    private void upData() {
        XUtil.Post("https://api.example/Api/Api/Plan_getData", tokenMap(), new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("re"))) {
                        RunProcessBean bean = new Gson().fromJson(result, RunProcessBean.class);
                        // Only the first entry of the final reply is shown in the summary fields.
                        setData(bean.getInfo().getMsg().get(0));
                        setEnded();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData(RunProcessBean.InfoEntity.MsgEntity msg) {
        tv_kilometre.setText(msg.getKilometre());
        tv_pace.setText(msg.getPace());
        tv_slope.setText(msg.getSlope());
        tv_rate.setText(msg.getRate());
        tv_kcal.setText(msg.getKcal());
        tv_run_time.setText(clock(msg.getRun_time()));
    }

    private void setEnded() {
        ended = true;
        // Removing message 1 stops further polls.
        handler.removeMessages(1);
        tv_state.setText("已结束");
        tv_end.setText("完成");
    }

    /**
     * Integer division splits seconds into minutes and remainder without wrapping into hours, so
     * 3725 becomes 62:05.
     */
    private static String clock(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

/*
 * Shows the details of one run room, identified by the run_id intent extra, and drives joining it
 * and syncing a plan to a treadmill. RoomUpData posts the room id to Sports_RunDetail and replaces
 * runBeen and usersBeen. Its onFinished then fills the header views, restarts the countdown,
 * relabels the two bottom buttons and rebuilds the member list. Refreshes come from the 15-second
 * loop on handler and from the Timer ticks routed through handler2. onClick chooses each button's
 * action by its current label, so the label texts set in RoomUpData, upYuYueData, upShangChuan and
 * setTanChuang act as shared state. zhuangtai records the outcome of a join.
 */
package com.sellavel.hk.activity.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hk.R;
import com.sellavel.hk.activity.AddEquipmentActivity;
import com.sellavel.hk.activity.MyDetailsActivity;
import com.sellavel.hk.activity.OtherHomePageActivity;
import com.sellavel.hk.activity.StartRunActivity;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.RunRoomDataBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * One onClick serves the close area, the exit area and both bottom buttons, and dispatches on the
 * view id.
 */
public class AboutRunRoomActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_xuanzhuan;
    private TextView tv_roomID;
    private TextView tv_aim_Km;
    /**
     * Countdown view; each refresh restarts it with the room's remaining seconds converted to
     * milliseconds.
     */
    private CountdownView tv_time;
    private TextView tv_shijian;
    private TextView tv_durationTime;
    private TextView tv_peopleNum;
    private RecyclerView recycler;
    /**
     * Comes from the intent; every request in this screen except Sports_overSports and
     * Plan_planPop sends it. upShangChuan sends the run id from the fetched room instead.
     */
    private String run_id;
    private String yuyue;
    private String full;
    /**
     * Read from the extra named "jingxing". The value "1" enables the watch/join labels and the
     * 进入跑场 action, and the countdown end listener can also set it to "1".
     */
    private String jinxing;
    private TextView tv_runBottomA;
    private TextView tv_runBottomB;
    /**
     * Seeded from the room's tims only while shuaxin is 0. Each Timer tick lowers it by one, and
     * it keeps going below zero.
     */
    private int second = 0;
    /**
     * Each successful fetch replaces both lists rather than filling them in place. The adapter
     * holds the list it was given, which is why initData builds a new adapter after every fetch.
     */
    private List<RunRoomDataBean.InfoBean.RunBean> runBeen = new ArrayList<>();
    private List<RunRoomDataBean.InfoBean.UsersBean> usersBeen = new ArrayList<>();
    /**
     * Message 1 removes any other pending 1s, refreshes, and schedules the next 1 after 15000 ms,
     * so duplicate posts from onCreate and onResume collapse into a single loop.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    handler.removeMessages(1);
                    RoomUpData();
                    handler.sendEmptyMessageDelayed(1, 15000);
                    break;
            }
        }
    };
    /**
     * Set to 1 once handler2 triggers a refresh; after that, fetches no longer reset second from
     * the server value.
     */
    private int shuaxin = 0;
    /**
     * Runs on the Timer's own thread every 1000 ms, starting at once. It posts an empty message
     * whose what is the current second to handler2 with a one-second delay, then decrements. For
     * example, second 20 posts what 20 and leaves 19. Before any fetch seeds second, it posts 0,
     * -1, -2 and so on.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = second;
            handler2.sendEmptyMessageDelayed(msg.what, 1000);
            Log.e("=====剩余时间====", second + "");
            second--;
        }
    };
    /**
     * Created with the activity, so it handles messages on the main looper and may touch views. It
     * refreshes only when the message's what lies in -14..14. For example, what 10 or -3 refreshes
     * and what 40 does nothing. Because of this, the early ticks of 0, -1 and so on each cause a
     * refresh and set shuaxin, as does initView's delayed what 1.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((Math.abs(msg.what) - 15) < 0) {
                RoomUpData();
                shuaxin = 1;
            }
        }
    };
    private LinearLayout ll_run;
    private String run_status;
    private String shangchuan;
    private String urltan;
    private String yuyuepaochang;
    /**
     * 0 until a join succeeds, 1 after a reservation, and 2 after a direct join. At 2, RoomUpData
     * stops relabelling the bottom buttons. At 1, it shows 同步跑步机 where it would otherwise show 预约.
     */
    private int zhuangtai = 0;
    private int status = 9;

    /**
     * initView must run first, because it supplies run_id and the views that RoomUpData's callback
     * writes into; only then can the first fetch and the refresh loop start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_run_room);
        initView();
        RoomUpData();
        handler.sendEmptyMessageDelayed(1, 15000);
    }

    /**
     * Besides binding views, this starts the one-second Timer and queues handler2's refresh at 15
     * s. The Timer itself is not kept; onDestroy stops it by cancelling timerTask.
     */
    private void initView() {
        run_id = getIntent().getStringExtra("run_id");
        yuyue = getIntent().getStringExtra("yuyue");
        full = getIntent().getStringExtra("full");
        jinxing = getIntent().getStringExtra("jingxing");
        Timer timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
        handler2.sendEmptyMessageDelayed(1, 15000);
        Log.e("---", run_id + "-" + yuyue + "-" + full + "-" + jinxing);
        ll_run = findViewById(R.id.ll_run);
        iv_xuanzhuan = findViewById(R.id.iv_xuanzhuan);
        tv_roomID = findViewById(R.id.tv_roomID);
        tv_aim_Km = findViewById(R.id.tv_aim_Km);
        tv_time = findViewById(R.id.tv_time);
        tv_shijian = findViewById(R.id.tv_shijian);
        tv_durationTime = findViewById(R.id.tv_durationTime);
        tv_peopleNum = findViewById(R.id.tv_peopleNum);
        tv_runBottomA = findViewById(R.id.tv_runBottomA);
        tv_runBottomB = findViewById(R.id.tv_runBottomB);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.rl_tuichu).setOnClickListener(this);
        tv_runBottomA.setOnClickListener(this);
        tv_runBottomB.setOnClickListener(this);
    }

    /**
     * Replaces the adapter over the current usersBeen, so each call shows the latest fetched
     * members. Binding a row also records the current user's run_status.
     */
    private void initData() {
        recycler.setAdapter(new BaseRVAdapter(this, usersBeen) {

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.abound_run_room_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                // Rows alternate backgrounds: even positions get My_background and odd positions
                // get white.
                if (position % 2 == 0) {
                    holder.getView(R.id.ll_item).setBackgroundColor(getResources()
                            .getColor(R.color.My_background));
                } else {
                    holder.getView(R.id.ll_item).setBackgroundColor(getResources()
                            .getColor(R.color.white));
                }
                holder.getTextView(R.id.tv_number).setText(String
                        .valueOf(usersBeen.get(position).getNo()));
                ImageView iv_head = holder.getImageView(R.id.iv_head);
                x.image().bind(iv_head, usersBeen.get(position)
                        .getHead_img(), MyApplication.getInstance().shopoptionsHead);
                holder.getTextView(R.id.tv_name).setText(usersBeen.get(position).getUsername());

                // Only run_status "2" shows 进行中; any other value, null included, shows 待开始.
                if ("2".equals(usersBeen.get(position).getRun_status())) {
                    holder.getTextView(R.id.tv_state).setText("进行中");
                    holder.getTextView(R.id.tv_state).setTextColor(getResources()
                            .getColor(R.color.run_textcolor));
                } else {
                    holder.getTextView(R.id.tv_state).setText("待开始");
                    holder.getTextView(R.id.tv_state).setTextColor(getResources()
                            .getColor(R.color.btn_black));

                }
                // The row whose token equals the logged-in user's token copies its run_status into
                // the field. This happens only when that row is bound, so the field holds whatever
                // the last bind of that row saw.
                if (usersBeen.get(position).getToken().equals(MyApplication.getInstance().userBean.getToken())) {
                    run_status = usersBeen.get(position).getRun_status();
                }
                // Tapping your own avatar opens your details; any other avatar opens that user's
                // home page with their token as an extra.
                holder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (usersBeen.get(position).getToken().equals(MyApplication.getInstance().userBean.getToken())) {
                            startActivity(new Intent(AboutRunRoomActivity.this, MyDetailsActivity.class));
                        } else {
                            startActivity(new Intent(AboutRunRoomActivity.this, OtherHomePageActivity.class)
                                    .putExtra("token", usersBeen.get(position).getToken()));
                        }
                    }
                });
            }

        });
    }

    /**
     * On first launch this follows onCreate, so a second fetch starts and a second message 1 is
     * queued. The first of them to be handled removes the other.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(1, 15000);
        RoomUpData();
    }

    /**
     * Cancelling the task stops further ticks, and clearing both handlers drops every queued
     * refresh, so no fetch starts after the views are gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerTask.cancel();
        handler.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
    }

    /**
     * Sends token (when logged in) and run_id. onSuccess swaps in new lists only when re is "1".
     * onFinished always redraws from whatever lists are current, so a failed or rejected request
     * redraws the previous data.
     */
    private void RoomUpData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("run_id", run_id);
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Object key : keys) {
                // The token value is masked as *** in the log; other keys are logged as is.
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("----" + key, ":" + value + "\n");
            }
        }
        XUtil.Post("https://api.example/Api/Api/Sports_RunDetail", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String re = jsonObject.optString("re");
                    Log.e("---f1fanfjian-----", "onSucceess=" + jsonObject.toString());
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        RunRoomDataBean runRoomDataBeanB = gson.fromJson(s, RunRoomDataBean.class);
                        // Only the first run entry is read anywhere in this screen.
                        runBeen = runRoomDataBeanB.getInfo().getRun();
                        usersBeen = runRoomDataBeanB.getInfo().getUsers();
                        Log.e("---f1fanfjianrunBeen", "onSucceess=" + runBeen.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();

                // no room data yet (e.g. request failed)
                if (runBeen == null || runBeen.isEmpty()) {
                    return;
                }
                tv_roomID.setText("ID : " + runBeen.get(0).getNum());
                tv_aim_Km.setText(runBeen.get(0).getKilometre());
                // tims is parsed as whole seconds, and a non-numeric value throws
                // NumberFormatException. For example, "90" starts the countdown at 90000 ms and,
                // while shuaxin is 0, sets second to 90.
                long time = Long.parseLong(runBeen.get(0).getTims());
                if (shuaxin == 0) {
                    // The long goes through a string into an int, so a value outside the int range
                    // throws.
                    second = Integer.parseInt(time + "");
                }
                // Restarting on every refresh keeps the countdown aligned with the server's
                // remaining time instead of accumulating drift.
                tv_time.start(time * 1000);
                // Unless a direct join happened, the labels are chosen as follows. With jinxing
                // "1" and full "1", the screen shows 去观战 and 加入. With zhuangtai 1, it shows 同步跑步机.
                // Otherwise it shows 预约. These texts are exactly what onClick compares against, so
                // any change must be made in both places.
                if(zhuangtai != 2){
                    if ("1".equals(jinxing) && "1".equals(runBeen.get(0).getFull())) {
                        tv_shijian.setText("距结束时间");
                        tv_runBottomA.setVisibility(View.VISIBLE);
                        tv_runBottomA.setText("去观战");
                        tv_runBottomB.setVisibility(View.VISIBLE);
                        tv_runBottomB.setText("加入");
                    } else {
                        if (zhuangtai == 1) {
                            tv_runBottomA.setVisibility(View.VISIBLE);
                            tv_runBottomA.setText("同步跑步机");
                        } else {
                            tv_runBottomA.setVisibility(View.VISIBLE);
                            tv_runBottomA.setText("预约");
                        }
                    }
                }
                // The end listener is attached only when the server reports 0 seconds left. Its
                // onEnd sets jinxing to "1", which is what the 进入跑场 branch in onClick requires.
                if (time == 0) {
                    tv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            tv_shijian.setText("距结束时间");
                            jinxing="1";
                        }
                    });
                }

                if (status == 1) {
                    tv_runBottomB.setText("同步跑步机");
                    tv_runBottomA.setVisibility(View.GONE);
                }
                tv_durationTime.setText(runBeen.get(0).getRun_time());
                // Shows current count over capacity, for example count 3 and people 10 give
                // "3/10".
                tv_peopleNum.setText(runBeen.get(0).getCount() + "/" + runBeen.get(0).getPeople());

                // Built last, so the list matches the lists just applied.
                initData();
            }
        });

    }

    private void UpJinRuData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("run_id", run_id);
        XUtil.Post("https://api.example/Api/Api/Sports_RunDetail", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String re = jsonObject.optString("re");
                    Log.e("---别人房间数据-----", "onSucceess=" + jsonObject.toString());
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        RunRoomDataBean runRoomDataBeanB = gson.fromJson(s, RunRoomDataBean.class);
                        runBeen = runRoomDataBeanB.getInfo().getRun();
                        usersBeen = runRoomDataBeanB.getInfo().getUsers();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();

                tv_roomID.setText("ID : " + runBeen.get(0).getNum());
                tv_aim_Km.setText(runBeen.get(0).getKilometre());
                long time = Long.parseLong(runBeen.get(0).getTims());
                tv_time.start(time * 1000);
                tv_durationTime.setText(runBeen.get(0).getRun_time());
                tv_peopleNum.setText(runBeen.get(0).getCount() + "/" + runBeen.get(0).getPeople());

                initData();

                if ("2".equals(run_status)) {
                    startActivity(new Intent(AboutRunRoomActivity.this, StartRunActivity.class)
                            .putExtra("run_id", run_id).putExtra("isshebei", "2"));
                    finish();
                } else {
                    MyToast("请开始跑步机");
                }
            }
        });

    }

    /**
     * Each bottom button acts on its displayed text. Button A handles four labels: 预约 runs the
     * check with type 1; 去观战 opens StartRunActivity with isshebei "1" and stays; 同步跑步机 syncs; 进入跑场
     * opens it with isshebei "2" and closes, but only when jinxing is "1". Any other text on A
     * does nothing. Button B joins on 加入 and syncs otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_tuichu:
                runfinish();
                break;
            case R.id.tv_runBottomA:
                if(tv_runBottomA.getText().toString().equals("预约")){
                    Map<String, Object> map = new HashMap<>();
                    if (MyApplication.getInstance().userBean != null) {
                        map.put("token", MyApplication.getInstance().userBean.getToken());
                    }
                    // The check request carries only the token, with no run_id.
                    isJiaRuPaoChang(map, 1);
                }else if(tv_runBottomA.getText().toString().equals("去观战")){
                    startActivity(new Intent(this,StartRunActivity.class).putExtra("run_id",run_id).putExtra("isshebei","1"));
                }else if(tv_runBottomA.getText().toString().equals("同步跑步机")){
                    upShangChuan();
                }else if(tv_runBottomA.getText().toString().equals("进入跑场")){
                   if("1".equals(jinxing)){
                       startActivity(new Intent(this,StartRunActivity.class).putExtra("run_id",run_id).putExtra("isshebei","2"));
                       finish();
                   }else{
                       MyToast("跑场还未开始");
                   }
                }
                break;
            case R.id.tv_runBottomB:
                if(tv_runBottomB.getText().toString().equals("加入")){
                    Map<String, Object> map = new HashMap<>();
                    if (MyApplication.getInstance().userBean != null) {
                        map.put("token", MyApplication.getInstance().userBean.getToken());
                    }
                    isJiaRuPaoChang(map, 2);
                }else{
                    upShangChuan();
                }

                break;

        }
    }

    /**
     * The dialog listener passed to showDialogv7 calls issubscribe; nothing is sent before that.
     */
    private void runfinish() {
        showDialogv7("是否退出跑场？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                issubscribe();
            }
        });
    }

    /**
     * Sends only the token to Sports_overSports. The screen closes only when re is "1", and the
     * server's info is toasted after any parsed response.
     */
    private void issubscribe() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        XUtil.Post("https://api.example/Api/Api/Sports_overSports", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    Log.e("====退出跑场", jsonObject.toString());
                    if ("1".equals(re)) {
                        finish();
                    }
                    MyToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Logs the map with the token masked, then posts the join. The mode only matters when re is
     * "1". Mode 1 sets zhuangtai 1, turns A into a highlighted 同步跑步机 and hides B. Mode 2 turns B
     * into 同步跑步机, hides A and sets zhuangtai 2 so later refreshes keep this layout. The info text
     * is toasted for any re.
     */
    private void upYuYueData(Map<String, Object> map, final int zhuantai) {
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Object key : keys) {
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("----" + key, ":" + value + "\n");
            }
        }
        XUtil.Post("https://api.example/Api/Api/Sports_JoinRun", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    yuyuepaochang = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    Log.e("=f1====yuyue", jsonObject.toString());
                    if ("1".equals(yuyuepaochang)) {
                        if(zhuantai == 1){
                            zhuangtai=1;
                            tv_runBottomA.setText("同步跑步机");
                            tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                            tv_runBottomB.setVisibility(View.GONE);
                        }else{
                            tv_runBottomB.setText("同步跑步机");
                            tv_runBottomA.setText("去观战");
                            tv_runBottomA.setVisibility(View.GONE);
                            zhuangtai=2;
                        }

                    }
                    MyToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Opens a reservation dialog sized to the full screen. Its confirm button dismisses it and
     * posts a join with type 1 in mode 1, which sets the reservation state.
     */
    private void upyuyueData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_yuyue_runroom, null);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView view1 = view.findViewById(R.id.dialog_title);
        builder.setView(view);
        final android.support.v7.app.AlertDialog show = builder.show();
        Window dialogWindow = show.getWindow();
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数
        lp.height = (int) (d.getHeight() * 1); // 高度设置为屏幕高度
        lp.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕宽度
        dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_plan_yuyuechenggong));
        dialogWindow.setAttributes(lp);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
                Map<String, Object> map = new HashMap<>();
                map.put("token", MyApplication.getInstance().userBean.getToken());
                map.put("run_id", run_id);
                map.put("type", 1);
                upYuYueData(map, 1);
            }
        });
    }

    /**
     * Asks the server whether the user may take a run. With re "1", type 1 shows the reservation
     * dialog and type 2 joins directly. With any other re, the user is offered to clear the
     * existing run.
     */
    private void isJiaRuPaoChang(final Map<String, Object> map, final int type) {
        XUtil.Post("https://api.example/Api/Api/Sports_getSports", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e("==判断是否有跑场", jsonObject.toString());
                    Log.e("==判断是否有跑场type", type + "");
                    if ("1".equals(jsonObject.optString("re"))) {
                        if (type == 1) {
                            upyuyueData();
                        } else {
                            // Re-checks the label because it can change while the request is in
                            // flight; if it no longer reads 加入, nothing is sent.
                            if (tv_runBottomB.getText().toString().equals("加入")) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("token", MyApplication.getInstance().userBean.getToken());
                                map.put("run_id", run_id);
                                // type is 2 here, so the server gets the same join type as the
                                // mode used locally.
                                map.put("type", type);
                                upYuYueData(map, 2);
                            }

                        }

                    } else {
                        // Clearing does not retry the join; the user has to tap the button again
                        // after clearRun reports back.
                        showDialogv7("是否清除已有跑场？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearRun();
                            }
                        });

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

    /**
     * Posts the token to Sports_overSports and only toasts the server's info; re "1" changes
     * nothing else on screen.
     */
    private void clearRun() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        XUtil.Post("https://api.example/Api/Api/Sports_overSports", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {

                    }
                    MyToast(jsonObject.optString("info"));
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

    /**
     * Uses the run id from the first fetched run entry rather than the intent's run_id, so a fetch
     * must have filled runBeen first. An empty token is left out of the map.
     */
    private void upShangChuan() {
        Map<String, Object> map = new HashMap<>();
        if (!"".equals(MyApplication.getInstance().userBean.getToken())) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("run_id", runBeen.get(0).getRun_id());
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Object key : keys) {
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("--上传跑步机--" + key, ":" + value + "\n");
            }
        }
        XUtil.Post("https://api.example/Api/Api/Sports_letsGo", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e("==f1上传跑步机", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    shangchuan = re;
                    // re "1" shows the success popup (type 3), re "2" sends the user to add a
                    // device, and re "3" shows the failure popup (type 4). Any other value only
                    // stores re for onFinished.
                    if ("1".equals(re)) {
                        upTanChuan(3);
                    } else if ("2".equals(re)) {
                        Intent addEquipment = new Intent(AboutRunRoomActivity.this, AddEquipmentActivity.class);
                        startActivity(addEquipment);
                        MyToast("请连接设备");
                    }else if("3".equals(re)){
                        upTanChuan(4);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Always swaps the run panel for the spinning image first. Only re "0" restores the
            // panel at once and labels A 进入跑场. For 1 and 3 the spinner stays until the popup's
            // close button. shangchuan keeps its previous value when a request fails, so the
            // restore then depends on the last stored response.
            @Override
            public void onFinished() {
                super.onFinished();
                ll_run.setVisibility(View.GONE);
                iv_xuanzhuan.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(AboutRunRoomActivity.this, R.anim.left_to_right2);
                LinearInterpolator lin = new LinearInterpolator();
                // A linear interpolator keeps the spin at a constant speed instead of easing in
                // and out.
                anim.setInterpolator(lin);
                iv_xuanzhuan.setAnimation(anim);

                if ("0".equals(shangchuan)) {
                    iv_xuanzhuan.clearAnimation();
                    iv_xuanzhuan.setVisibility(View.GONE);
                    ll_run.setVisibility(View.VISIBLE);
                    tv_runBottomA.setVisibility(View.VISIBLE);
                    tv_runBottomA.setTextColor(getResources().getColor(R.color.white));
                    tv_runBottomA.setText("进入跑场");
                    tv_runBottomB.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    /**
     * The type is both sent to Plan_planPop and passed on to choose the popup texts. When re is
     * "1", info is kept as the popup image URL. onFinished opens the popup even when the request
     * failed, and it then shows whatever urltan held before, which may be null.
     */
    private void upTanChuan(final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type",type);
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Object key : keys) {
                Object value = map.get(key);
                Log.e("--上传跑步机弹窗--" + key, ":" + value + "\n");
            }
        }
        XUtil.Post("https://api.example/Api/Api/Plan_planPop", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e("==f1上传跑步机弹窗", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {
                        urltan = jsonObject.optString("info");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setTanChuang(type);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    /**
     * Type 3 sets the success texts and icon and type 4 the failure ones; any other type keeps the
     * layout's defaults. The close button is the only shown path that stops the spinner after a 1
     * or 3 response. It restores the run panel and shows a highlighted 进入跑场, which onClick still
     * gates on jinxing.
     */
    private void setTanChuang( int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_run_tanchuang, null);
        TextView dialog_title1 = view.findViewById(R.id.dialog_title1);
        TextView dialog_title2 = view.findViewById(R.id.dialog_title2);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        ImageView iv_shangchuan = view.findViewById(R.id.iv_shangchuan);
        ImageView imag = view.findViewById(R.id.imag);
        if(type == 3) {
            dialog_title1.setText("方案已传送至跑步机");
            dialog_title2.setText("请在跑步机屏幕上确认");
            iv_shangchuan.setImageResource(R.drawable.ic_tankuang_right2x);
        }else if(type == 4){
            dialog_title1.setText("上传未成功");
            dialog_title2.setText("请确认开机-扫码绑定账号");
            iv_shangchuan.setImageResource(R.drawable.ic_tankuang_cannot2x);
        }
        ImageLoader.getInstance().displayImage(urltan, imag);
        builder.setView(view);
        final android.support.v7.app.AlertDialog show = builder.show();
        Window dialogWindow = show.getWindow();
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数
        lp.height = (int) (d.getHeight() * 1); // 高度设置为屏幕高度
        lp.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕宽度
        dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_plan_yuyuechenggong));
        dialogWindow.setAttributes(lp);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_xuanzhuan.clearAnimation();
                iv_xuanzhuan.setVisibility(View.GONE);
                ll_run.setVisibility(View.VISIBLE);
                tv_runBottomA.setVisibility(View.VISIBLE);
                tv_runBottomB.setVisibility(View.GONE);
                tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                tv_runBottomA.setTextColor(getResources().getColor(R.color.white));
                tv_runBottomA.setText("进入跑场");
                show.dismiss();
            }
        });
    }

    private void upKaiShiRun() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Object key : keys) {
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("----" + key, ":" + value + "\n");
            }
        }
        map.put("run_id", runBeen.get(0).getRun_id());
        XUtil.Post("https://api.example/Api/Api/Sports_letsGo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.e("==开始", jsonObject.toString());
                    if ("2".equals(jsonObject.optString("re"))) {
                        Intent addEquipment = new Intent(AboutRunRoomActivity.this, AddEquipmentActivity.class);
                        startActivity(addEquipment);
                        MyToast("请连接设备");
                    }else{
                        upShangChuan();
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

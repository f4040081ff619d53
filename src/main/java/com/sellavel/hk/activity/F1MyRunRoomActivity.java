/*
 * Shows one running room: it loads the room's run record and member list from the run-detail
 * endpoint, fills the header views and a member list, and switches the two bottom buttons between
 * waiting, sync and enter states. A response flows into runBeen and usersBeen, and the request's
 * onFinished then draws the first run entry and rebuilds the list adapter. Two loops trigger
 * refreshes: handler reposts itself every 15 seconds from onResume, and a Timer counts second down
 * once a second while handler2 refreshes on each tick near zero. The sync path runs upShangChuan,
 * then upTanChuan, then setTanChuang, which shows a full-screen result dialog. Entering the run
 * opens StartRunActivity only after a refresh has set jinxing, and for button A also tongbu, to
 * "1".
 */
package com.sellavel.hk.activity;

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
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.RunRoomDataBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 *我的房间
 */

public class F1MyRunRoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Header views filled from the first run entry. tv_runBottomA and tv_runBottomB are the action
     * buttons, and onClick decides what they do from the text they currently show.
     */
    private TextView tv_roomID, tv_aim_Km, tv_durationTime, tv_peopleNum, tv_runBottomA, tv_runBottomB;
    private CountdownView tv_time;
    private RecyclerView recycler;
    /**
     * Replaced as a whole, not updated in place, by each detail response with re "1". Only index 0
     * is ever read, as the room itself.
     */
    private List<RunRoomDataBean.InfoBean.RunBean> runBeen = new ArrayList<>();
    /**
     * Members shown in the list. Like runBeen, it is replaced as a whole on each successful
     * refresh, which is why initData installs a new adapter every time.
     */
    private List<RunRoomDataBean.InfoBean.UsersBean> usersBeen = new ArrayList<>();
    private LinearLayout ll_run;
    /**
     * jinxing and tongbu hold "1" once a refresh or countdown end allows entering the run.
     * shangchuan holds the last sync result code. urltan holds the popup image URL.
     */
    private String jinxing, shangchuan, urltan, tongbu;


    /**
     * Nothing in the shown code assigns this field, so it stays 0 and the check in initView always
     * passes. The locals named time in the callbacks are separate variables.
     */
    private int time = 0;
    /**
     * second is the remaining countdown in seconds. timerTask decrements it once a second, and it
     * can go negative after the countdown ends.
     */
    private int hour = 0, minute = 0, second = 0;
    private ImageView iv_xuanzhuan;
    private TextView tv_shijian;
    private String run_id;
    private String yuyue;
    private String leixing;
    /**
     * Set while binding the list to the status of the row whose token matches the current user.
     */
    private String run_status;
    private String full;

    /**
     * Builds the views first, because RoomUpData's callbacks write into them. onResume, which runs
     * right after, sends a second detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_run_room);
        initView();

        RoomUpData();

    }

    /**
     * Reads the intent extras, finds the views and wires the clicks. For rooms whose leixing is
     * not "6" it also starts the per-second countdown refresh.
     */
    private void initView() {

        leixing = getIntent().getStringExtra("leixing");
        if (!"6".equals(leixing)) {
            Timer timer = new Timer();
            // The task's first run comes right away and then every 1000 ms. Each run only posts to
            // handler2, so all refresh work happens on the main thread.
            timer.schedule(timerTask, 0, 1000);

            // what 1 passes handler2's window test (|1| is below 15), so this forces one refresh
            // about 15 seconds after creation whatever second holds.
            handler2.sendEmptyMessageDelayed(1, 15000);


        }

        // run_id is read after the timer starts. handler2 was created on the main thread, though,
        // and handles nothing until onCreate returns, so any refresh it starts sees run_id already
        // set.
        run_id = getIntent().getStringExtra("run_id");
        yuyue = getIntent().getStringExtra("yuyue");
        ll_run = findViewById(R.id.ll_run);
        iv_xuanzhuan = findViewById(R.id.iv_xuanzhuan);
        tv_roomID = findViewById(R.id.tv_roomID);
        tv_aim_Km = findViewById(R.id.tv_aim_Km);
        tv_time = findViewById(R.id.tv_time);
        tv_durationTime = findViewById(R.id.tv_durationTime);
        tv_peopleNum = findViewById(R.id.tv_peopleNum);
        tv_runBottomA = findViewById(R.id.tv_runBottomA);
        tv_shijian = findViewById(R.id.tv_shijian);
        tv_runBottomB = findViewById(R.id.tv_runBottomB);

        recycler = findViewById(R.id.recycler);
        // Vertical, not reversed: members are listed top to bottom in response order.
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        findViewById(R.id.rl_close).setOnClickListener(this);
        tv_runBottomA.setOnClickListener(this);
        tv_runBottomB.setOnClickListener(this);


        // A default end action: when the countdown ends, show button B and hide A. RoomUpData
        // replaces this listener whenever the room's tims is 0.
        if (time == 0) {
            tv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    tv_runBottomB.setVisibility(View.VISIBLE);
                    tv_runBottomA.setVisibility(View.GONE);

                }
            });

        }

        //退出房间
        findViewById(R.id.rl_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runfinish();
            }
        });
    }

    /**
     * Asks for confirmation. The listener passed here is what sends the leave request through
     * issubscribe.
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
     * Posts the user's token to the leave endpoint. The screen closes only on re "1", but the
     * server's info text is toasted in every case that parses, so failure messages show too.
     */
    private void issubscribe() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());

        XUtil.Post("https://api.service.example/Api/Api/Sports_overSports", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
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
     * Installs a new adapter on each call, because usersBeen is swapped for a new list on every
     * refresh. onBind reads the field, so it always uses the latest list.
     */
    private void initData() {
        recycler.setAdapter(new BaseRVAdapter(this, usersBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.abound_run_room_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {

                // Rows alternate background by position: rows 0, 2, 4 use My_background and rows
                // 1, 3, 5 use white.
                if (position % 2 == 0) {
                    holder.getView(R.id.ll_item).setBackgroundColor(getResources().getColor(R.color.My_background));
                } else {
                    holder.getView(R.id.ll_item).setBackgroundColor(getResources().getColor(R.color.white));
                }

                holder.getTextView(R.id.tv_number).setText(String.valueOf(usersBeen.get(position).getNo()));
                //头像
                ImageView iv_head = holder.getImageView(R.id.iv_head);
                x.image().bind(iv_head, usersBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);

                holder.getTextView(R.id.tv_name).setText(usersBeen.get(position).getUsername());


                //状态为2时显示进行中，否则显示待开始
                if ("2".equals(usersBeen.get(position).getRun_status())) {
                    holder.getTextView(R.id.tv_state).setText("进行中");
                    holder.getTextView(R.id.tv_state).setTextColor(getResources().getColor(R.color.run_textcolor));
                } else {
                    holder.getTextView(R.id.tv_state).setText("待开始");
                    holder.getTextView(R.id.tv_state).setTextColor(getResources().getColor(R.color.btn_black));
                }


                // This also records the current user's own status into run_status when their row
                // is bound. Only rows that are bound update it.
                if (usersBeen.get(position).getToken().equals(MyApplication.getInstance().userBean.getToken())) {
                    run_status = usersBeen.get(position).getRun_status();
                }

                // Tapping your own avatar opens your details page. Any other avatar opens that
                // member's home page, keyed by their token.
                holder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (usersBeen.get(position).getToken().equals(MyApplication.getInstance().userBean.getToken())) {
                            startActivity(new Intent(F1MyRunRoomActivity.this, MyDetailsActivity.class));
                        } else {
                            startActivity(new Intent(F1MyRunRoomActivity.this, OtherHomePageActivity.class)
                                    .putExtra("token", usersBeen.get(position).getToken()));
                        }
                    }
                });

            }
        });

    }

    //15秒刷新接口数据
    @Override
    protected void onResume() {
        super.onResume();
        // Starts the 15-second polling loop. Each onResume posts another message, but handler
        // removes pending duplicates when one fires, so only one loop survives.
        handler.sendEmptyMessageDelayed(1, 15 * 1000);

        RoomUpData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both handlers' queues and stops timerTask, so no refresh is started after the
        // views are gone.
        handler2.removeCallbacksAndMessages(null);
        timerTask.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Polling loop: each what 1 message refreshes and schedules the next one 15 seconds later.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Removes any other pending what 1 messages first. For example, if two are
                    // queued after two resumes, the first to run drops the second, and the loop
                    // stays at one tick per 15 seconds.
                    handler.removeMessages(1);
                    RoomUpData();
                    handler.sendEmptyMessageDelayed(1, 15000);
                    break;
            }
        }
    };

    /**
     * Fetches room detail for run_id. onSuccess stores the lists and onFinished draws them.
     * onFinished runs after both success and failure, so a failed refresh redraws the previous
     * data.
     */
    private void RoomUpData() {

        Map<String, Object> map = new HashMap<>();
        // With no logged-in user the request carries only run_id.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("run_id", run_id);

        // Logs each request parameter with the token value masked.
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                Object key = it.next();
                Object value = map.get(key);
                Log.e("----" + key, ":" + ("token".equals(key) ? "***" : value) + "\n");
            }
        }

        XUtil.Post("https://api.service.example/Api/Api/Sports_RunDetail", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    Log.e("---我的房间数据1111-----", "onSucceess=" + jsonObject.toString());
                    // Lists are replaced only on re "1". Any other code leaves the previous data
                    // in place.
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        RunRoomDataBean runRoomDataBeanB = gson.fromJson(result, RunRoomDataBean.class);
                        runBeen = runRoomDataBeanB.getInfo().getRun();
                        usersBeen = runRoomDataBeanB.getInfo().getUsers();
                        Log.e("---f1fanfjianrunBeen", "onSucceess=" + runBeen.toString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Runs after both success and failure. It then uses the first run entry from the last
            // response that had re "1", or the list left from earlier if none did; with no entry yet
            // it shows nothing.
            @Override
            public void onFinished() {
                super.onFinished();
                if (runBeen.isEmpty()) {
                    return;
                }
                tv_roomID.setText("ID : " + runBeen.get(0).getNum());

                tv_aim_Km.setText(runBeen.get(0).getKilometre());
                // tims is the remaining time in seconds. For example, "90" starts a 90,000 ms
                // countdown.
                long time = Long.parseLong(runBeen.get(0).getTims());
                // With zero time left, the end listener switches the screen to the in-progress
                // state. It also sets both entry flags and requests a fresh refresh.
                if (time == 0) {

                    tv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            tv_shijian.setText("距结束时间");
                            tv_runBottomB.setVisibility(View.GONE);
                            tv_runBottomA.setVisibility(View.VISIBLE);
                            tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                            tv_runBottomA.setText("进入跑场");
                            RoomUpData();

                            jinxing = "1";
                            tongbu = "1";
                        }
                    });

                }
                // second is copied from the server only until handler2 has run its first refresh.
                // Before the first response second is 0, which is already inside handler2's
                // window, so shuaxin may be set before any server value is copied.
                if (shuaxin == 0) {
                    second = Integer.parseInt(time + "");
                }
                tv_time.start(time * 1000);
                tv_durationTime.setText(runBeen.get(0).getRun_time());
                // Shown as joined/capacity, for example count 3 and people 10 give "3/10".
                tv_peopleNum.setText(runBeen.get(0).getCount() + "/" + runBeen.get(0).getPeople());

                // Status "0" is the waiting state. is_sc, set by a successful sync popup, decides
                // whether A reads "进入跑场" or keeps the text it already has.
                if ("0".equals(runBeen.get(0).getStatus())) {

                    if (is_sc == 1) {
                        tv_runBottomA.setVisibility(View.VISIBLE);
                        tv_runBottomB.setVisibility(View.GONE);
                        tv_runBottomA.setText("进入跑场");
                        tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                    } else {
                        tv_runBottomA.setVisibility(View.VISIBLE);
                        tv_runBottomB.setVisibility(View.GONE);
                        tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                    }


                } else {

                    // Any non-"0" status is treated as running: the end-time label is shown and
                    // both entry flags are set.
                    tv_shijian.setText("距结束时间");
                    tv_runBottomB.setVisibility(View.GONE);
                    tv_runBottomA.setVisibility(View.VISIBLE);
                    tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                    tv_runBottomA.setText("进入跑场");
                    jinxing = "1";
                    tongbu = "1";

                }


                // For leixing "6" button A is forced to the enter state. Only jinxing is set here,
                // so A's entry check still needs tongbu from another path.
                if ("6".equals(leixing)) {
                    tv_runBottomB.setVisibility(View.GONE);
                    tv_runBottomA.setVisibility(View.VISIBLE);
                    tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                    tv_runBottomA.setText("进入跑场");
                    jinxing = "1";
                }

                // The list is rebuilt after every refresh, including failed ones, using whatever
                // usersBeen holds.
                initData();
            }

        });

    }


    //刷新房间数据，状态为2时进入跑场
    private void UpjinRuData() {

        // Same request and rendering as RoomUpData, with two differences. second is always
        // reloaded from the server, and afterwards status "2" opens StartRunActivity directly.
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("run_id", run_id);

        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                Object key = it.next();
                Object value = map.get(key);
                Log.e("----" + key, ":" + ("token".equals(key) ? "***" : value) + "\n");
            }
        }

        XUtil.Post("https://api.service.example/Api/Api/Sports_RunDetail", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    Log.e("---我的房间数据-----", "onSucceess=" + jsonObject.toString());
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        RunRoomDataBean runRoomDataBeanB = gson.fromJson(result, RunRoomDataBean.class);
                        runBeen = runRoomDataBeanB.getInfo().getRun();
                        usersBeen = runRoomDataBeanB.getInfo().getUsers();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();

                // There is no empty-list check here, so runBeen must already hold at least one
                // entry when this runs.
                tv_roomID.setText("ID : " + runBeen.get(0).getNum());
                tv_aim_Km.setText(runBeen.get(0).getKilometre());
                long time = Long.parseLong(runBeen.get(0).getTims());
                if (time == 0) {
                    tv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            tv_shijian.setText("距结束时间");
                            tv_runBottomB.setVisibility(View.GONE);
                            tv_runBottomA.setVisibility(View.VISIBLE);
                            tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                            tv_runBottomA.setText("进入跑场");
                            jinxing = "1";
                            tongbu = "1";
                        }
                    });
                }

                // No shuaxin check here: every response resets the countdown counter to the
                // server's tims.
                second = Integer.parseInt(time + "");
                tv_time.start(time * 1000);

                tv_durationTime.setText(runBeen.get(0).getRun_time());
                tv_peopleNum.setText(runBeen.get(0).getCount() + "/" + runBeen.get(0).getPeople());


                if ("0".equals(runBeen.get(0).getStatus())) {

                    if (is_sc == 1) {
                        tv_runBottomA.setVisibility(View.VISIBLE);
                        tv_runBottomB.setVisibility(View.GONE);
                        tv_runBottomA.setText("进入跑场");
                        tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                    } else {
                        tv_runBottomA.setVisibility(View.VISIBLE);
                        tv_runBottomB.setVisibility(View.GONE);
                        tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                    }

                } else {

                    tv_shijian.setText("距结束时间");
                    tv_runBottomB.setVisibility(View.GONE);
                    tv_runBottomA.setVisibility(View.VISIBLE);
                    tv_runBottomA.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                    tv_runBottomA.setText("进入跑场");

                    jinxing = "1";
                    tongbu = "1";

                }

                initData();

                // Status "2" opens the run screen with isshebei "2" and closes this room. Every
                // other status only prompts the user to start the device.
                if ("2".equals(runBeen.get(0).getStatus())) {
                    startActivity(new Intent(F1MyRunRoomActivity.this, StartRunActivity.class)
                            .putExtra("run_id", run_id).putExtra("isshebei", "2"));
                    finish();
                } else {
                    MyToast("请点击跑步机开始");
                }

            }

        });

    }

    /**
     * Both bottom buttons pick their action from their current label, so whatever code last set
     * the text also decides what a tap does.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.tv_runBottomA:
                if (tv_runBottomA.getText().toString().equals("同步跑步机")) {
                    upShangChuan();
                } else if (tv_runBottomA.getText().toString().equals("进入跑场")) {
                    // Button A opens the run screen only when both jinxing and tongbu are "1".
                    // Otherwise it shows "跑场还未开始".
                    if ("1".equals(jinxing) && "1".equals(tongbu)) {
                        startActivity(new Intent(this, StartRunActivity.class)
                                .putExtra("run_id", run_id).putExtra("isshebei", "2"));
                        finish();
                    } else {
                        MyToast("跑场还未开始");
                    }


                }
                break;

            case R.id.tv_runBottomB:
                if (tv_runBottomB.getText().toString().equals("同步跑步机")) {
                    upShangChuan();

                } else if (tv_runBottomB.getText().toString().equals("进入跑场")) {
                    // Button B needs only jinxing to be "1", not tongbu.
                    if ("1".equals(jinxing)) {
                        startActivity(new Intent(this, StartRunActivity.class)
                                .putExtra("run_id", run_id).putExtra("isshebei", "2"));
                        finish();
                    } else {
                        MyToast("跑场还未开始");
                    }
                }

                break;
        }
    }

    //同步上传：1 成功（弹窗），2 连接设备（跳转添加设备页面），3 失败（弹窗）
    private void upShangChuan() {
        // The run_id comes from the first run entry, so nothing is sent before a refresh has
        // loaded one.
        if (runBeen.isEmpty()) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The token is left out only when it equals the empty string.
        if (!"".equals(MyApplication.getInstance().userBean.getToken())) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("run_id", runBeen.get(0).getRun_id());

        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                Object key = it.next();
                Object value = map.get(key);
                Log.e("--上传跑步机--" + key, ":" + ("token".equals(key) ? "***" : value) + "\n");
            }
        }

        // The result code decides the next step. "1" asks for the success popup (type 3), "2"
        // opens the add-device screen, "3" asks for the failure popup (type 4), and "0" triggers a
        // refresh in onFinished.
        XUtil.Post("https://api.service.example/Api/Api/Sports_letsGo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f1上传跑步机", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    // Kept in a field because onFinished reads it after onSuccess has run. A
                    // failed request clears it.
                    shangchuan = re;
                    if ("1".equals(re)) {
                        upTanChuan(3);
                    } else if ("2".equals(re)) {
                        Intent addEquipment = new Intent(F1MyRunRoomActivity.this, AddEquipmentActivity.class);
                        startActivity(addEquipment);
                        MyToast("请连接设备");
                    } else if ("3".equals(re)) {
                        upTanChuan(4);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Hides the room panel and shows the spinning image only when a popup follows (re "1"
            // or "3"). Only the popup's close button brings the panel back.
            @Override
            public void onFinished() {
                super.onFinished();

                if ("1".equals(shangchuan) || "3".equals(shangchuan)) {
                    ll_run.setVisibility(View.GONE);
                    iv_xuanzhuan.setVisibility(View.VISIBLE);

                    Animation anim = AnimationUtils.loadAnimation(F1MyRunRoomActivity.this, R.anim.left_to_right2); // 载入动画
                    LinearInterpolator lin = new LinearInterpolator();
                    anim.setInterpolator(lin);  // 添加到动画里
                    iv_xuanzhuan.setAnimation(anim); // 把动画放在imageview进去
                }


                // Code "0" leaves the screen as it is and simply reloads the room.
                if ("0".equals(shangchuan)) {
                    RoomUpData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                shangchuan = null;
            }
        });

    }

    //type
    //3：上传机亟成功  4：上传机亟失败
    private void upTanChuan(int type) {
        // Asks the popup endpoint for the picture that goes with the given type, then always shows
        // the dialog, whether or not the request succeeded.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                Object key = it.next();
                Object value = map.get(key);
                Log.e("--上传跑步机弹窗--" + key, ":" + value + "\n");
            }
        }
        XUtil.Post("https://api.service.example/Api/Api/Plan_planPop", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f1上传跑步机弹窗", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    // urltan is updated only on re "1". Otherwise the dialog binds the last URL
                    // stored, or null if none was ever stored.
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
                // This call is in onFinished, so the dialog appears even when the request fails.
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
     * Builds the full-screen result dialog. Type 3 shows the success text and marks the sync as
     * done, type 4 shows the failure text, and the picture comes from urltan.
     */
    private void setTanChuang(int type) {

        AlertDialog.Builder builder = new AlertDialog.Builder(F1MyRunRoomActivity.this);
        View view = View.inflate(F1MyRunRoomActivity.this, R.layout.dialog_run_tanchuang, null);

        TextView dialog_title1 = view.findViewById(R.id.dialog_title1);
        TextView dialog_title2 = view.findViewById(R.id.dialog_title2);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        ImageView iv_shangchuan = view.findViewById(R.id.iv_shangchuan);
        ImageView imag = view.findViewById(R.id.imag);

        if (type == 3) {//上传机亟成功
            dialog_title1.setText("方案已传送至跑步机");
            dialog_title2.setText("请在跑步机屏幕上确认");
            iv_shangchuan.setImageResource(R.drawable.ic_tankuang_right2x);
            // Once set, is_sc stays 1 for the rest of this screen's life. Later refreshes in
            // status "0" then label A "进入跑场".
            is_sc = 1;
        } else if (type == 4) {//上传机亟失败
            dialog_title1.setText("上传未成功");
            dialog_title2.setText("请确认开机-扫码绑定账号");
            iv_shangchuan.setImageResource(R.drawable.ic_tankuang_cannot2x);
        }

        //跑场图片
        x.image().bind(imag, urltan, MyApplication.getInstance().jihuashopoptions);
        builder.setView(view);
        AlertDialog show = builder.show();
        Window dialogWindow = show.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = (int) (d.getHeight() * 1); // 高度设置为屏幕高度
        lp.width = (int) (d.getWidth() * 1); // 宽度设置为屏幕宽度
        dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_plan_yuyuechenggong));
        // The window gets its background drawable and the full-screen size set above.
        dialogWindow.setAttributes(lp);

        // Closing the dialog undoes what upShangChuan's onFinished did: it stops the spin, hides
        // the image and brings the room panel back.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_xuanzhuan.clearAnimation();
                iv_xuanzhuan.setVisibility(View.GONE);
                ll_run.setVisibility(View.VISIBLE);

                tv_runBottomA.setVisibility(View.VISIBLE);
                tv_runBottomA.setTextColor(getResources().getColor(R.color.white));
                // A now reads "进入跑场", but tapping it still needs jinxing and tongbu from a refresh
                // before the run screen opens.
                tv_runBottomA.setText("进入跑场");

                show.dismiss();
            }
        });

    }

    private int shuaxin = 0;//判断是否刷新（如：小于15秒）
    /**
     * Nothing in the shown code resets it to 0.
     */
    private int is_sc = 0;//是否同步（上传机亟）

    /**
     * 启动任务Task
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread. It only posts the current second as the message
            // code, delayed one second, and then decrements second.
            Message msg = new Message();
            msg.what = second;
            // Only msg.what is used. The Message object itself is never sent.
            handler2.sendEmptyMessageDelayed(msg.what, 1000);
            Log.e("=====剩余时间====", second + "");
            second--;

        }
    };

    /**
     * Created while the activity is constructed on the main thread, so it handles timerTask's
     * posts there.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Refreshes on each tick whose code lies between -14 and 14. For example, with second
            // at 20 the codes run 20, 19, …; refreshes start at 14 and continue once a second
            // until -14, then stop.
            if (Math.abs(msg.what) - 15 < 0) {
                RoomUpData();
                shuaxin = 1;
            }
        }
    };

    //加入跑场
    private void RoomUpJiaRu() {

        // Posts to the same start endpoint as the sync path. Code "2" sends the user to add a
        // device, and every other code opens the run screen and closes this room.
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("run_id", runBeen.get(0).getRun_id());


        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator it = keys.iterator(); it.hasNext(); ) {
                Object key = it.next();
                Object value = map.get(key);
                Log.e("--跑场开始--" + key, ":" + ("token".equals(key) ? "***" : value) + "\n");
            }
        }

        XUtil.Post("https://api.service.example/Api/Api/Sports_letsGo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    jsonObject.optString("info");
                    Log.e("==f1开始", jsonObject.toString());

                    if("2".equals(re)){
                        Intent addEquipment = new Intent(F1MyRunRoomActivity.this, AddEquipmentActivity.class);
                        startActivity(addEquipment);
                        MyToast("请连接设备");

                    }else{
                        // Unlike the other routes to StartRunActivity, this one passes no isshebei
                        // extra. The run_id comes from the first run entry, not the intent.
                        startActivity(new Intent(F1MyRunRoomActivity.this, StartRunActivity.class)
                                .putExtra("run_id", runBeen.get(0).getRun_id()));
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


}

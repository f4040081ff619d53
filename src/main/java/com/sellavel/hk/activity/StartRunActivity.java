/*
 * Shows a live group run room: it polls the server every 15 seconds for the run and its runners,
 * lists each runner with rank, speed, minutes and completion, and counts down the time left. Each
 * successful poll rebuilds the list adapter, restarts the countdown view and resets the shared
 * second counter to the server's remaining seconds. A TimerTask, scheduled once, decrements that
 * counter each second on a timer thread and posts each value to handler2, which sends the leave
 * request when zero arrives. When the countdown ends or a row reaches the completion text, the
 * screen either opens MissionActivity or closes, depending on isshebei and the user's status.
 * Liking a runner and leaving after confirmation are separate requests.
 */
package com.sellavel.hk.activity;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F1KaiShiFanfjianBean;
import com.sellavel.hk.bean.PaobujinxinBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CustomTimingCircle;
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

public class StartRunActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private List<PaobujinxinBean.InfoBean.RunBean> runBeen2 = new ArrayList<>();
    /**
     * Run rows from the latest poll; only index 0 is read, for remaining seconds, total minutes,
     * distance and headcount.
     */
    private List<F1KaiShiFanfjianBean.InfoBean.RunBean> runBeen = new ArrayList<>();
    private BaseRVAdapter adapter;
    private RelativeLayout rl_close;
    /**
     * Runner rows from the latest poll, replaced on each successful poll; dianZan indexes into
     * this list by adapter position, so it must stay the list the current adapter was built with.
     */
    private List<F1KaiShiFanfjianBean.InfoBean.UserBean> userBeen = new ArrayList<>();
    /**
     * Run id from the launching intent, sent with every request except the exit request.
     */
    private String run_id;
    private TextView tv_message;
    private CountdownView tv_time;
    private CustomTimingCircle dialog_tv_cc;
    /**
     * Seconds left in the run as reported on the last successful poll.
     */
    private int times = 0;
    private TextView tv_mileage, tv_people;
    private ImageView iv_praise;
    /**
     * Completion text of the logged-in user's row, handed to MissionActivity as the licheng extra.
     */
    private String licheng;
    /**
     * Token of the row currently being checked in upSetData's loop.
     */
    private String biretoken;
    /**
     * Status of the logged-in user's row; "0" selects the MissionActivity route, and the same
     * value on any row shows its iv_lianjie icon.
     */
    private String liangjie;
    /**
     * Intent extra; "1" makes both end paths simply finish without opening MissionActivity.
     */
    private String isshebei;
    // A TimerTask may only be scheduled once
    private boolean timerStarted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_run);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initView must run first: it reads run_id and binds tv_time and dialog_tv_cc, which
        // upSetData's response writes to.
        initView();
        upSetData();

    }

    private void initView() {
        run_id = getIntent().getStringExtra("run_id");
        isshebei = getIntent().getStringExtra("isshebei");


        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tv_message = findViewById(R.id.tv_message);
        tv_time = findViewById(R.id.tv_time);
        dialog_tv_cc = findViewById(R.id.dialog_tv_cc);
        tv_mileage = findViewById(R.id.tv_mileage);
        tv_people = findViewById(R.id.tv_people);
        rl_close = findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Fires when tv_time reaches zero. Stopping the 15-second poll first keeps a later
        // response from restarting the countdown; then isshebei "1" finishes, liangjie "0" opens
        // MissionActivity and sends the leave request, and any other status finishes.
        tv_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                handler.removeCallbacksAndMessages(null);
                if ("1".equals(isshebei)) {
                    finish();

                } else {
                    if ("0".equals(liangjie)) {
                        startActivity(new Intent(StartRunActivity.this, MissionActivity.class).
                                putExtra("licheng", licheng).
                                putExtra("run_id", run_id));
                        closeSheBei();
                    } else {
                        finish();

                    }
                }

            }
        });
        findViewById(R.id.rl_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runfinish();
            }
        });
    }


    private void runfinish() {
        // Nothing is sent until this listener is called from the dialog; then the exit request
        // goes out.
        showDialogv7("是否退出跑场？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                issubscribe();
            }
        });
    }

    /**
     * Posts only the user's token to end the run. The screen closes only when re is "1", but the
     * server's info text is toasted either way.
     */
    private void issubscribe() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        XUtil.Post("https://sports-service.example/Api/Api/Sports_overSports", map, new MyCallBack<String>() {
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


    @Override
    protected void onDestroy() {
        // Clearing pending messages stops the 15-second poll and any queued countdown value from
        // reaching a destroyed activity; cancelling timerTask stops further ticks.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        }
        timerTask.cancel();
        super.onDestroy();
    }

    /**
     * Called on every successful poll: a new adapter over the fresh list is swapped onto the
     * RecyclerView, so all rows are rebound every 15 seconds.
     */
    private void initData(final List<F1KaiShiFanfjianBean.InfoBean.UserBean> userBeen) {
        adapter = new BaseRVAdapter(StartRunActivity.this, userBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.start_run_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                ImageView iv_head = holder.getImageView(R.id.iv_head);
                ImageView iv_sex = holder.getImageView(R.id.iv_sex);//性别

                x.image().bind(iv_head, userBeen.get(position).getImg(), MyApplication.getInstance().shopoptionsHead);
                String sex = userBeen.get(position).getSex();
                // Sex "1" gets the male icon; any other value gets the female icon.
                if ("1".equals(sex)) {
                    iv_sex.setImageResource(R.drawable.man2x);
                } else {
                    iv_sex.setImageResource(R.drawable.female2x);
                }

                holder.getTextView(R.id.tv_name).setText(userBeen.get(position).getUsername());
                holder.getTextView(R.id.tv_praise).setText(userBeen.get(position).getFabulous_num());
                // Ranks 1 to 3 get their own medal backgrounds. Other ranks get the fourth
                // background only at positions past index 3. The text is prefixed "No.0", so rank
                // 2 shows "No.02".
                if ("1".equals(userBeen.get(position).getRanking())) {
                    holder.getTextView(R.id.tv_ranking).setBackground(getResources().getDrawable(R.drawable.bg_yrun_imgno1));
                    holder.getTextView(R.id.tv_ranking).setText("No.0" + userBeen.get(position).getRanking());
                } else if ("2".equals(userBeen.get(position).getRanking())) {
                    holder.getTextView(R.id.tv_ranking).setBackground(getResources().getDrawable(R.drawable.bg_yrun_imgno2));
                    holder.getTextView(R.id.tv_ranking).setText("No.0" + userBeen.get(position).getRanking());
                } else if ("3".equals(userBeen.get(position).getRanking())) {
                    holder.getTextView(R.id.tv_ranking).setBackground(getResources().getDrawable(R.drawable.bg_yrun_imgno3));
                    holder.getTextView(R.id.tv_ranking).setText("No.0" + userBeen.get(position).getRanking());
                } else if (position > 3) {
                    holder.getTextView(R.id.tv_ranking).setBackground(getResources().getDrawable(R.drawable.bg_yrun_imgno4));
                    holder.getTextView(R.id.tv_ranking).setText("No.0" + userBeen.get(position).getRanking());
                }
                // Status "0" shows the iv_lianjie icon; any other status hides it and frees its
                // space.
                if (userBeen.get(position).getStatus().equals("0")) {
                    holder.getImageView(R.id.iv_lianjie).setVisibility(View.VISIBLE);
                } else {
                    holder.getImageView(R.id.iv_lianjie).setVisibility(View.GONE);
                }
                // Appending "" makes sure setText receives text.
                holder.getTextView(R.id.tv_sudu).setText(userBeen.get(position).getSpeed() + "");

                holder.getTextView(R.id.tv_time).setText(userBeen.get(position).getUsed() + "分钟");

                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
                Log.i("===跑步中完成度1111", licheng + "");
                // A row whose end text equals the completion marker shows it as is and leaves the
                // screen by the same routing as countdown end. The check is made for whichever row
                // is being bound, using the licheng and liangjie that upSetData set from the
                // user's own row.
                if (userBeen.get(position).getEnd().equals("恭喜已完成")) {
                    holder.getTextView(R.id.tv_bsifenbi).setText(userBeen.get(position).getEnd());
                    if ("1".equals(isshebei)) {
                        finish();
                    } else {
                        // liangjie "0" sends the user on to MissionActivity with the user's
                        // licheng and then leaves via closeSheBei. Any other status just finishes.
                        if ("0".equals(liangjie)) {
                            startActivity(new Intent(StartRunActivity.this, MissionActivity.class).
                                    putExtra("licheng", licheng).
                                    putExtra("run_id", run_id));
                            closeSheBei();
                        } else {
                            finish();

                        }
                    }

                } else {
                    holder.getTextView(R.id.tv_bsifenbi).setText("完成" + userBeen.get(position).getEnd());

                    // End text looks like "45%": stripping % leaves "45", set as secondary
                    // progress on a 0–100 bar; text that still fails to parse leaves the bar
                    // unchanged.
                    String progress = userBeen.get(position).getEnd().replace("%", "");
                    Log.e("===progress", progress);
                    try {
                        progressBar.setMax(100);
                        progressBar.setSecondaryProgress(Integer.parseInt(progress));
                    } catch (Exception e) {
                    }
                }

                // Tapping the avatar of the user's own row opens MyDetailsActivity; any other row
                // opens OtherHomePageActivity with that runner's token.
                holder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userBeen.get(position).getToken().equals(MyApplication.getInstance().userBean.getToken())) {
                            startActivity(new Intent(StartRunActivity.this, MyDetailsActivity.class));
                        } else {
                            startActivity(new Intent(StartRunActivity.this, OtherHomePageActivity.class).putExtra("token", userBeen.get(position).getToken()));
                        }
                    }
                });

                // iv_praise is overwritten on each bind, so it holds the view of the most recently
                // bound row; fabulous "1" shows the liked icon.
                iv_praise = holder.getImageView(R.id.iv_praise);
                if ("1".equals(userBeen.get(position).getFabulous())) {
                    iv_praise.setImageResource(R.drawable.fabulous);
                } else {
                    iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
                }
                // Passes the row position so dianZan can find and update that runner in userBeen.
                holder.getView(R.id.rl_zan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dianZan((RelativeLayout) v, position);

                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Only rl_close is handled here; other ids that reach this listener do nothing.
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts the 15-second poll chain and fetches at once, so data is current each time the
        // screen returns.
        handler.sendEmptyMessageDelayed(1, 15000);
        upSetData();


    }

    /**
     * Poll loop: message 1 refreshes the room and schedules the next refresh 15 seconds later.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Removing pending 1 messages before reposting merges any extra chains, such
                    // as those started by repeated onResume calls, into one.
                    handler.removeMessages(1);

                    upSetData();

                    handler.sendEmptyMessageDelayed(1, 15000);

                    break;
            }
        }
    };
    /**
     * Countdown in seconds, decremented on the timer thread and reset to times on each successful
     * poll; its values reach handler2 as message codes.
     */
    private int second = 0;

    private void upSetData() {
        Map<String, Object> map = new HashMap<>();
        // The token is added only when a user is logged in; run_id is always sent.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());

        }
        map.put("run_id", run_id);
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (String key : keys) {
                // The token is logged as *** and every other key is logged with its value.
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("----" + key, ":" + value + "\n");
            }
        }
        XUtil.Post("https://sports-service.example/Api/Api/Sports_running", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    Log.e("====开始房间数据", jsonObject.toString());
                    jsonObject.optString("user");
                    jsonObject.optString("info");
                    jsonObject.optString("run");
                    // Only re "1" is parsed; any other response changes nothing and polling
                    // continues.
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        F1KaiShiFanfjianBean f1KaiShiFanfjianBean = gson.fromJson(result, F1KaiShiFanfjianBean.class);
                        runBeen = f1KaiShiFanfjianBean.getInfo().getRun();//跑场
                        userBeen = f1KaiShiFanfjianBean.getInfo().getUser();
                        // licheng and liangjie are the logged-in user's values, whichever rows are
                        // on screen and in whatever order they are bound.
                        for (F1KaiShiFanfjianBean.InfoBean.UserBean user : userBeen) {
                            biretoken = user.getToken().toString();
                            if (MyApplication.getInstance().userBean.getToken().equals(biretoken)) {
                                licheng = user.getEnd().toString();
                                liangjie = user.getStatus().toString();
                            }
                        }
                        initData(userBeen);
                        // times is the first run row's remaining seconds. Resetting second to it
                        // re-syncs the per-second counter on every poll: a response of 90 puts
                        // second back to 90 even if the local count had reached 85.
                        times = Integer.parseInt(runBeen.get(0).getTimes());
                        second = times;
                        // A times of 0 leaves tv_time unstarted, so its end listener does not fire
                        // from this poll.
                        if (times != 0) {
                            tv_time.start(times * 1000);
                        }
                        // run_time is in minutes: 30 gives a circle max of 1800. Progress is the
                        // remaining seconds, for example 600, so the ring shows time left as a
                        // share of the whole run.
                        int time = Integer.parseInt(runBeen.get(0).getRun_time());//跑场时间
                        dialog_tv_cc.setMax(time * 60);//单位转换
                        dialog_tv_cc.setProgress(times);
                        // upSetData runs on create, on resume and every 15 seconds, so this flag
                        // makes the Timer get created and the task scheduled only on the first
                        // successful poll.
                        if (!timerStarted) {
                            timerStarted = true;
                            Timer timer = new Timer();
                            timer.schedule(timerTask, 0, 1000);
                        }

                        // Runs for the remaining time and on each frame copies second into the
                        // circle, so the ring follows the timer-thread count between polls.
                        ValueAnimator animator = ValueAnimator.ofInt(500, 0);
                        animator.setDuration(times * 1000);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int curEntent = (Integer) animation.getAnimatedValue();
                                dialog_tv_cc.setProgress(second);
                            }
                        });
                        animator.start();
                        // Distance and headcount come from the first run row; "km" is appended to
                        // the distance.
                        tv_mileage.setText(runBeen.get(0).getKilometre() + "km");//公里数
                        tv_people.setText(runBeen.get(0).getPeople());


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Errors are only printed; the next scheduled poll tries again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Each tick posts the current second as the code of an empty message delayed by one second,
     * then decrements. With second at 3, ticks post 3, 2, 1 and 0, and the 0 reaches handler2
     * about a second after its tick.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = second;
            handler2.sendEmptyMessageDelayed(msg.what, 1000);
            second--;
        }
    };

    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the value 0 acts; all other countdown values, including negatives after zero,
            // are ignored.
            if (msg.what == 0) {
                Log.i("===跑步中完成度222222", licheng + "");
                closeSheBei();
            }

        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly, without confirmation or the leave request.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends the leave request for this run. On re "1" it finishes and toasts. onFinished also
     * calls finish, so once that callback runs the screen closes whatever re was.
     */
    private void closeSheBei() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("run_id", run_id);
        XUtil.Post("https://sports-service.example/Api/Api/Sports_goout", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i("----", "onSuccess:= " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String res = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    Log.e("----", "onSuccess:= " + info);
                    if ("1".equals(res)) {
                        finish();
                        MyToast("退出成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                finish();
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                closeDialog();
            }
        });
    }


    /**
     * Toggles the current user's like on the runner at position, then updates that row locally
     * instead of refetching.
     */
    private void dianZan(final RelativeLayout v, final int position) {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }

        // user_token names the runner being liked; token names the current user.
        map.put("user_token", userBeen.get(position).getToken());
        map.put("run_id", run_id);
        XUtil.Post("https://sports-service.example/Api/Api/Sports_fabulous", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject object = new JSONObject(result);
                    Log.e("==f1paochangdianzan", object.toString());
                    String info = object.optString("info");
                    // The server's info text decides the direction. If it contains the cancel
                    // word, fabulous becomes "2" and the count drops, "5" to "4". Otherwise
                    // fabulous becomes "1" and the count rises. The next poll replaces these local
                    // values.
                    if (info.contains("取消")) {
                        userBeen.get(position).setFabulous("2");
                        userBeen.get(position).setFabulous_num((Integer.parseInt(userBeen.get(position).getFabulous_num()) - 1) + "");
                        iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);

                    } else {
                        userBeen.get(position).setFabulous("1");
                        userBeen.get(position).setFabulous_num((Integer.parseInt(userBeen.get(position).getFabulous_num()) + 1) + "");
                        iv_praise.setImageResource(R.drawable.fabulous);

                    }
                    MyToast(info);
                    // Rebinding all rows redraws every icon and count from the updated fields.
                    adapter.notifyDataSetChanged();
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

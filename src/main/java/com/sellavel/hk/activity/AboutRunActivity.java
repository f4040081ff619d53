/*
 * Shows a list of other users' run rooms and the current user's own room, and reloads both from
 * the server every fifteen seconds. isChuangJianRoom and the two sort taps build a
 * token/type/order map and pass it to UpDataPaoChangMingDan. That method's response replaces
 * otherRun and myRunRoom, switches between the begin-run and my-run panels, and then rebuilds the
 * adapter. A delayed handler message chains the periodic refresh and is cleared in onDestroy.
 * Tapping a row or the my-run panel opens a room screen chosen by that room's flags, and
 * cancelling a booking posts to a separate endpoint and swaps the panels back.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.activity.register.AboutRunRoomActivity;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F1AboutMyRunBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class AboutRunActivity extends BaseActivity implements View.OnClickListener, BaseRVAdapter.OnItemClickListener {
    /**
     * Request code for the create-room screen; onActivityResult matches it to show the my-run
     * panel when that screen returns RESULT_OK.
     */
    private static final int RUN = 987;
    private static final String TAG = "AboutRunActivity";
    private LinearLayout ll_beginRun;
    private LinearLayout ll_MyRun;
    private RecyclerView recycler;
    private List<String> list = new ArrayList<>();
    /**
     * Rows for other users' rooms. Each successful list response replaces this list rather than
     * changing it, so the adapter has to be rebuilt to show new data.
     */
    private List<PaoChangMingDan.InfoBean.OtherRunBean> otherRun = new ArrayList<>();
    /**
     * The current user's own room. It starts as an empty bean so issubscribe and initMyRun have an
     * object before the first response fills it; until then issubscribe sends this empty bean's
     * id.
     */
    private F1AboutMyRunBean.MyRunBean myRunRoom = new F1AboutMyRunBean.MyRunBean();
    private ImageView iv_found;
    private ImageView iv_join;
    private TextView tv_difficulty;
    private TextView id_time;
    private RelativeLayout rl_history_athletics;
    /**
     * Id of the room last tapped in the list or my-run panel, passed on as the run_id extra.
     */
    private String run_id;
    // 每15秒刷新一次跑场列表
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Removing any other pending refresh before posting the next one keeps a
                    // single 15-second chain, even though onCreate and onResume each post a
                    // message of their own.
                    handler.removeMessages(1);
                    isChuangJianRoom();
                    handler.sendEmptyMessageDelayed(1, 15000);
                    break;
                default:
            }
        }
    };
    private RelativeLayout rl_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_run);
        // Fetches at once and starts the refresh chain; onResume runs right after and fetches and
        // posts again, so the first load sends two list requests.
        initView();
        isChuangJianRoom();
        handler.sendEmptyMessageDelayed(1, 15000);
    }

    private void initView() {
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.rl_history_athletics).setOnClickListener(this);
         findViewById(R.id.ll_found).setOnClickListener(this);
        findViewById(R.id.ll_join).setOnClickListener(this);
        findViewById(R.id.tv_difficulty).setOnClickListener(this);
        findViewById(R.id.id_time).setOnClickListener(this);
        ll_MyRun = findViewById(R.id.ll_MyRun);
        ll_beginRun = findViewById(R.id.ll_beginRun);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void initData() {
        AboutRunAdapter aboutRunAdapter = new AboutRunAdapter(this, otherRun);
        aboutRunAdapter.addItemClickListener(this);
        recycler.setAdapter(aboutRunAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen comes back, so changes made on screens opened from here show
        // up without waiting for the next tick.
        handler.sendEmptyMessageDelayed(1, 15000);
        isChuangJianRoom();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every queued message ends the refresh chain, which would otherwise keep
        // re-posting itself and sending requests after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void itemSelect(int position) {
        // Chooses the screen by the row's yuyue flag. "1" opens F1MyRunRoomActivity with only
        // yuyue and run_id. "0" and any other value open AboutRunRoomActivity, which also gets the
        // full and jingxing (row status) extras.
        run_id = otherRun.get(position).getId();
        if ("0".equals(otherRun.get(position).getYuyue())) {
            startActivity(new Intent(this, AboutRunRoomActivity.class).putExtra("yuyue", otherRun.get(position).getYuyue()).putExtra("full", otherRun.get(position).getFull()).putExtra("jingxing", otherRun.get(position).getStatus()).putExtra("run_id", run_id));
        } else if ("1".equals(otherRun.get(position).getYuyue())) {
            startActivity(new Intent(this, F1MyRunRoomActivity.class).putExtra("yuyue", otherRun.get(position).getYuyue()).putExtra("run_id", run_id));
        } else {
            startActivity(new Intent(this, AboutRunRoomActivity.class).putExtra("yuyue", otherRun.get(position).getYuyue()).putExtra("full", otherRun.get(position).getFull()).putExtra("jingxing", otherRun.get(position).getStatus()).putExtra("run_id", run_id));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the create-room screen swaps the panels here; the my-run fields
        // themselves are filled by the next list refresh through initMyRun.
        if (RUN == requestCode) {
            if (resultCode == RESULT_OK) {
                ll_beginRun.setVisibility(View.GONE);
                ll_MyRun.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_history_athletics:
                startActivity(new Intent(this, AthleticsRecordActivity.class));
                break;
            case R.id.tv_cancel:
                runfinish();
                break;
            case R.id.ll_join:
                startActivity(new Intent(this, QuickJoinActivity.class));
                break;
            case R.id.ll_found:
                startActivityForResult(new Intent(this, FoundRunActivity.class), RUN);

                break;
            case R.id.tv_difficulty:
                // Refreshes at once with order 1. If no user is logged in, the map stays empty and
                // the request is still sent with no token, type or order.
                order = 1;
//点击状态条  更新状态
                Map<String, Object> map = new HashMap<>();
                if (MyApplication.getInstance().userBean != null) {
                    map.put("token", MyApplication.getInstance().userBean.getToken());
                    map.put("type", MyApplication.getInstance().userBean.getType());
                    Log.e(TAG, "===11111111  " + MyApplication.getInstance().userBean.getType());
                    map.put("order", order);
                }
                UpDataPaoChangMingDan(map);
                break;
            case R.id.id_time:
//点击Id  更新状态
                order = 0;
                Map<String, Object> maps = new HashMap<>();
                if (MyApplication.getInstance().userBean != null) {
                    maps.put("token", MyApplication.getInstance().userBean.getToken());
                    maps.put("type", MyApplication.getInstance().userBean.getType());
                    maps.put("order", order);
                }
                UpDataPaoChangMingDan(maps);
                break;
        }
    }

    private void runfinish() {
        // The cancel request is sent only from the confirmation dialog's click callback, never
        // directly from the tap.
        showDialogv7("是否取消预约？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                issubscribe();
            }
        });
    }


    /**
     * Last chosen sort value: 1 from the difficulty tap, 0 from the id tap.
     */
    private int order;

    /**
     * Binds one otherRun row. It reads the otherRun field, which each successful refresh points at
     * a new list, and each refresh also builds a new adapter in initData.
     */
    class AboutRunAdapter extends BaseRVAdapter {

        public AboutRunAdapter(Context context, List<PaoChangMingDan.InfoBean.OtherRunBean> otherRun) {
            super(context, otherRun);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.y_run_item;
        }

        @Override
        public void onBind(BaseViewHolder holder, final int position) {
            holder.getView(R.id.progressBar);
            ImageView iv_head = holder.getImageView(R.id.iv_head);
            final ImageView iv_sex_img = holder.getImageView(R.id.iv_sex_img);

            holder.getTextView(R.id.tv_name).setText(otherRun.get(position).getUsername());

            holder.getTextView(R.id.tv_fangjianID).setText("ID " + otherRun.get(position).getNum());
            holder.getTextView(R.id.tv_man).setText(otherRun.get(position).getMale_count() + "人");
            holder.getTextView(R.id.tv_girl).setText(otherRun.get(position).getFemale_count() + "人");

            String zhuangtai = otherRun.get(position).getStatus();
            // Status "0" gets the first label, an orange-red background and the start-countdown
            // caption; every other status value gets the second label, an orange background and
            // the end-countdown caption.
            if ("0".equals(zhuangtai)) {
                holder.getTextView(R.id.tv_zhuangtai).setText("邀约中");
                holder.getTextView(R.id.tv_zhuangtai).setBackgroundColor(Color.rgb(233, 97, 43));
                holder.getTextView(R.id.tv_shengyu).setText("开始剩余");
            } else {
                holder.getTextView(R.id.tv_zhuangtai).setText("进行中");
                holder.getTextView(R.id.tv_zhuangtai).setBackgroundColor(Color.rgb(241, 160, 58));
                holder.getTextView(R.id.tv_shengyu).setText("结束剩余");
            }
            String sex = otherRun.get(position).getSex();
            // Sex "1" shows the male icon; every other value, null included, shows the female
            // icon.
            if ("1".equals(sex)) {
                iv_sex_img.setImageResource(R.drawable.man2x);
            } else {
                iv_sex_img.setImageResource(R.drawable.female2x);
            }

            // Head images load with the image options shared by the application object.
            x.image().bind(iv_head, otherRun.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
            // tims is treated as seconds: the countdown takes milliseconds (times 1000), and the
            // progress math below compares it with run_time minutes times 60.
            long time = otherRun.get(position).getTims();
            CountdownView tv_time = (CountdownView) holder.getView(R.id.tv_residueTime);
            tv_time.start(time * 1000);

            ProgressBar progressBar1 = (ProgressBar) holder.getView(R.id.progressBar);
            // Max and the value passed to getProgress are both doubled, so their ratio is tims
            // over run_time in seconds. For example, run_time "30" gives a max of 3600, and tims
            // 900 is passed as 1800, half of that max. A non-numeric run_time throws
            // NumberFormatException, which skips the bar while the rest of the row is still bound.
            try {
                progressBar1.setMax(Integer.parseInt(otherRun.get(position).getRun_time()) * 2 * 60);
                tv_time.getProgress(progressBar1, time * 2);
            } catch (Exception e) {
            }
            holder.getTextView(R.id.tv_mubiao).setText(otherRun.get(position).getKilometre() + "km");
            holder.getTextView(R.id.tv_shichang).setText(otherRun.get(position).getRun_time() + "min");
            holder.getTextView(R.id.peopleNum).setText(otherRun.get(position).getPeople() + "人");
        }

    }

    /**
     * Default list request used at start, on resume and by the periodic refresh. It always asks
     * for order 1 and leaves the map empty when no user is logged in.
     */
    private void isChuangJianRoom() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            map.put("type", MyApplication.getInstance().userBean.getType());
            map.put("order", 1);
        }
        UpDataPaoChangMingDan(map);
    }

    /**
     * Cancels the user's own booking by myRunRoom's id. The toast shows the server's info text
     * whatever re is, and only re "1" clears the user's run flag and brings back the begin-run
     * panel.
     */
    private void issubscribe() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("id", myRunRoom.getId());
        // The loading dialog shown here is closed in both onFinished and onError.
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Sports_CancerRun", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
//                        处理结果
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns "" for a missing key, so a reply without re never equals
                    // "1" and changes nothing on screen.
                    String res = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    Log.i("---res-", "onSuccess:= " + res);
                    Log.i("---yuyue-", "onSuccess:= " + info);
                    MyToast(info);
                    if ("1".equals(res)) {
                        MyApplication.getInstance().userBean.setIsboolerRun(0);
                        ll_beginRun.setVisibility(View.VISIBLE);
                        ll_MyRun.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                closeDialog();
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                closeDialog();
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void UpDataPaoChangMingDan(Map<String, Object> map) {
        // Applies the result in two parts: info is parsed into the room rows, and a non-empty
        // myRun means the whole reply is parsed again as F1AboutMyRunBean to fill the user's own
        // room.
        XUtil.Post("https://api.example/Api/Api/Sports_RunList", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f1约跑房间", jsonObject.toString());
                    String res = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    // optString gives "" when myRun is absent; that empty value is the test below
                    // for the user having no room of their own.
                    String myRun = jsonObject.optString("myRun");

                    Log.e("----", "onSuccess:= " + info);
                    Log.e("----", "myRunonSuccess:= " + myRun);
                    // Any re other than "1" keeps the previous otherRun, myRunRoom and panel
                    // state.
                    if ("1".equals(res)) {
                        Gson gson = new Gson();
                        PaoChangMingDan.InfoBean beanOtherRun = gson.fromJson(info, PaoChangMingDan.InfoBean.class);
                        // Points the field at a new list instead of clearing the old one, so the
                        // current adapter keeps the old rows until onFinished builds a new
                        // adapter.
                        otherRun = beanOtherRun.getOtherRun();
                        if (!"".equals(myRun)) {
                            F1AboutMyRunBean f1AboutMyRunBean = gson.fromJson(result, F1AboutMyRunBean.class);
                            myRunRoom = f1AboutMyRunBean.getMyRun();
                            ll_beginRun.setVisibility(View.GONE);
                            ll_MyRun.setVisibility(View.VISIBLE);
                            initMyRun();
                        } else {
                            ll_beginRun.setVisibility(View.VISIBLE);
                            ll_MyRun.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Building the adapter here, not in onSuccess, gives it whichever otherRun list
                // the field holds when the request ends, and the list is still rebuilt from that
                // list when the parse above fails.
                initData();
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * Fills the my-run panel from myRunRoom with the same rules a list row uses, through views
     * looked up in the activity layout. It re-attaches the panel's click listener on each refresh
     * that returns a room of the user's own.
     */
    private void initMyRun() {
        TextView tv_zhuangtai = findViewById(R.id.tv_zhuangtai);
        CountdownView tv_residueTime = findViewById(R.id.tv_residueTime);
        TextView tv_mubiao = findViewById(R.id.tv_mubiao);
        TextView tv_shichang = findViewById(R.id.tv_shichang);
        TextView peopleNum = findViewById(R.id.peopleNum);
        TextView tv_fangjianID = findViewById(R.id.tv_fangjianID);
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_man = findViewById(R.id.tv_man);
        TextView tv_girl = findViewById(R.id.tv_girl);
        ImageView iv_sex_img = findViewById(R.id.iv_sex_img);
        ImageView iv_head = findViewById(R.id.iv_head);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        TextView tv_shengyu = findViewById(R.id.tv_shengyu);

        findViewById(R.id.ll_room_run).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run_id = myRunRoom.getId();
                // run_status "1" opens the room with run_id alone; every other case adds leixing
                // "6", whatever status is.
                if ("1".equals(myRunRoom.getRun_status())) {
                    startActivity(new Intent(AboutRunActivity.this, F1MyRunRoomActivity.class)
                            .putExtra("run_id", run_id));
                } else if ("0".equals(myRunRoom.getStatus())) {
                    startActivity(new Intent(AboutRunActivity.this, F1MyRunRoomActivity.class).putExtra("leixing", "6")
                            .putExtra("run_id", run_id));
                } else {
                    startActivity(new Intent(AboutRunActivity.this, F1MyRunRoomActivity.class).putExtra("leixing", "6")
                            .putExtra("run_id", run_id));
                }

            }
        });
        String zhuangtai = myRunRoom.getStatus();
        if ("0".equals(zhuangtai)) {
            tv_zhuangtai.setText("邀约中");
            tv_zhuangtai.setBackgroundColor(Color.rgb(233, 97, 43));
            tv_shengyu.setText("开始剩余");
        } else {
            tv_zhuangtai.setText("进行中");
            tv_zhuangtai.setBackgroundColor(Color.rgb(241, 160, 58));
            tv_shengyu.setText("结束剩余");
        }
        tv_man.setText(myRunRoom.getMale_count() + "人");
        tv_girl.setText(myRunRoom.getFemale_count() + "人");
        String sex = myRunRoom.getSex();
        if ("1".equals(sex)) {
            iv_sex_img.setImageResource(R.drawable.man2x);
        } else {
            iv_sex_img.setImageResource(R.drawable.female2x);
        }

        // Unlike a list row, the room number is shown without the "ID " prefix.
        tv_fangjianID.setText(myRunRoom.getNum());
        x.image().bind(iv_head, myRunRoom.getHead_img(), MyApplication.getInstance().shopoptionsHead);
        long time = myRunRoom.getTims();
        tv_residueTime.start(time * 1000);
        // Same doubled progress math as a list row; a non-numeric run_time skips only the progress
        // bar.
        try {
            progressBar.setMax(Integer.parseInt(myRunRoom.getRun_time()) * 2 * 60);
            tv_residueTime.getProgress(progressBar, time * 2);
        } catch (Exception e) {
        }
        tv_mubiao.setText(myRunRoom.getKilometre() + "km");
        tv_shichang.setText(myRunRoom.getRun_time() + "min");
        peopleNum.setText(myRunRoom.getPeople() + "人");
        tv_name.setText(myRunRoom.getUsername());

    }

}

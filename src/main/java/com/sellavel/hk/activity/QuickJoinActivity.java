/*
 * Shows one quick-join running session fetched from the server and refreshes it every 15 seconds
 * while the Handler loop runs. upData posts the user's token; when re is "1", it parses the reply
 * with Gson into F1RunBean, keeps the sport list and calls initData. initData fills the views from
 * the first entry, starts a countdown, and makes the room panel open AboutRunRoomActivity for that
 * entry. onResume starts the polling loop, message 1 in myHandler fetches again and reschedules
 * itself, and onDestroy clears every pending message.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.activity.register.AboutRunRoomActivity;
import com.sellavel.hk.bean.F1RunBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class QuickJoinActivity extends AppCompatActivity {

    private  CircularImage iv_head;
    private ImageView left_to_right,right_to_left;
    private TextView tv_zhuangtai,tv_shengyu;
    private CountdownView tv_sheng_time;
    private TextView tv_man;
    private TextView tv_girl;
    private TextView tv_roomID;
    private TextView tv_name;
    private TextView tv_shichang;
    private TextView tv_mubiao;
    private LinearLayout ll_run_room;
    private  TextView tv_people;
    /**
     * Starts empty and is replaced wholesale by each successful fetch; initData and the panel
     * click read only index 0.
     */
    private List<F1RunBean.InfoBean.SportBean> sportBeen = new ArrayList<>();
    /**
     * Created as a field on the main thread, so its messages run on the main looper; message 1 is
     * the refresh tick.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Removing pending 1-messages before rescheduling leaves a single tick queued.
                    // For example, two onResume calls queue two ticks, and the first one handled
                    // drops the second, keeping one fetch per 15000 ms.
                    myHandler.removeMessages(1);
                    upData();
                    myHandler.sendEmptyMessageDelayed(1, 15000L);
                    break;


            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_join);
        initView();
        // The first fetch runs immediately; onResume, which follows onCreate, fetches again and
        // starts the timer.
        upData();
    }

    private void initView() {
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        left_to_right = findViewById(R.id.left_to_right);
        right_to_left = findViewById(R.id.right_to_left);
        // Setting a LinearInterpolator overrides the animation resource's interpolator, so the
        // arrow moves at a constant speed.
        Animation anim = AnimationUtils. loadAnimation(this , R.anim. left_to_right );
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        left_to_right.setAnimation(anim);
        ll_run_room = findViewById(R.id.ll_run_room);
        Animation animB = AnimationUtils. loadAnimation(this , R.anim. right_to_left );
        LinearInterpolator linB = new LinearInterpolator();
        animB.setInterpolator(linB);
        right_to_left.setAnimation(animB);
        tv_people = findViewById(R.id.tv_people);
        tv_shichang = findViewById(R.id.tv_shichang);
        tv_mubiao= findViewById(R.id.tv_mubiao);
        tv_sheng_time = findViewById(R.id.tv_sheng_time);
        tv_roomID = findViewById(R.id.tv_roomID);
        tv_name = findViewById(R.id.tv_name);
        tv_zhuangtai = findViewById(R.id.tv_zhuangtai);
        tv_man= findViewById(R.id.tv_man);
        tv_girl = findViewById(R.id.tv_girl);
        iv_head= findViewById(R.id.iv_head);
        tv_shengyu = findViewById(R.id.tv_shengyu);
    }

    private void initData() {
       // Status "0" shows the inviting state with time remaining until the start; any other value
       // shows the in-progress state with time remaining until the end.
       String zhuangtai = sportBeen.get(0).getStatus();
        if("0".equals(zhuangtai)){
            tv_zhuangtai.setText("邀约中");
            tv_zhuangtai.setBackgroundColor(Color.rgb(233,97,43));
            tv_shengyu.setText("开始剩余");
        }else{
            tv_zhuangtai.setText("进行中");
            tv_zhuangtai.setBackgroundColor(Color.rgb(241,160,58));
            tv_shengyu.setText("结束剩余");
        }
        tv_man.setText(sportBeen.get(0).getMale_count()+"人");
        tv_girl.setText(sportBeen.get(0).getFemale_count()+"人");
        tv_roomID.setText(sportBeen.get(0).getNum());
        //头像
        x.image().bind(iv_head, sportBeen.get(0).getHead_img() , MyApplication.getInstance().shopoptionsHead);
        // getTims is taken as seconds, because CountdownView.start expects milliseconds: 90
        // becomes 90000 and counts down from 1:30.
        long time=sportBeen.get(0).getTims();
        tv_sheng_time.start(1000 * time);
        tv_mubiao.setText(sportBeen.get(0).getKilometre()+"km");
        tv_shichang.setText(sportBeen.get(0).getRun_time()+"min");
        tv_people.setText(sportBeen.get(0).getPeople()+"人");
        tv_name.setText(sportBeen.get(0).getUsername());
        // The listener is set again on every refresh, and it reads sportBeen at tap time. The room
        // opened therefore reflects the latest fetch's full flag, status and id.
        findViewById(R.id.ll_run_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuickJoinActivity.this, AboutRunRoomActivity.class)
                        .putExtra("full", sportBeen.get(0).getFull())
                        .putExtra("jingxing", sportBeen.get(0).getStatus())
                        .putExtra("run_id", sportBeen.get(0).getId()));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume queues one delayed tick, and the handler drops duplicates when a tick fires.
        myHandler.sendEmptyMessageDelayed(1, 15000L);
        upData();
    }
    private void upData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        XUtil.Post("https://service.example/Api/Api/Sports_qjon", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f1kuaishujiaru", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {
                        // The room panel is made visible only after a successful reply; other
                        // replies leave the views as they were.
                        ll_run_room.setVisibility(View.VISIBLE);
                        Gson gson = new Gson();
                        // The raw result string is parsed a second time by Gson; the JSONObject
                        // above is used only to read re and to log.
                        F1RunBean f1RunBean = gson.fromJson(result, F1RunBean.class);
                        sportBeen = f1RunBean.getInfo().getSport();
                        initData();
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
    @Override
    protected void onDestroy() {
        if(myHandler != null){
            //移除所有待处理的消息和回调
            myHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}

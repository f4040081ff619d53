/*
 * Shows a run-mission result popup. The intent's "licheng" extra picks the completed or
 * not-completed title and icon. The run_id extra is posted to the game-over endpoint each time the
 * screen is created or resumed. The reply fills the user list, and the first user's ranking,
 * avatar, name, distance, time, calories and sex are bound to the views once the request finishes.
 * Both initView and upData read run_id, so initView must run first.
 */
package com.sellavel.hk.activity;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.F1RenWuWanChengBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/*F1跑步单独的界面，不是fragment的类*/

/*F1任务完成弹窗*/

public class MissionActivity extends BaseActivity {
    private RelativeLayout rl_close;
    private ImageView iv_1;
    private TextView tv_show1;
    private String run_id;
    private String licheng;
    private TextView tv_ranking;
    private CircularImage iv_head;
    private TextView tv_name;
    private TextView tv_mubiao;
    private TextView tv_time;
    private TextView tv_daka;
    private ImageView iv_sex;
    //个人信息
    private List<F1RenWuWanChengBean.InfoBean.UserBean> usetBean = new ArrayList<>();
    private List<F1RenWuWanChengBean.InfoBean.SpeedBean> speedBean = new ArrayList<F1RenWuWanChengBean.InfoBean.SpeedBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission);
        //Android4.4或更高版本实现 状态栏透明
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //设置高度为状态栏的高度
        findViewById(R.id.tv_zhuangtailan).setPadding(0, MyApplication.barHeight, 0, 0);
        // initView has to come before upData because upData posts the run_id field that initView
        // reads from the intent.
        initView();
        // On first launch onResume also calls upData, so the request is sent twice: once from here
        // and once from onResume.
        upData();
    }

    /**
     * Reads both intent extras. licheng must be present, because it is compared with equals and a
     * null value would throw.
     */
    private void initView() {
        run_id = getIntent().getStringExtra("run_id");
        licheng = getIntent().getStringExtra("licheng");
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_show1 = findViewById(R.id.tv_show1);
        iv_1 = findViewById(R.id.iv_1);
        tv_ranking = findViewById(R.id.tv_ranking);//目前排名第xx
        iv_head = findViewById(R.id.iv_head);//头像
        tv_name = findViewById(R.id.tv_name);//名字xxx
        tv_mubiao = findViewById(R.id.tv_mubiao);//跑步xkm
        tv_time = findViewById(R.id.tv_time);//xx:xx
        tv_daka = findViewById(R.id.tv_daka);
        iv_sex = findViewById(R.id.iv_sex);//男女图标

        // Only this exact text counts as finished. Any other value, including an empty string,
        // shows the not-completed title and icon.
        if (licheng.equals("恭喜已完成")) {
            //已完成
            tv_show1.setText("任务完成");
            iv_1.setImageResource(R.drawable.ic_yrun_img12);
        } else {
            //未完成
            tv_show1.setText("任务未完成");
            iv_1.setImageResource(R.drawable.ic_tankuang_cannot);
        }

    }

    /**
     * Runs from onFinished after both success and error. If the list is still empty, for example
     * because the request failed or re was not "1", the views keep their layout defaults.
     */
    private void setData() {
        if (usetBean != null && !usetBean.isEmpty()) {
            tv_ranking.setText("目前排名第" + usetBean.get(0).getRanking());
            // Each of these guards skips the view only for an exact empty string. A null value is
            // still passed on.
            if (!"".equals(usetBean.get(0).getHead_img())) {
                x.image().bind(iv_head, usetBean.get(0).getHead_img(), MyApplication.getInstance().shopoptionsHead);
            }
            if (!"".equals(usetBean.get(0).getUsername())) {
                tv_name.setText(usetBean.get(0).getUsername());
            }
            if (!"".equals(usetBean.get(0).getKcal())) {
                tv_daka.setText(usetBean.get(0).getKcal());
            }
            if (!"".equals(usetBean.get(0).getKilometre())) {
                tv_mubiao.setText(usetBean.get(0).getKilometre());
            }
            if (!"".equals(usetBean.get(0).getUsed())) {
                tv_time.setText(usetBean.get(0).getUsed());
            }
            //设置性别
            String sex = usetBean.get(0).getSex();
            // Only the string "1" picks the male icon. Any other value, null included, shows the
            // female icon.
            if ("1".equals(sex)) {
                iv_sex.setImageResource(R.drawable.man2x);
            } else {
                iv_sex.setImageResource(R.drawable.female2x);
            }
            //卡路里
            tv_daka.setText(usetBean.get(0).getKcal());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        upData();
    }

    /**
     * The token is added only when a logged-in user object exists, so a signed-out session posts
     * just run_id. The loading dialog opened here is closed in onFinished.
     */
    private void upData() {
        Map<String, Object> map = new HashMap<>();
        if(MyApplication.getInstance().userBean!=null)
            map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("run_id", run_id);
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Sports_gameover", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f1跑步结束", jsonObject.toString());
                    Log.i("===完成度", "" + licheng);
                    String info = jsonObject.optString("info");
                    // re "1" marks success. Any other value leaves the user list unchanged, and
                    // setData then redraws the previous data.
                    if ("1".equals(jsonObject.optString("re"))) {
                        JSONObject infos = new JSONObject(info);
                        Gson gson = new Gson();
                        // optString gives "" both when speed is missing and when it is an empty
                        // string. In that case the user array is copied field by field, which
                        // assumes "user" is present as an array. Otherwise the whole reply is
                        // mapped with Gson.
                        if ("".equals(infos.optString("speed"))) {
                            Log.e("---", "----" + infos.optString("user"));
                            JSONArray arr = infos.optJSONArray("user");
                            usetBean.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                F1RenWuWanChengBean.InfoBean.UserBean u = new F1RenWuWanChengBean.InfoBean.UserBean();
                                u.setSex(arr.optJSONObject(i).optString("sex"));
                                u.setUsername(arr.optJSONObject(i).optString("username"));
                                u.setUsed(arr.optJSONObject(i).optString("used"));
                                u.setHead_img(arr.optJSONObject(i).optString("head_img"));
                                u.setKcal(arr.optJSONObject(i).optString("kcal"));
                                u.setKilometre(arr.optJSONObject(i).optString("kilometre"));
                                u.setRanking(arr.optJSONObject(i).optString("ranking"));
                                usetBean.add(u);
                            }
                        } else {
                            F1RenWuWanChengBean f1renwuwancheng = gson.fromJson(result, F1RenWuWanChengBean.class);
                            // The field is replaced by Gson's list rather than cleared and
                            // refilled.
                            usetBean = f1renwuwancheng.getInfo().getUser();
                            speedBean = f1renwuwancheng.getInfo().getSpeed();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                //设置数据
                setData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }
}

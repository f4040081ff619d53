/*
 * Shows the user's current running plan with a list of other plans, and drives sending the plan to
 * a treadmill. Plan data comes from Plan_myPlan, requested on creation and again on each resume;
 * its callback fills infoBeen and nrecBeen, then rebuilds the recycler adapter and copies the
 * first infoBeen entry into the header views. The text of use_this_equipment doubles as state: it
 * decides whether a click uploads the plan (Plan_startPlan, then Plan_planPop and a full-screen
 * result dialog) or opens the run data screen. Tapping another plan checks it with Plan_planinfo
 * before opening its details, and the abandon button confirms and then cancels the plan.
 */
package com.sellavel.hk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.ethanco.circleprogresslibrary.CircleProgress;
import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.MyPlanBean;
import com.sellavel.hk.utils.FontTextView;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.SwitchView;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Handles its own view clicks and the reminder switch, keeping the two plan lists and the last
 * upload code in fields shared across the request callbacks.
 */
public class MyPlanActivity extends BaseActivity implements View.OnClickListener, SwitchView.OnStateChangedListener {

    private RecyclerView other_plan_recycler;
    /**
     * Other plans shown in the recycler. Plan_myPlan replaces the whole list, and onBind reads
     * this field each time, so binds see the latest list.
     */
    private List<MyPlanBean.InfoBeanX.NrecBean> nrecBeen=new ArrayList<>();
    /**
     * Current plan entries from the same response. Only index 0 is read, for the header, the
     * upload infoid and the run data screen.
     */
    private List<MyPlanBean.InfoBeanX.InfoBean> infoBeen=new ArrayList<>();
    private TextView use_this_left;
    private TextView use_this_equipment;
    private CircleProgress circleProgress;//圆形进度条
    private FontTextView tv_progress;//进度
    private TextView tv_progress_message;//进度描述
    /**
     * Plan id from the launching intent. It is sent with Plan_myPlan and Plan_cancelPlan and
     * forwarded as pid or mypid to the next screens.
     */
    private String pid;
    private TextView tv_gongli;//公里
    private TextView tv_lucheng;//预计路程
    private TextView tv_daka;//卡路里
    private TextView tv_xiaohao;//消耗
    private TextView tv_time;//时间

    private TextView tv_data_time;
    private TextView tv_lucheng_time;
    private TextView tv_time_data;
    private TextView tv_time2;
    private SwitchView switchButton;
    private ImageView iv_xuanzhuan;
    /**
     * Image URL from a Plan_planPop reply with re "1", bound into the result dialog. A reply
     * without it leaves the previous value in place.
     */
    private String urltan;
    /**
     * Last re code from Plan_startPlan. It is written in onSuccess and read in onFinished to
     * decide whether to start the spinner, and onError sets it to null.
     */
    private String shangchuan;
    private String isjihua;
    private TextView tv_title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_plan);
        initView();
        // Must come after initView, which assigns switchButton; the switch starts in the opened
        // state.
        switchButton.setOpened(true);
       // First load of plan data; onResume repeats this request each time the screen comes back to
       // the foreground.
       UpMyPlanData();

    }

    /**
     * Reads the pid extra, looks up the views and registers this activity as click and switch
     * listener. Later methods depend on these fields being set here.
     */
    private void initView() {
        isjihua = getIntent().getStringExtra("isjihua");
        use_this_left = findViewById(R.id.use_this_left);
        circleProgress= findViewById(R.id.myCircleProgress);
        tv_progress_message= findViewById(R.id.tv_progress_message);
        tv_progress= findViewById(R.id.tv_progress);
        pid = getIntent().getStringExtra("pid");
        iv_xuanzhuan = findViewById(R.id.iv_xuanzhuan);
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_gongli = findViewById(R.id.tv_gongli);
        tv_lucheng = findViewById(R.id.tv_lucheng);
        tv_daka = findViewById(R.id.tv_daka);
        tv_xiaohao = findViewById(R.id.tv_xiaohao);
        tv_time = findViewById(R.id.tv_time);
        tv_lucheng_time = findViewById(R.id.tv_lucheng_time);
        tv_data_time = findViewById(R.id.tv_data_time);
        tv_time_data = findViewById(R.id.tv_time_data);
        use_this_left.setOnClickListener(this);
        tv_time2 = findViewById(R.id.tv_time2);
        findViewById(R.id.rl_time).setOnClickListener(this);
        switchButton = findViewById(R.id.switchButton);


        other_plan_recycler = findViewById(R.id.other_plan_recycler);
        // Only the layout manager is set here. initData attaches the adapter once plan data has
        // been handled.
        other_plan_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        use_this_equipment = findViewById(R.id.use_this_equipment);
        use_this_equipment.setOnClickListener(this);
        findViewById(R.id.progress_details).setOnClickListener(this);
        findViewById(R.id.main_left).setOnClickListener(this);
        switchButton.setOnStateChangedListener(this);

    }

    /**
     * Copies the first current-plan entry into the header views and the progress circle. It is
     * called from onFinished of Plan_myPlan, so it also runs after a reply that loaded nothing;
     * the guard stops get(0) from throwing while infoBeen is still empty.
     */
    private void setData() {
        // 请求失败时没有计划数据可显示
        if (infoBeen == null || infoBeen.isEmpty()) {
            return;
        }
        tv_title_name.setText(infoBeen.get(0).getName());
        tv_gongli.setText(infoBeen.get(0).getKilometre()+"公里");
        tv_lucheng.setText("≈"+infoBeen.get(0).getKname());
        tv_daka.setText(infoBeen.get(0).getKcal()+"大卡");
        tv_xiaohao.setText(infoBeen.get(0).getRname());
        tv_time.setText(infoBeen.get(0).getRun_time()+"分钟");
        tv_time_data.setText(infoBeen.get(0).getTips());
        tv_title_name.setText(infoBeen.get(0).getName());
        tv_lucheng_time.setText("≈"+infoBeen.get(0).getLname());
        tv_data_time.setText(infoBeen.get(0).getToday());

        // One percent value drives both the label and the circle; a percent of 40 shows "40%" and
        // sets the circle to 40.
        tv_progress.setText( infoBeen.get(0).getPercent()+"%");
        tv_progress_message.setText(""+ infoBeen.get(0).getPer_tips());
        circleProgress.setProgress(infoBeen.get(0).getPercent());
        // Status "3" reveals the abandon button and turns the equipment button into the run data
        // entry. Other statuses leave both as they are here.
        if ("3".equals(infoBeen.get(0).getStatus())) {
            use_this_left.setVisibility(View.VISIBLE);
                use_this_equipment.setVisibility(View.VISIBLE);
                use_this_equipment.setText("跑步数据");
            }
        }

    /**
     * Builds a new adapter over the current nrecBeen each time plan data finishes loading, rather
     * than notifying an old one. This way the list reassigned in onSuccess is what gets shown.
     */
    private void initData() {
        other_plan_recycler.setAdapter(new BaseRVAdapter(this,nrecBeen) {
            @Override
            public int getLayoutId(int viewType) {

                return R.layout.item_all_plan;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.getTextView(R.id.tv_biaoqian).setText(nrecBeen.get(position).getLabel());
                holder.getTextView(R.id.tv_title).setText(nrecBeen.get(position).getTitle());
                holder.getTextView(R.id.tv_peoplenum).setText("| "+nrecBeen.get(position).getNum()+"人参加");
                ImageView iv_bg_image = holder.getImageView(R.id.iv_bg_image);
                Glide.with(MyPlanActivity.this).load(nrecBeen.get(position).getImg()).error(R.drawable.zhanweitu).into(iv_bg_image);

                ImageView image = holder.getImageView(R.id.iv_nanduima);
                // Difficulty strings "1" to "4" each pick their own image; any other value, for
                // example "5" or "0", falls through to the fifth image.
                if (nrecBeen.get(position).getDifficulty().equals("1")) {
                    image.setImageResource(R.drawable.img_plan_difficulty1);
                } else if (nrecBeen.get(position).getDifficulty().equals("2")) {
                    image.setImageResource(R.drawable.img_plan_difficulty2);
                } else if (nrecBeen.get(position).getDifficulty().equals("3")) {
                    image.setImageResource(R.drawable.img_plan_difficulty3);
                } else if (nrecBeen.get(position).getDifficulty().equals("4")) {
                    image.setImageResource(R.drawable.img_plan_difficulty4);
                } else {
                    image.setImageResource(R.drawable.img_plan_difficulty5);
                }
                // The click uses the position captured at bind time and asks the server about that
                // plan before opening it.
                holder.getView(R.id.rl_max).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpISJihuData(position);
                    }
                });
            }

        });

    }

    /**
     * Posts the tapped plan's pid, plus the token when a user bean exists, to Plan_planinfo. A
     * progress dialog is shown first and closed in onFinished.
     */
    private void UpISJihuData(final int position) {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());

        }
        map.put("pid", nrecBeen.get(position).getPid());
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Plan_planinfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===判断是否存在计划", "onSuccess=" + jsonObject.toString());
                    // re "1" opens the tapped plan's details, with its pid as runId and this
                    // screen's pid as mypid, and finishes this screen. re "0" shows the server's
                    // info text, and other codes do nothing.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Intent intent = new Intent(MyPlanActivity.this, NewPlanDetails.class)
                                .putExtra("runId", nrecBeen.get(position).getPid())
                                .putExtra("mypid", pid).putExtra("tui", "2");
                        startActivity(intent);
                        finish();
                    } else if ("0".equals(jsonObject.optString("re"))) {
                        String info = jsonObject.optString("info");
                        MyToast(info);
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
        });
    }

    // 硬件按键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press opens MainActivity, then super still handles the key, so the default back
        // behaviour runs as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() ==
                KeyEvent.ACTION_DOWN)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_left:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.rl_time:
                // Hour and minute picker for the reminder time. The pick is formatted as 24-hour
                // HH:mm, so 7:05 pm becomes "19:05", and it is written into tv_time2.
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        tv_time2.setText(formatter.format(date));
                    }
                })
                        .setType(TimePickerView.Type.HOURS_MINS)//只显示时、分
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setContentSize(18)//滚轮文字大小
                        .setTitleSize(20)//标题文字大小
                        .setTitleText("提醒时间")//标题文字
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTitleColor(getResources().getColor(R.color.text_three))//标题文字颜色
                        .setSubmitColor(getResources().getColor(R.color.textjuhuang))//确定按钮文字颜色
                        .setCancelColor(getResources().getColor(R.color.textjuhuang))//取消按钮文字颜色
                       .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色
                       .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                        .setLabel(null, null, null, ":", "", null)//小时后显示冒号，分钟不带单位
                       .isDialog(true)//是否显示为对话框样式
                        .build();
                pvTime.show();
                break;
            case R.id.use_this_equipment:
                // The button text acts as the mode: "上传至跑步机" uploads the plan, and "跑步数据" opens
                // the run data screen for infoBeen's first entry. Any other text does nothing.
                if (use_this_equipment.getText().toString().equals("上传至跑步机")) {
                    upShangChuan();
                } else if (use_this_equipment.getText().toString().equals("跑步数据")) {
                    startActivity(new Intent(this, RunProcessActivity.class)
                            .putExtra("type", "1")
                            .putExtra("infoid", infoBeen.get(0).getInfoid()));
                }
                break;
            case R.id.progress_details:
                // Opens the plan settings screen for the same pid; onResume reloads the plan when
                // the user comes back.
                Intent intent = new Intent(this, SetMyPlanActivity.class).putExtra("pid",pid);
                startActivity(intent);
                break;
            case R.id.use_this_left:
                // Asks for confirmation first; the cancel request is sent only from the dialog's
                // listener.
                runfinish();
                break;
        }
    }
    /**
     * Cancels the current plan by pid and opens MainActivity on re "1" without finishing this
     * screen. getString throws JSONException when re is missing, which is caught and logged.
     */
    private void UpQuXiaoJiHua() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("pid",pid );
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Plan_cancelPlan", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===quxiangjihu=", jsonObject.toString());
                    if ("1".equals(jsonObject.getString("re"))){
                        startActivity(new Intent(MyPlanActivity.this,MainActivity.class));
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

    /**
     * Shows the give-up prompt through BaseActivity's showDialogv7, passing a listener that sends
     * the cancel request.
     */
    private void runfinish() {
        showDialogv7("计划还未完成，现在就放弃？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UpQuXiaoJiHua();

            }
        });

    }

    /**
     * Sends infoBeen's first infoid to Plan_startPlan and acts on the re code. "1" and "3" each
     * lead to a Plan_planPop request, with type 1 or 2. "2" opens the add-equipment screen with a
     * prompt to connect a device. No progress dialog is shown here; the spinning iv_xuanzhuan
     * takes its place.
     */
    private void upShangChuan() {
        Map<String, Object> map = new HashMap<>();
        // The token is put in only when it is not empty.
        if (!"".equals(MyApplication.getInstance().userBean.getToken())) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("infoid", infoBeen.get(0).getInfoid());
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                Object key = it.next();
                // Token values are masked as *** in the log; other parameters are logged as they
                // are.
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("--上传跑步机参数--"+key, ":" + value+ "\n");
            }
        }
        XUtil.Post("https://api.example/Api/Api/Plan_startPlan", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f1上传跑步机", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    // Kept in a field so that onFinished can choose whether to start the spinner.
                    shangchuan = re;
                    if ("1".equals(re)) {
                        upTanChuan(1);
                    } else if ("2".equals(re)) {
                        Intent addEquipment = new Intent(MyPlanActivity.this, AddEquipmentActivity.class);
                        startActivity(addEquipment);
                        MyToast("请连接设备");
                    } else if ("3".equals(re)) {
                        upTanChuan(2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Codes "1" and "3" both lead to a result dialog, so the equipment button is
                // hidden and iv_xuanzhuan spins at a steady rate until that dialog's close button
                // clears it. For "2", or after onError, the button stays.
                if ("1".equals(shangchuan) || "3".equals(shangchuan)) {
                    use_this_equipment.setVisibility(View.GONE);
                    iv_xuanzhuan.setVisibility(View.VISIBLE);
                    Animation anim = AnimationUtils.loadAnimation(MyPlanActivity.this, R.anim.left_to_right2);
                    LinearInterpolator lin = new LinearInterpolator();
                    anim.setInterpolator(lin);
                    iv_xuanzhuan.setAnimation(anim);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
                // Clearing the code keeps onFinished from starting the spinner for a failed
                // request.
                shangchuan = null;
            }
        });
    }

    /**
     * Fetches the result dialog's image from Plan_planPop. Type 1 follows a plan sent to the
     * treadmill and type 2 an upload that did not succeed; the same number is passed on to
     * setTanChuang.
     */
    private void upTanChuan(final int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                Object key = it.next();
                Object value = map.get(key);
                Log.e("--上传跑步机弹窗--"+key, ":" + value+ "\n");
            }
        }
        XUtil.Post("https://api.example/Api/Api/Plan_planPop", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f1上传跑步机弹窗", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {
                        // Only re "1" updates urltan; in any other case the dialog uses whatever
                        // URL was stored before, or none.
                        urltan = jsonObject.optString("info");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The dialog is opened from onFinished rather than onSuccess, so a reply without
                // re "1" still shows it, with the old image URL.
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
     * Builds the full-screen result dialog. Type 1 shows the sent-to-treadmill message and type 2
     * the upload-failed message with a hint to power on and bind by scanning; other values keep
     * the layout's own texts.
     */
    private void setTanChuang(final int type) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_run_tanchuang, null);
        TextView dialog_title1 = view.findViewById(R.id.dialog_title1);
        TextView dialog_title2 = view.findViewById(R.id.dialog_title2);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        ImageView iv_shangchuan = view.findViewById(R.id.iv_shangchuan);
        ImageView imag = view.findViewById(R.id.imag);
        if (type == 1) {
            dialog_title1.setText("方案已传送至跑步机");
            dialog_title2.setText("请在跑步机屏幕上确认");
            iv_shangchuan.setImageResource(R.drawable.ic_tankuang_right2x);
        } else if (type == 2) {
            //异常
            dialog_title1.setText("上传未成功");
            dialog_title2.setText("请确认开机-扫码绑定账号");
            iv_shangchuan.setImageResource(R.drawable.ic_tankuang_cannot2x);
        }
        // Loads urltan into the dialog image using the app's shared plan image options.
        x.image().bind(imag, urltan, MyApplication.getInstance().jihuashopoptions);
        builder.setView(view);
        final android.support.v7.app.AlertDialog show = builder.show();
        Window dialogWindow = show.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Display height and width are used unchanged, so the dialog covers the whole screen.
        // These values take effect through setAttributes below, after the dialog is shown.
        lp.height = (int) (d.getHeight() * 1); //高度设置为屏幕高度
        lp.width = (int) (d.getWidth() * 1); //宽度设置为屏幕宽度
        dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_plan_yuyuechenggong));
        dialogWindow.setAttributes(lp);

        // Closing stops and hides the spinner and restores the buttons for the outcome. Type 1
        // switches to run data with abandon shown; type 2 offers the upload again and hides
        // abandon.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_xuanzhuan.clearAnimation();
                iv_xuanzhuan.setVisibility(View.GONE);
                if (type == 1) {
                    use_this_left.setVisibility(View.VISIBLE);
                    use_this_equipment.setVisibility(View.VISIBLE);
                    use_this_equipment.setText("跑步数据");
                } else if (type == 2) {
                    use_this_left.setVisibility(View.GONE);
                    use_this_equipment.setVisibility(View.VISIBLE);
                    use_this_equipment.setText("上传至跑步机");
                }
                show.dismiss();

            }
        });
    }

    private void upLoad() {
        Map<String, Object> map = new HashMap<>();

        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("type", 1);
        map.put("infoid", infoBeen.get(0).getInfoid());

        showDialog();
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                Object key = it.next();
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("--计划连接设备--"+key, value + "\n");
            }
        }
        XUtil.Post("https://api.example/Api/Api/Plan_startPlan", map, new MyCallBack<String>() {


            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    Log.e("-计划连接设备--", "onSuccess:= " + jsonObject.toString());
                    if ("2".equals(re)) {
                        Intent addEquipment = new Intent(MyPlanActivity.this, AddEquipmentActivity.class);
                        startActivity(addEquipment);
                        MyToast("请连接设备");

                    } else {
                        startActivity(new Intent(MyPlanActivity.this, RunProcessActivity.class)
                                .putExtra("type", "1")
                                .putExtra("infoid", infoBeen.get(0).getInfoid()));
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
                super.onError(ex, isOnCallback);
                closeDialog();
            }
        });
    }

    /**
     * Shows the reminder row and marks the switch opened; toggleToOff hides the row and marks it
     * closed.
     */
    @Override
    public void toggleToOn(View view) {
        findViewById(R.id.is_remind).setVisibility(View.VISIBLE);

        switchButton.setOpened(true);
    }

    @Override
    public void toggleToOff(View view) {
        findViewById(R.id.is_remind).setVisibility(View.GONE);
        switchButton.setOpened(false);
    }

    /**
     * Reloads plan data each time the screen becomes visible again, so the header and list follow
     * the server's current plan after returning from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UpMyPlanData();
    }

    /**
     * Loads the current plan. The if block opened below closes only after the request, so when
     * there is no user bean nothing happens: no log, no progress dialog and no request.
     */
    private void UpMyPlanData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean!=null){
            map.put("token", MyApplication.getInstance().userBean.getToken());

        // Still inside the user-bean block; pid comes from the launching intent.
        map.put("pid", pid);
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                Object key = it.next();
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("--我的计划id--" + key, value + "\n");
            }
        }
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Plan_myPlan", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f1My我的计划=", jsonObject.toString());
                    // On re "1" both lists are replaced from the parsed MyPlanBean. Status "1" on
                    // the first entry reveals the abandon and run data buttons, as status "3" does
                    // in setData.
                    if ("1".equals(jsonObject.getString("re"))) {
                        Gson gson = new Gson();
                        MyPlanBean myPlanBean = gson.fromJson(result, MyPlanBean.class);
                        nrecBeen = myPlanBean.getInfo().getNrec();
                        infoBeen = myPlanBean.getInfo().getInfo();
                        if ("1".equals(infoBeen.get(0).getStatus())) {
                            use_this_left.setVisibility(View.VISIBLE);
                            use_this_equipment.setVisibility(View.VISIBLE);
                            use_this_equipment.setText("跑步数据");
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
                // Runs after the reply is handled. The adapter is rebuilt from nrecBeen and the
                // header filled by setData, whose guard leaves it untouched when no plan was
                // loaded.
                initData();
                setData();
            }

        });
        }
    }

}

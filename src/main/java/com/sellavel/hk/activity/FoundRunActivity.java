/*
 * Lets the user set up a group run (start time, duration, target distance and number of runners)
 * and submit it to the server. On create it fills the picker option lists and requests the user's
 * pre-create info: name, room number, avatar and sex. The room number is kept in numId for the
 * later create request. Tapping the found button checks the form, then asks the server whether a
 * run already exists. A "1" reply leads straight to creation; any other reply offers to clear the
 * existing run. Creation turns the chosen HH:mm into a full date-time, posts it with the form
 * values, and on success returns RESULT_OK and finishes.
 */
package com.sellavel.hk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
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
 * Serves as the listener for both seek bars and for every clickable view registered in initView,
 * dispatching on view id.
 */
public class FoundRunActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private static final String TAG = "FoundRunActivity";
    private RelativeLayout rl_close;
    private SeekBar progressBar;
    private SeekBar progressBar2;
    /**
     * Hour column of the start-time picker: 12 two-digit hours starting at the current hour and
     * wrapping after 23.
     */
    private List<String> typeList = new ArrayList<String>();
    /**
     * Minute column "00" to "59"; typeListF holds only ":", so the middle picker column is a fixed
     * separator.
     */
    private List<String> typeListM = new ArrayList<String>();
    private List<String> typeListF = new ArrayList<String>();
    private TextView tv_time;
    private TextView tv_found, tv_run_time;
    private int time;
    private ImageView iv_run_rime;
    /**
     * Duration options "5分钟" to "60分钟" (56 entries); the picker strips the two-character suffix to
     * leave just the number.
     */
    private List<String> runtime = new ArrayList<String>();
    private ImageView img_sex;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_room;
    /**
     * Room number from the pre-create response, sent as "num" when creating; it stays null until
     * that response arrives.
     */
    private String numId;
    private TextView tv_mileage;//公里数
    private TextView tv_number_people;//跑场人数

    /**
     * Views must be looked up before the pre-create request starts, because its callback writes
     * into tv_name, tv_room and the images.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_run);

        initView();
        initData();

        UpDataPaoChangUserXINXI();

    }


    private void initView() {

        tv_found = findViewById(R.id.tv_found);

        tv_time = findViewById(R.id.tv_time);

        // The default start time is one minute after now; at 23:59 the minute becomes 60, so it
        // resets to 0 and the hour becomes (23+1)%24 = 0, giving "0:00".
        SimpleDateFormat DHformat = new SimpleDateFormat("HH");//设置日期格式
        SimpleDateFormat DMformat = new SimpleDateFormat("mm");
        String DHtime = DHformat.format(new Date());// new Date()为获取当前系统时间
        String DMtime = DMformat.format(new Date());// new Date()为获取当前系统时间

        int htime = Integer.parseInt(DHtime);
        int mtime = Integer.parseInt(DMtime);
        mtime += 1;
        if (mtime > 59) {
            mtime = 0;
            htime = (htime + 1) % 24;
        }
        // Only the minute is zero-padded, so 9:05 shows as "9:05"; the later split on ":" parses
        // either form.
        if (mtime < 10) {
            tv_time.setText(htime + ":0" + mtime);
        } else {
            tv_time.setText(htime + ":" + mtime);
        }


        // rl_time opens the three-column start-time picker and rl_run_time opens the duration
        // picker.
        findViewById(R.id.rl_time).setOnClickListener(this);

        findViewById(R.id.rl_run_time).setOnClickListener(this);
        tv_run_time = findViewById(R.id.tv_run_time);
        iv_run_rime = findViewById(R.id.iv_run_rime);
        tv_name = findViewById(R.id.tv_name);
        tv_room = findViewById(R.id.tv_room);

        iv_head = findViewById(R.id.iv_head);
        img_sex = findViewById(R.id.img_sex);

        tv_found.setOnClickListener(this);
        tv_mileage = findViewById(R.id.tv_mileage);
        tv_number_people = findViewById(R.id.tv_number_people);

        // The seek bars drive the mileage and people text views through onProgressChanged, and the
        // found-button checks read those texts back.
        progressBar = this.findViewById(R.id.progressBar);
        progressBar2 = this.findViewById(R.id.progressBar2);
        progressBar.setOnSeekBarChangeListener(this);
        progressBar2.setOnSeekBarChangeListener(this);

        findViewById(R.id.rl_close).setOnClickListener(this);

    }

    private void initData() {


        //时间选择器

        SimpleDateFormat Hformat = new SimpleDateFormat("HH");//设置日期格式
        SimpleDateFormat Mformat = new SimpleDateFormat("mm");
        String Htime = Hformat.format(new Date());// new Date()为获取当前系统时间
        String Mtime = Mformat.format(new Date());// new Date()为获取当前系统时间

        int htime = Integer.parseInt(Htime);
        int mtime = Integer.parseInt(Mtime);


        // Starting one below and incrementing first puts the current hour at index 0; at 22:xx the
        // list runs 22, 23, 00, 01 … 09.
        htime -= 1;
        for (int i = 0; i < 12; i++) {
            htime++;
            if (htime >= 24) {
                htime = 0;
            }
            if (htime < 10) {
                typeList.add("0" + htime);
            } else {
                typeList.add(htime + "");
            }
        }


        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                typeListM.add("0" + i);
            } else {
                typeListM.add(i + "");
            }
        }
        typeListF.add(":");


        // Inclusive bounds give 56 entries, so picker index 0 is 5 minutes and index 55 is 60
        // minutes.
        for (int t = 5; t <= 60; t++) {
            runtime.add(t + "分钟");
        }


    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.progressBar:
                // Each progress step is half a kilometre: progress 7 shows "3.5", so passing the 1
                // km check needs progress of at least 2.
                double kilometre = (double) seekBar.getProgress() / 2;
                tv_mileage.setText(String.valueOf(kilometre));
                break;
            case R.id.progressBar2:

                // The runner count is the raw progress, and the found button requires at least 2.
                tv_number_people.setText(String.valueOf(seekBar.getProgress()));
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.rl_time:
                //时间选择器


                showTimePopPositionWindow();
                break;
            case R.id.rl_run_time:

                showPopPositionWindow();
                break;
            case R.id.tv_found:


                if ("0".equals(Integer.parseInt(tv_run_time.getText().toString()) < 5)) {
                    MyToast("跑步时间不能少于5分钟");
                } else if (Double.parseDouble(tv_mileage.getText().toString()) < 1) {
                    MyToast("目标里程不能少于1公里");
                } else if (Integer.parseInt(tv_number_people.getText().toString()) < 2) {
                    MyToast("跑场不能少于2人");
                } else {
                    // Reached only after the mileage and people checks pass; each check parses its
                    // text view, so those texts must hold plain numbers, as the seek-bar callbacks
                    // and duration picker write them.
                    isJiaRuPaoChang();
                }

                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Asks the server whether the user already has a run. A reply of re "1" goes straight to
     * creation; any other value, including a missing re, shows the clear-run dialog. JSON errors
     * are only printed.
     */
    private void isJiaRuPaoChang() {

        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }

        XUtil.Post("https://sports-api.example/Api/Api/Sports_getSports", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    Log.e("==chuangjian判断是否有跑场", jsonObject.toString());
                    String re = jsonObject.optString("re");

                    if ("1".equals(re)) {
                        UpDataChuangJianPaoChang();
                    } else {
                        // Confirming only ends the existing run through clearRun; the user must
                        // tap found again to create a new one.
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


    //token，类型
    private void UpDataPaoChangUserXINXI() {
        // Sends the token and user type when a user is logged in, otherwise an empty map. The
        // loading dialog shown here is closed in onFinished.
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            Log.e(TAG, "===00000000");
            map.put("type", MyApplication.getInstance().userBean.getType());
            Log.e(TAG, "===11111111  " + MyApplication.getInstance().userBean.getType());
        }

        showDialog();
        XUtil.Post("https://sports-api.example/Api/Api/Sports_PreCreateRun", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e(TAG, "===chuangjian2" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    String headimg = jsonObject.optString("back_img");
                    String username = jsonObject.optString("username");
                    String sexstau = jsonObject.optString("sex");
                    // numId is assigned before re is checked, so a failure reply also overwrites
                    // it, with "" when "num" is absent, since optString returns "" for missing
                    // keys.
                    numId = jsonObject.optString("num");
                    if ("1".equals(re)) {
                        tv_name.setText(username);

                        tv_room.setText("房间ID：" + numId);

                        // Loads the avatar URL into iv_head through the xUtils image loader, using
                        // the application's shared head-image options.
                        x.image().bind(iv_head, headimg, MyApplication.getInstance().shopoptionsHead);

                        // Only sex "1" picks the male icon; any other value, including an empty
                        // one, picks the female icon.
                        if ("1".equals(sexstau)) {
                            img_sex.setImageResource(R.drawable.man2x);
                        } else {
                            img_sex.setImageResource(R.drawable.female2x);
                        }
                    }




                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Log.e(TAG, "===000");
                closeDialog();
            }
        });
    }


    /**
     * Builds the create request from the form and posts it; begintime is the chosen clock time
     * placed on today's or tomorrow's date.
     */
    private void UpDataChuangJianPaoChang() {
        Map<String, Object> map = new HashMap<>();
        String begintime2 = tv_time.getText().toString();
        SimpleDateFormat formattime = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
        Date day = new Date();// new Date()为获取当前系统时间
        String[] hm = begintime2.split(":");
        // Compares times as HHmm integers: 08:05 becomes 805. A chosen 0:30 (30) is below a
        // current 2315, so it moves to the next day; an equal time stays today.
        if (Integer.parseInt(hm[0]) * 100 + Integer.parseInt(hm[1]) < Integer.parseInt(new SimpleDateFormat("HHmm").format(day))) {
            day = new Date(day.getTime() + 24 * 3600 * 1000L);//已过的时刻是明天的
        }
        String begintime = formattime.format(day);
        Log.e("time=-===", begintime);


        // Sent as "<yyyy/MM/dd> <H:mm>:00"; the hour keeps whatever padding tv_time had, so it is
        // single-digit for the default text and two-digit after a picker choice.
        map.put("begintime", begintime + " " + begintime2 + ":00");


        String runtime = tv_run_time.getText().toString();
        String people = tv_number_people.getText().toString();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            Log.e(TAG, "===0111");

        }
        // Sends whatever the pre-create reply left in numId, which is null if that reply has not
        // arrived yet.
        map.put("num", numId);  //房间号
        map.put("run_time", runtime); //限制时间
        map.put("kilometre", tv_mileage.getText().toString());//里程
        map.put("people", people); //跑步人数

        //遍历出所有的键
        Set<String> keys = map.keySet();

        // Logs each parameter for debugging, printing "***" in place of the token value.
        if (keys != null) {
            //遍历出所有的值
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                Object value = map.get(key);
                Log.e("--111--" + key, "===" + ("token".equals(key) ? "***" : value) + "\n");
            }
        }

        showDialog();
        XUtil.Post("https://sports-api.example/Api/Api/Sports_CreateRun", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e(TAG, "===chuangjian:onsuccess" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    String re = json.optString("re");
                    String info = json.optString("info");
                    Log.e("sexinfo", info);
                    // On success the caller receives RESULT_OK, the user's run flag is set to 1
                    // and the screen finishes; the server's info toast shows in both cases.
                    if ("1".equals(re)) {

                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        MyApplication.getInstance().userBean.setIsboolerRun(1);
                        finish();
                    }

                    Toast.makeText(getApplication(), info, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                Log.e(TAG, "===111");
                closeDialog();
            }
        });
    }


    /**
     * Single-column duration picker over runtime; choosing "25分钟" writes "25" to tv_run_time.
     */
    private void showPopPositionWindow() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(FoundRunActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = runtime.get(options1);
                        // This local runtime shadows the field of the same name inside the
                        // callback.
                        String runtime = tx.substring(0, tx.length() - 2);
                        tv_run_time.setText(runtime);

                    }
                })

                .setSubmitText("确定")//确定按钮文字
                .setCancelText("设置跑步时间")//取消按钮文字

                .setSubCalSize(18)//确定和取消文字大小
                .setSubmitColor(Color.rgb(232, 95, 43))//确定按钮文字颜色
                .setCancelColor(Color.rgb(232, 95, 43))//取消按钮文字颜色
                .setTitleBgColor(Color.rgb(255, 255, 255))//标题背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setDividerColor(Color.rgb(255, 255, 255))
                .build();
        pvOptions.setPicker(runtime);//一级选择器
        pvOptions.show();
    }


    /**
     * Three-column picker: hours, the ":" separator and minutes; picking "07", ":" and "30" writes
     * "07:30" to tv_time. Columns do not wrap because setCyclic is false.
     */
    private void showTimePopPositionWindow() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(FoundRunActivity.this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = typeList.get(options1) + typeListF.get(option2) + typeListM.get(options3);

                        SimpleDateFormat formattime = new SimpleDateFormat("HH");//设置日期格式
                        SimpleDateFormat Mformatime = new SimpleDateFormat("mm");//设置日期格式
                        String begintime = formattime.format(new Date());// new Date()为获取当前系统时间
                        String Mbegintime = formattime.format(new Date());// new Date()为获取当前系统时间

                        int hbegintime = Integer.parseInt(begintime);
                        int mhbegintime = Integer.parseInt(Mbegintime);

                        tv_time.setText(tx);
                    }
                })

                .setSubmitText("确定")//确定按钮文字
                .setCancelText("设置时间")//取消按钮文字

                .setSubCalSize(18)//确定和取消文字大小

                .setSubmitColor(Color.rgb(232, 95, 43))//确定按钮文字颜色
                .setCancelColor(Color.rgb(232, 95, 43))//取消按钮文字颜色
                .setTitleBgColor(Color.rgb(255, 255, 255))//标题背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setCyclic(false, false, false)//循环与否
                .setDividerColor(Color.rgb(255, 255, 255))
                .build();
        pvOptions.setNPicker(typeList, typeListF, typeListM);//三级选择器
        pvOptions.show();
    }

    /**
     * Asks the server to end the user's current run and toasts the reply's info whatever re is.
     */
    private void clearRun() {

        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }

        XUtil.Post("https://sports-api.example/Api/Api/Sports_overSports", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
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
}

/*
 * Verifies a phone number with an SMS code, then either registers the account or opens
 * VeriftPhonePasswordActivity. Tapping tv_gain checks the number, asks the server to send a code
 * and starts a 60-second countdown on that button. Tapping tv_sign runs three posts in a chain,
 * each one started from the previous one's success callback: check the code, check the mobile,
 * then register. The shared user bean in MyApplication supplies the profile fields for
 * registration. After registration it also receives the returned token, type and chat id, which
 * are saved to preferences as well.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.ConfirmUtils;
import com.sellavel.hk.utils.CountDownTimerUtils;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for every tappable view, so all taps go through the single
 * onClick switch.
 */
public class SanFangYanZhengActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_close;
    private TextView tv_sign;
    /**
     * Set only when tv_sign is tapped. The mobile check and registration requests read this field,
     * not the text box, so they use the number as it was at that tap.
     */
    private String phone;
    private TextView tv_code86;
    private TextView tv_shurukuang;
    private TextView tv_shurukuangB;
    private CheckBox cboxButton;
    private LinearLayout ll_shurukuang;
    private LinearLayout ll_shurukuangB;
    private RelativeLayout rl_shurukuangB;
    private RelativeLayout rl_shurukuang;
    private EditText et_autu;
    private EditText et_phone;
    private TextView tv_gain;
    /**
     * Code text captured at the tv_sign tap and used only for checkInput's emptiness test. The
     * requests themselves read et_autu again.
     */
    private String autu;
    private TextView tv_title;
    private ImageView iv_show;
    private TextView tv_deal;
    private String code;
    private int type;
    /**
     * Intent extra that only chooses the title; a missing extra arrives as null.
     */
    private String mima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_san_fang_deng_lu_yan_zheng);
        initView();
        initData();
    }

    /**
     * Looks up the views and attaches listeners; it must run before initData, whose watchers use
     * et_phone, et_autu, tv_sign and both container layouts.
     */
    private void initView() {
        Intent intent = getIntent();
        mima = intent.getStringExtra("mima");
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_sign = findViewById(R.id.tv_sign);
        tv_sign.setOnClickListener(this);
        tv_deal = findViewById(R.id.tv_deal);
        tv_deal.setOnClickListener(this);
        cboxButton = findViewById(R.id.cboxButton);
        tv_shurukuang = findViewById(R.id.tv_shurukuang);
        tv_shurukuangB = findViewById(R.id.tv_shurukuangB);
        tv_shurukuang.setOnClickListener(this);
        tv_shurukuangB.setOnClickListener(this);
        iv_show = findViewById(R.id.iv_show);

        et_autu = findViewById(R.id.et_autu);
        et_phone = findViewById(R.id.et_phone);
        tv_gain = findViewById(R.id.tv_gain);
        tv_sign = findViewById(R.id.tv_sign);
        tv_code86 = findViewById(R.id.tv_code86);
        tv_code86.setOnClickListener(this);

        iv_show.setOnClickListener(this);
        tv_gain.setOnClickListener(this);

        ll_shurukuang = findViewById(R.id.ll_shurukuang);
        ll_shurukuang.setOnClickListener(this);
        ll_shurukuangB = findViewById(R.id.ll_shurukuangB);

        tv_title = findViewById(R.id.tv_title);


        rl_shurukuangB = findViewById(R.id.rl_shurukuangB);
        rl_shurukuang = findViewById(R.id.rl_shurukuang);
        ll_shurukuangB.setOnClickListener(this);

        // Constant-first equals is null-safe, so any value other than "1", including a missing
        // extra, gives the second title.
        if ("1".equals(mima)) {
            tv_title.setText("忘记密码");
        } else {
            tv_title.setText("验证手机");
        }
    }

    /**
     * Two mirrored watchers keep tv_sign's colour in step with both fields. Only when the code has
     * 6 characters and the phone has 11 is the darker rgb(78,77,101) used; every other combination
     * shows rgb(129,132,149).
     */
    private void initData() {
        et_autu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is the text before the edit, so an empty s means the first character is about
                // to be typed. That highlights ll_shurukuangB and resets ll_shurukuang.
                if (s.length() == 0) {
                    ll_shurukuangB.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
                    ll_shurukuang.setBackgroundResource(R.drawable.login_zhuce);
                }
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the code after the edit, and the phone length is read live. Example: phone
                // already has 11 digits and the code goes from 5 to 6 characters, so the button
                // darkens; deleting one character lightens it again.
                if (s.length() == 6 && et_phone.getText().toString().length() == 11) {
                    tv_sign.setBackgroundColor(Color.rgb(78, 77, 101));
                } else {
                    tv_sign.setBackgroundColor(Color.rgb(129, 132, 149));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Mirror of the code field's rule: typing into an empty phone field highlights
                // ll_shurukuang and resets ll_shurukuangB.
                if (s.length() == 0) {
                    ll_shurukuang.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
                    ll_shurukuangB.setBackgroundResource(R.drawable.login_zhuce);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same test with the roles swapped, so whichever field finishes last decides the
                // colour.
                if (s.length() == 11 && et_autu.getText().toString().length() == 6) {
                    tv_sign.setBackgroundColor(Color.rgb(78, 77, 101));
                } else {
                    tv_sign.setBackgroundColor(Color.rgb(129, 132, 149));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Java matches case labels by value, not by position. The two cases after default
        // therefore still run for their ids.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_gain: {
                /*发送验证码*/
                String phone = et_phone.getText().toString();

                // Nothing is sent and no countdown starts for a number that fails
                // ConfirmUtils.isMobileNO.
                if (!ConfirmUtils.isMobileNO(phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is asynchronous. The countdown below starts immediately, whatever
                // the server later answers.
                uploadYanZheng(phone);
                //开始计数
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_gain, 60000, 1000);
                mCountDownTimerUtils.start();
                break;
            }
            // Captures both fields into the activity fields before validation, since the later
            // callbacks rely on this.phone.
            case R.id.tv_sign:
                /*对验证码进行验证*/
                this.phone = et_phone.getText().toString();
                autu = et_autu.getText().toString();
                checkInput();
                break;
            // Any other registered view, such as iv_show, tv_deal, tv_code86 or the two layouts,
            // does nothing here.
            default:
                break;

            case R.id.tv_shurukuang:
                tv_shurukuang.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
                tv_shurukuangB.setBackgroundResource(R.drawable.login_zhuce);
                break;
            case R.id.tv_shurukuangB:
                tv_shurukuangB.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
                tv_shurukuang.setBackgroundResource(R.drawable.login_zhuce);
                break;
        }
    }

    /**
     * A valid number with a non-empty code starts the chain. An invalid number shows a toast. A
     * valid number with an empty code does nothing at all.
     */
    private void checkInput() {

        if (ConfirmUtils.isMobileNO(phone) && !autu.equals("")) {
            upYanZhengYan();
        } else if (!ConfirmUtils.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Second step, reached only after the code check passes. It asks the server about this.phone
     * with the fixed "+86" prefix and the type from the shared user bean.
     */
    private void upJianCePhone() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("ptype", "+86");
        map.put("type", MyApplication.getInstance().userBean.getType());

        XUtil.Post("https://api.example/Api/Api/User_checkMobile", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String results = jsonObject.optString("re");
                    Log.e("==第三方验证= ", jsonObject.toString());
                    String res = jsonObject.optString("info");
                    // A "re" of "1" goes on to registration. A "2" opens the password screen,
                    // passing the current code, the phone and yanzheng "2". Any other value does
                    // nothing.
                    if ("1".equals(results)) {
                        upload();
                    } else if ("2".equals(results)) {
                        startActivity(new Intent(SanFangYanZhengActivity.this, VeriftPhonePasswordActivity.class)
                                .putExtra("code", et_autu.getText().toString())
                                .putExtra("phone", phone)
                                .putExtra("yanzheng", "2")
                        );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("111sb", ex.toString());

            }
        });
    }


    /**
     * Final step: registers this.phone with the code, re-read from et_autu at this moment.
     */
    private void upload() {

        String code = et_autu.getText().toString();
        Map<String, Object> map = new HashMap<>();
        // The profile fields are added only when the bean exists; mobile, code and the fixed flags
        // are always sent.
        if (MyApplication.getInstance().userBean != null) {
            map.put("openid", MyApplication.getInstance().userBean.getOpenid());
            map.put("nickname", MyApplication.getInstance().userBean.getUserName());
            map.put("imgurl", MyApplication.getInstance().userBean.getHeadUrl());
            map.put("type", MyApplication.getInstance().userBean.getType());
        }
        map.put("mobile", phone);
        map.put("code", code);
        // agree is 1 and reg_tye is 2 on every call, along with the "+86" prefix.
        map.put("agree", 1);
        map.put("ptype", "+86");
        map.put("reg_tye", 2);

        // Logs each request parameter with its key in the tag, one entry per map key.
        Set<String> keys = map.keySet();
        if (keys != null) {
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = map.get(key);
                Log.e("--三方登录注册参数--==" + key, value + "\n");
            }
        }

        XUtil.Post("https://api.example/Api/Api/User_register", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response carries the session token, so only non-secret fields are logged
                    Log.e("==三方登录注册", "onSuccess:" + jsonObject.optString("re") + " " + jsonObject.optString("info"));
                    String re = jsonObject.optString("re");
                    String res = jsonObject.optString("info");
                    String token = jsonObject.optString("token");
                    String type = jsonObject.optString("type");
                    // The server's info text is shown whatever "re" holds.
                    MyToast(res);
                    // Only "re" equal to "1" counts as success; any other value leaves the user on
                    // this screen after the toast.
                    if ("1".equals(re)) {
                        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("token", token);
                        editor.putString("type", type);
                        editor.putString("chatId", jsonObject.optString("chatId"));
                        // commit writes synchronously, so the token, type and chat id are stored
                        // before MainActivity starts.
                        editor.commit();
                        // Keeps the in-memory bean in step with what was just saved to
                        // preferences.
                        MyApplication.getInstance().userBean.setType(type);
                        MyApplication.getInstance().userBean.setChatId(jsonObject.optString("chatId"));
                        MyApplication.getInstance().userBean.setToken(token);

                        // Opens MainActivity with Pagination 0, then finishes this screen so back
                        // does not return to it.
                        startActivity(new Intent(SanFangYanZhengActivity.this, MainActivity.class)
                                .putExtra("Pagination", 0));
                        finish();
                    } else if ("1".equals(re)) {
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("111sb", ex.toString());

            }
        });
    }

    /**
     * First step of the tv_sign chain: checks the typed code against this.phone on the server.
     */
    private void upYanZhengYan() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", et_autu.getText().toString());
        XUtil.Post("https://api.example/Api/Api/User_checkCode", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String results = jsonObject.optString("result");
                    Log.e("==yanzanzheng= ", jsonObject.toString());
                    String res = jsonObject.optString("info");
                    // This endpoint reports success in "result" as "1", unlike the "re" field read
                    // by the mobile check and registration. Anything else shows a wrong-code
                    // toast.
                    if ("1".equals(results)) {
                        upJianCePhone();
                    } else {
                        MyToast("验证码错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("===sanfangzhuce", ex.toString());

            }
        });
    }

    /**
     * Takes the number as a parameter, because the field is not yet set when tv_gain is tapped.
     */
    private void uploadYanZheng(String phone) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // Always sends type 2 with the phone.
        map.put("type", 2);
        XUtil.Post("https://api.example/Api/Api/User_sendVerification", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String results = jsonObject.optString("result");
                    Log.e("==:==yanzhengma= ", jsonObject.toString());
                    String res = jsonObject.optString("info");
                    // Here "result" equal to "0" means the code was sent. Any other value shows
                    // the server's info text instead.
                    if ("0".equals(results)) {
                        MyToast("验证码已发送");
                    } else {
                        MyToast(res);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFinished() {
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("111sb", ex.toString());

            }
        });
    }
}

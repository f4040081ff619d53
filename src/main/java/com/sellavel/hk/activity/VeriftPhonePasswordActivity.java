/*
 * Final step of a phone flow that takes a password and then either registers the account or
 * changes its password, depending on the "yanzheng" extra. The phone number, SMS code and mode
 * arrive as intent extras read in initView. initData enforces the six-character minimum and
 * dispatches to upload for registration or to uploayanzheng for a password change. Registration
 * also carries third-party login details from the application-wide userBean when one exists, and
 * on success stores the returned token, type and chatId before opening MainActivity. The password
 * change records the credentials through MyApplication.addUser and opens MainActivity with
 * Pagination 3.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.UserBean;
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

public class VeriftPhonePasswordActivity extends BaseActivity {

    private ImageView iv_show;
    private ImageView iv_close;
    private EditText et_password;
    private TextView tv_next_step;
    /**
     * True while the password is masked; the eye icon click flips it after swapping the
     * transformation method.
     */
    private boolean isHidden = true;
    private String phone;
    private String code;
    private LinearLayout ll_shurukuang;
    /**
     * "1" selects the password-change request; any other value, including a missing extra (null),
     * selects registration.
     */
    private String yanzheng;
    private String inputPwd;
    /**
     * Country prefix and account type passed to addUser and to the password-change request;
     * registration sends its own literal "+86" instead of ptype.
     */
    private String ptype = "+86";
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verift_phone_password);
        initView();
        initData();
    }

    private void initView() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        yanzheng = getIntent().getStringExtra("yanzheng");
        iv_show = findViewById(R.id.iv_show);
        iv_close = findViewById(R.id.iv_close);
        et_password = findViewById(R.id.et_password);
        tv_next_step = findViewById(R.id.tv_next_step);

        ll_shurukuang = findViewById(R.id.ll_shurukuang);

        iv_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取反密码的显示状态
                if (isHidden) {
                    iv_show.setImageResource(R.mipmap.yan);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_show.setImageResource(R.mipmap.yanyincang);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isHidden = !isHidden;
                et_password.postInvalidate();
                //光标移到末尾
                CharSequence charSequence = et_password.getText();
                // Selection only works on Spannable text, so the check guards the cast; setting
                // the selection to the length keeps the caret after the last character once the
                // masking changes.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    private void initData() {
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colours the button as a hint only; it stays clickable at any length, and the
                // same six-character threshold is enforced again in the click handler. Example:
                // five characters keep the lighter grey (129,132,149), and the sixth switches it
                // to the darker (78,77,101).
                if (s.length() >= 6) {
                    tv_next_step.setBackgroundColor(Color.rgb(78, 77, 101));
                } else {
                    tv_next_step.setBackgroundColor(Color.rgb(129, 132, 149));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_password.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the input frame to its selected background; nothing in this class
                // switches it back.
                ll_shurukuang.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
            }
        });
        tv_next_step.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String password = et_password.getText().toString();
                if (password.length() < 6) {
                    MyToast("密码不能少于六位");
                } else {
                    if ("1".equals(yanzheng)) {
                        uploayanzheng();
                    } else {
                        upload();
                    }

                }
            }
        });
    }

    private void upload() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Third-party identity fields are sent only when a userBean already exists; a plain phone
        // registration omits them.
        if (MyApplication.getInstance().userBean != null) {
            map.put("openid", MyApplication.getInstance().userBean.getOpenid());
            map.put("nickname", MyApplication.getInstance().userBean.getUserName());
            map.put("imgurl", MyApplication.getInstance().userBean.getHeadUrl());
            map.put("type", MyApplication.getInstance().userBean.getType());
        }
        map.put("password", et_password.getText().toString());
        map.put("mobile", phone);
        map.put("code", code);
        // Fixed flags sent with every registration: agree is 1 and reg_tye is 2.
        map.put("agree", 1);
        map.put("ptype", "+86");
        map.put("reg_tye", 2);


        Set<String> keys = map.keySet();
        if (keys != null) {
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                // Only the password value is masked in the log; every other parameter, including
                // the SMS code, is logged as sent.
                Object value = "password".equals(key) ? "***" : map.get(key);
                Log.e("--三方登录注册参数--==" + key, value + "\n");
            }
        }
        XUtil.Post("https://api.example/Api/Api/User_register", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==三方登录", "onSuccess:" + jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String res = jsonObject.optString("info");
                    String token = jsonObject.optString("token");
                    // This local type shadows the field, so the value saved and set below is the
                    // server's type, not the field's default "1".
                    String type = jsonObject.optString("type");
                    // The server's info message is shown whether or not the registration
                    // succeeded.
                    MyToast(res);
                    if ("1".equals(re)) {
                        //保存登录状态
                        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("token", token);
                        editor.putString("type", type);
                        editor.putString("chatId", jsonObject.optString("chatId"));
                        // commit writes synchronously, so the token, type and chatId are stored
                        // before MainActivity starts.
                        editor.commit();

                        // A registration without a prior third-party login reaches here with no
                        // userBean, so one is created to hold the new token.
                        if (MyApplication.getInstance().userBean == null) {
                            MyApplication.getInstance().userBean = new UserBean();
                        }
                        MyApplication.getInstance().userBean.setType(type);
                        MyApplication.getInstance().userBean.setChatId(jsonObject.optString("chatId"));
                        MyApplication.getInstance().userBean.setToken(token);


                        // Opens MainActivity with Pagination 0 and finishes this screen so Back
                        // does not return to the password step.
                        startActivity(new Intent(VeriftPhonePasswordActivity.this, MainActivity.class).putExtra("Pagination", 0));
                        finish();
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

    private void uploayanzheng() {

        Map<String, Object> map = new HashMap<String, Object>();
        // Kept in a field so the success callback stores the same password that was sent, even if
        // the input is edited meanwhile.
        inputPwd = et_password.getText().toString();
        map.put("new_password", inputPwd);
        map.put("mobile", phone);
        map.put("type", type);
        // The dialog opened here is closed in onFinished below.
        showDialog();
        XUtil.Post("https://api.example/Api/Api/User_changepass", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("onSuccess:yanzheng= ", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    MyToast(info);
                    if ("1".equals(re)) {

                        UserBean userBean = new UserBean();
                        userBean.setPassWord(inputPwd);
                        // Passes the current token when a userBean exists and null otherwise;
                        // ptype and type are the field defaults "+86" and "1".
                        MyApplication.getInstance().addUser(phone, inputPwd, ptype, type, MyApplication.getInstance().userBean == null ? null : MyApplication.getInstance().userBean.getToken());

                        Intent intent = new Intent(VeriftPhonePasswordActivity.this, MainActivity.class);
                        // Unlike registration, a password change opens MainActivity with
                        // Pagination 3.
                        intent.putExtra("Pagination", 3);

                        startActivity(intent);
                        finish();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("111sb", ex.toString());
            }
        });
    }


}

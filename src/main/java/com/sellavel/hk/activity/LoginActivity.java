/*
 * Signs a user in with phone and password, or through a third-party platform via UMShareAPI. A
 * valid phone and a password of at least six characters go to uploadLogin. On re "1", uploadLogin
 * stores a new UserBean in MyApplication, records the account through addUser and saves chatId and
 * avatar in the user preferences. It then opens MainActivity and closes itself. Third-party
 * sign-in builds a UserBean from the platform's profile data and moves on to
 * SanFangYanZhengActivity, and onActivityResult forwards results to UMShareAPI so that flow can
 * complete.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.register.AccountSignActivity;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.UserBean;
import com.sellavel.hk.utils.ConfirmUtils;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Log-in with phone and password; from here the user signs up, resets a forgotten password or logs in with a
 * third-party account.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";

    private EditText et_phone;
    private EditText et_password;
    /**
     * Country prefix and login type sent with every password login; ptype is also handed to
     * addUser after a successful login.
     */
    private String ptype = "+86";
    private String type = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_weibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_login:
                String phone = et_phone.getText().toString();
                String password = et_password.getText().toString();
                // Checks run in order, phone format first and then password length, and only the
                // first failing check is toasted.
                if (!ConfirmUtils.isMobileNO(phone)) {
                    MyToast("请输入正确的手机号");
                } else if (password.length() < 6) {
                    MyToast("请输入6-16位密码");
                } else {
                    uploadLogin(phone, password);
                }
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, AccountSignActivity.class));
                break;
            case R.id.tv_forget:
                // The extra mima "1" is what sets this route apart from the plain phone
                // verification path.
                startActivity(new Intent(this, PhoneVeriftActivity.class).putExtra("mima", "1"));
                break;
            case R.id.tv_weixin:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.tv_qq:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.tv_weibo:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                break;
            default:
                break;
        }
    }

    /**
     * A third-party account signs in: it is kept as the user (login type 2 WeChat, 3 QQ, 4 Weibo) and bound to a
     * phone on the next screen, which gets the token.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showDialog();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            closeDialog();
            UserBean userBean = new UserBean();
            // The platform's profile map is read by the keys uid, name and iconurl; a missing key
            // leaves that field null.
            userBean.setOpenid(data.get("uid"));
            userBean.setUserName(data.get("name"));
            userBean.setHeadUrl(data.get("iconurl"));
            // Platform mapped to login type: WeChat "2", QQ "3", anything else "4", which for the
            // three buttons here means Weibo.
            userBean.setType(platform == SHARE_MEDIA.WEIXIN ? "2" : platform == SHARE_MEDIA.QQ ? "3" : "4");
            // Replaces any current user in MyApplication before the binding screen opens; this
            // activity is not finished.
            MyApplication.getInstance().userBean = userBean;
            startActivity(new Intent(LoginActivity.this, SanFangYanZhengActivity.class));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            closeDialog();
            MyToast("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            closeDialog();
            MyToast("授权取消");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives the result of its authorization screen only through this forwarding,
        // and authListener depends on it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 登陆网络请求
    private void uploadLogin(final String inputPhone, final String inputPwd) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", inputPhone);
        map.put("password", inputPwd);
        map.put("ptype", ptype);
        map.put("type", type);
        showDialog();
        XUtil.Post("https://api.example/Api/Api/User_loginin", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    // Any re other than "1" shows the server's info and leaves the form filled in
                    // for another try.
                    if (!"1".equals(re)) {
                        MyToast(info);
                        return;
                    }
                    String token = jsonObject.optString("token");
                    String url = jsonObject.optString("img");
                    // This local type hides the field, so the type stored in the UserBean and
                    // passed to addUser comes from the reply, not the "1" that was sent.
                    String type = jsonObject.optString("type");
                    UserBean userBean = new UserBean();
                    userBean.setPhone(inputPhone);
                    userBean.setPassWord(inputPwd);
                    userBean.setToken(token);
                    userBean.setHeadUrl(url);
                    userBean.setType(type);
                    userBean.setChatId(jsonObject.optString("chatId"));
                    MyApplication.getInstance().userBean = userBean;
                    MyApplication.getInstance().addUser(inputPhone, inputPwd, ptype, type, token);
                    // the chat identity and avatar stay on the device too (RongTalk uses them)
                    getSharedPreferences("user", MODE_PRIVATE).edit()
                            .putString("chatId", userBean.getChatId()).putString("img", url).apply();
                    // Finishing after starting MainActivity takes the login screen off the back
                    // stack.
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Request errors are only logged; the dialog still closes in onFinished.
                Log.e(TAG, ex.toString());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
            }
        });
    }
}

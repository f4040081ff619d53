/*
 * Settings screen: one click handler routes the close icon, the password and about rows, and the
 * logout button. Logout first asks for confirmation, and only on OK does upLogout post the stored
 * token to the logout endpoint. It then shows the server's "info" as a toast and, in onFinished,
 * drops the stored user, calls MyApplication.destoryActivity and opens the login screen.
 */
package com.sellavel.hk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings: change the password, about, and log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used for network errors.
     */
    private static final String TAG = "SettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitle("设置");
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.rl_ament_password).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_ament_password:
                startActivity(new Intent(this, AmentPasswordActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_logout:
                // Nothing is sent unless the user confirms; the cancel button only closes the
                // dialog.
                showDialogv7("确定退出登录吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upLogout();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void upLogout() {
        Map<String, Object> map = new HashMap<>();
        // Without a stored user the request goes out with no token, and onFinished still removes
        // the user locally.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        showDialog();
        XUtil.Post("https://api.example/Api/Api/User_logout", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The server's message is shown whatever "re" says; the result does not change
                    // what onFinished does.
                    MyToast(new JSONObject(result).optString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e(TAG, ex.toString());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // the saved user goes whatever the server says, so that one can always log out
                MyApplication.getInstance().removeUser();
                MyApplication.destoryActivity("f4");
                // Login opens and this screen finishes, so Back does not return to settings after
                // the user is gone.
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}

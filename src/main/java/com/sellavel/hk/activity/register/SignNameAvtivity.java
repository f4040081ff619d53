/*
 * Second sign-up step: the Next button reads the trimmed name and, if it is not empty, posts it
 * with the stored token to the user-info update endpoint. The server's message is toasted whatever
 * the result. When "re" is "1", the stored user's name is set to the same value, the body-data
 * screen opens and this one finishes, so Back does not return to the name step. Any other result
 * leaves the user here to try again.
 */
package com.sellavel.hk.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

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
 * Sign-up, second step: the user's name; then the body data.
 */
public class SignNameAvtivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SignNameAvtivity";

    private EditText et_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_name);
        et_name = findViewById(R.id.et_name);
        findViewById(R.id.tv_next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next_step) {
            // Trimmed so that a name of only spaces counts as empty, e.g. "  " becomes "" and
            // brings up the prompt "请输入昵称" (enter a nickname).
            final String name = et_name.getText().toString().trim();
            if (name.equals("")) {
                MyToast("请输入昵称");
            } else {
                setUserName(name);
            }
        }
    }

    private void setUserName(final String name) {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("username", name);
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Ucenter_modUserinfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    MyToast(json.optString("info"));
                    if ("1".equals(json.optString("re"))) {
                        // The local name changes only after the server has accepted it, so the two
                        // stay in step.
                        MyApplication.getInstance().userBean.setUserName(name);
                        startActivity(new Intent(SignNameAvtivity.this, BodyDataActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Network errors are only logged, and the user stays on this step.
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

/*
 * Loads the user agreement on creation with a parameterless post to the agreement endpoint. The
 * waiting dialog is shown before the post and closed in onFinished. When "re" is "1", the "info"
 * field is the agreement text and fills the content view; otherwise "info" is the server's message
 * and is shown as a toast.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user agreement, as the server has it.
 */
public class YRunXieYiActivity extends BaseActivity {

    /**
     * Log tag used for network errors.
     */
    private static final String TAG = "YRunXieYiActivity";

    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yrun_xie_yi);
        initTitle("用户协议");
        tv_content = findViewById(R.id.tv_content);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upAgreement();
    }

    private void upAgreement() {
        showDialog();
        // Unlike the other requests, this one carries no parameter map and no token.
        XUtil.Post("https://api.example/Api/Api/User_agreement", new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    if ("1".equals(json.optString("re"))) {
                        tv_content.setText(json.optString("info"));
                    } else {
                        MyToast(json.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Failures are only logged; the content stays empty and onFinished closes the
                // dialog.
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

/*
 * Edits one profile text field, either the nickname or the signature, chosen by the "type" extra,
 * and posts it to a profile-update endpoint. The save click builds a map with the token and a
 * type-specific key. On a reply with "re" equal to "1", a nickname change is also written to the
 * in-memory user bean and the screen closes.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AmendNameActivity extends BaseActivity {

    private static final String TAG = "AmendName";
    private TextView tv_save;
    /**
     * Expected values of the "type" extra; any other value, including the default 0, sets no title
     * and adds no field, so the request then carries only the token.
     */
    public static final int NICKNAME_TYPE = 201;
    public static final int SIGNATURE_TYPE = 202;

    private EditText et_name;
    private int type;
    private String oldName;
    private String inputText;
    private String qianming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_name);
        // initData must run before initView, because initView uses oldName from the intent as the
        // edit box's hint.
        initData();
        initView();
        switch (type) {
            case NICKNAME_TYPE:
                initTitle("修改昵称");
                initTitle("昵称");
                break;
            case SIGNATURE_TYPE:
                initTitle("修改个人签名");
                initTitle("个人签名");
                break;
        }
        Timer timer = new Timer();
        // Asks for the soft keyboard on et_name 300 ms after onCreate; the task runs on the
        // Timer's own thread.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) et_name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_name, 0);
            }

        }, 300);


        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved in a field so the success callback can copy the same text into the user
                // bean.
                inputText = et_name.getText().toString();
                Map<String, Object> map = new HashMap<>();
                // The token is added only when a user bean exists; without one, the request is
                // sent without it.
                if (MyApplication.getInstance().userBean != null) {
                    map.put("token", MyApplication.getInstance().userBean.getToken());
                }
                switch (type) {
                    case NICKNAME_TYPE:
                        map.put("username", inputText);
                        break;
                    case SIGNATURE_TYPE:
                        map.put("signature", inputText);
                        break;
                }
                setuserName(map);
            }
        });
    }


    private void initView() {
        tv_save = findViewById(R.id.tv_save);
        et_name = findViewById(R.id.et_name);
        et_name.setHint(oldName);
    }

    public void initData() {
        type = getIntent().getIntExtra("type", 0);
        oldName = getIntent().getStringExtra("oldName");
    }

    private void setuserName(Map<String, Object> map) {

        showDialog();
        // The dialog opened here is closed in onFinished, after the request ends.
        XUtil.Post("https://app.example/Api/Api/Ucenter_modUserinfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.i(TAG, "onSuccess:name " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    String re = json.optString("re");
                    String info = json.optString("info");
                    Log.e("nameinfo", info);
                    // The server's "info" text is shown for success and failure alike, as long as
                    // the reply parses as JSON.
                    Toast.makeText(getApplication(), info, Toast.LENGTH_SHORT).show();
                    if ("1".equals(re)) {
                        // Only the nickname is mirrored into the local user bean; a signature
                        // change is not stored locally.
                        if (type == NICKNAME_TYPE) {
                            MyApplication.getInstance().userBean.setUserName(inputText);
                        }
                        // The screen closes only on success; otherwise it stays open with the
                        // typed text for another try.
                        finish();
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
                closeDialog();
            }
        });


    }
}

/*
 * First step of changing the password. The user types the current password, which is posted with
 * the token and a type of 2 for the server to check. A "1" reply opens PasswordAmentTwoActivity;
 * other replies toast the server's info text. A text watcher recolors the next button once six or
 * more characters are entered. An eye icon switches the field between masked and plain text and
 * keeps the cursor at the end.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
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
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordAmentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_show;
    private ImageView iv_close;
    private TextView tv_next_step;
    private EditText et_password;
    private LinearLayout ll_shurukuang;
    private int type;
    /**
     * Whether the field currently masks its text. It starts true, and each eye tap flips it after
     * swapping the transformation.
     */
    private boolean isHidden = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_ament);

        initView();
        initData();
    }

    private void initView() {
        iv_show = findViewById(R.id.iv_show);
        iv_close = findViewById(R.id.iv_close);
        et_password = findViewById(R.id.et_password);
        tv_next_step = findViewById(R.id.tv_next_step);
        ll_shurukuang = findViewById(R.id.ll_shurukuang);

        et_password.setOnClickListener(this);
        iv_show.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    private void initData() {
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The threshold only changes the color: 5 characters give rgb(129,132,149) and 6
                // give rgb(78,77,101). The button still submits any non-empty text.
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
        tv_next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.et_password:
                // Tapping the field switches its frame to the selected drawable; nothing in this
                // class switches it back.
                ll_shurukuang.setBackgroundResource(R.drawable.xuanzhong_shurukuang);
                break;
            case R.id.iv_show:
                // When hidden, show plain text with the open-eye icon; otherwise mask it again
                // with the hidden-eye icon.
                if (isHidden) {
                    iv_show.setImageResource(R.mipmap.yan);
                    // 显示密码
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_show.setImageResource(R.mipmap.yanyincang);
                    // 隐藏密码
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                isHidden = !isHidden;
                et_password.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = et_password.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.tv_next_step:
                String password = et_password.getText().toString();
                // Only empty input is rejected here. The text is not trimmed and no minimum length
                // is enforced, so a single space is submitted.
                if (password.equals("") || password == null) {
                    MyToast("密码不能为空");

                } else {
                    uploadYanZheng();
                }
                break;

        }
    }

    /**
     * 验证之前的密码
     */
    private void uploadYanZheng() {
        Map<String, Object> stringMap = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            stringMap.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // The current password is sent exactly as typed, read again from the field at request
        // time.
        stringMap.put("old_password", et_password.getText().toString());
        // The request type is set to 2 before each check and sent as a number.
        type = 2;
        stringMap.put("type", type);

        XUtil.Post("https://service.example/Api/Api/User_changepass", stringMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("onSuccess:yanzhengma= ", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String results = jsonObject.optString("re");
                    String res = jsonObject.optString("info");
                    if ("1".equals(results)) {
                        // This screen is not finished, so back from the next step returns here.
                        startActivity(new Intent(PasswordAmentActivity.this, PasswordAmentTwoActivity.class));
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
                // Network errors are only logged, and the user sees no message.
                super.onError(ex, isOnCallback);
                Log.e("111sb", ex.toString());
            }

        });
    }
}

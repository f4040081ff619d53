/*
 * Phone-binding screen with a verification-code field, a get-code button and a sign button.
 * Tapping get-code starts a 60-second countdown on that button. The sign button turns dark once
 * the code field holds exactly six characters, and a tap on it opens VeriftPhonePasswordActivity
 * only at that length; any other length shows an error toast.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.CountDownTimerUtils;

public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_deal;
    private CheckBox cboxButton;
    private ImageView iv_show;
    private EditText et_autu;
    private EditText et_phone;
    private TextView tv_gain;
    private TextView tv_sign;
    private TextView tv_code86;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        initView();
        initData();
    }
    private void initView() {
        // The close and tv_deal views get the listener without being stored; clicks from views
        // with no case in onClick do nothing.
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_deal).setOnClickListener(this);
        cboxButton = findViewById(R.id.cboxButton);
        iv_show = findViewById(R.id.iv_show);
        et_autu = findViewById(R.id.et_autu);
        et_phone = findViewById(R.id.et_phone);
        tv_gain = findViewById(R.id.tv_gain);
        tv_sign = findViewById(R.id.tv_sign);
        tv_code86 = findViewById(R.id.tv_code86);
        tv_code86.setOnClickListener(this);
        iv_show.setOnClickListener(this);
        tv_gain.setOnClickListener(this);
        tv_sign.setOnClickListener(this);
    }
    private void initData() {
        //输入框监听
        et_autu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly six characters turns the sign button dark. Five or seven characters turn
                // it back to the lighter grey, matching the length check in onClick.
                if (s.length()==6){
                    tv_sign.setBackgroundColor(Color.rgb(78,77,101));
                }else {
                    tv_sign.setBackgroundColor(Color.rgb(129,132,149));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_gain:
                // Each tap creates and starts a new timer: 60000 ms in total with a tick every
                // 1000 ms, which gives sixty one-second steps on tv_gain.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_gain, 60000, 1000);
                mCountDownTimerUtils.start();
                break;
            case R.id.tv_sign:
                // Only the length is compared here; six characters moves on, while zero to five or
                // seven and more shows the toast.
                if (et_autu.getText().toString().length()==6){
                    startActivity(new Intent(this,VeriftPhonePasswordActivity.class));
                }else{
                    MyToast("验证码错误");
                }
                break;
        }
    }
}

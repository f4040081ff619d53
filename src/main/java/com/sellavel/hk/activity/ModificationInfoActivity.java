/*
 * Shows the signed-in user's nickname and signature, and lets each be edited in AmendNameActivity,
 * which receives the edit type and the text currently shown as oldName. The profile is fetched in
 * onResume rather than onCreate, so returning from the editor reads it again and shows the saved
 * change. Only the first entry of userifno is used.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.F4MyDetailsBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit profile: shows my nickname and signature; each opens AmendNameActivity to change it.
 */
public class ModificationInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_name;
    private TextView tv_signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modification_info);
        tv_name = findViewById(R.id.tv_name);
        tv_signature = findViewById(R.id.tv_signature);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_signature).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first start.
        upUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_name:
                startActivity(new Intent(this, AmendNameActivity.class)
                        .putExtra("type", AmendNameActivity.NICKNAME_TYPE).putExtra("oldName", tv_name.getText().toString()));
                break;
            case R.id.ll_signature:
                startActivity(new Intent(this, AmendNameActivity.class)
                        .putExtra("type", AmendNameActivity.SIGNATURE_TYPE).putExtra("oldName", tv_signature.getText().toString()));
                break;
        }
    }

    private void upUserInfo() {
        // Without a signed-in user no request is made and the fields keep their previous text.
        if (MyApplication.getInstance().userBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("type", MyApplication.getInstance().userBean.getType());
        map.put("page", 0);
        XUtil.Post("https://api.example/Api/Api/Ucenter_userInfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    if ("1".equals(new JSONObject(result).optString("re"))) {
                        List<F4MyDetailsBean.InfoBean.UserifnoBean> userifno =
                                new Gson().fromJson(result, F4MyDetailsBean.class).getInfo().getUserifno();
                        // An empty userifno list leaves both fields unchanged, and a reply with re
                        // other than "1" is ignored without a message.
                        if (!userifno.isEmpty()) {
                            tv_name.setText(userifno.get(0).getUsername());
                            tv_signature.setText(userifno.get(0).getSignature());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

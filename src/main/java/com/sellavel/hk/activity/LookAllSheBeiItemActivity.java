/*
 * Loads one product by the productId extra and fills in picture, name, model (prefixed 型号：) and
 * description. A progress dialog covers the request and is closed in onFinished whatever the
 * outcome. A reply with re other than "1" toasts the server's info and leaves the views empty.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

/**
 * One treadmill of the catalogue ("productId"): picture, name, model and description.
 */
public class LookAllSheBeiItemActivity extends BaseActivity {

    private ImageView iv_img;
    private TextView tv_name, tv_model, tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_all_she_bei_item);
        iv_img = findViewById(R.id.iv_img);
        tv_name = findViewById(R.id.tv_name);
        tv_model = findViewById(R.id.tv_model);
        tv_content = findViewById(R.id.tv_content);
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upProductDetail();
    }

    private void upProductDetail() {
        Map<String, Object> map = new HashMap<>();
        // The screen receives the key productId, but the request field is good_id.
        map.put("good_id", getIntent().getStringExtra("productId"));
        showDialog();
        XUtil.Post("https://app.example/Api/Api/Index_product_detail", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if ("1".equals(jsonObject.optString("re"))) {
                        // getJSONObject throws when info is absent, so such a reply ends in the
                        // catch with nothing shown.
                        JSONObject info = jsonObject.getJSONObject("info");
                        tv_name.setText(info.optString("goods_name"));
                        tv_model.setText("型号：" + info.optString("model"));
                        tv_content.setText(info.optString("content"));
                        // No image options are passed here, so the image library's defaults apply.
                        x.image().bind(iv_img, info.optString("img"));
                    } else {
                        MyToast(jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
            }
        });
    }
}

/*
 * Shows one news article identified by the cid extra. On create, upClickNum reports a read, and
 * when that request finishes, however it ends, upMation loads the article and fills in title,
 * author head and name, time, image, content, read count, bookmark count and bookmark icon.
 * Tapping the bookmark area calls upCollect. Once that request finishes, upCollect reloads the
 * article through upMation, so the count and the icon reflect the server's new state.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * A news article (资讯) by its "cid": counts the read, shows the article, and bookmarks it (收藏).
 */
public class ConsultDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Article id from the cid extra, sent with every request on this screen.
     */
    private String cid;
    private TextView tv_consult_title;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_time_data;
    private ImageView iv_img;
    private TextView tv_content;
    private TextView look_num;
    private ImageView iv_look_start;
    private TextView tv_look_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_details);
        initTitle("资讯详情");
        cid = getIntent().getStringExtra("cid");
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.ll_collect).setOnClickListener(this);
        tv_consult_title = findViewById(R.id.tv_consult_title);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_time_data = findViewById(R.id.tv_time_data);
        iv_img = findViewById(R.id.iv_img);
        tv_content = findViewById(R.id.tv_content);
        look_num = findViewById(R.id.look_num);
        iv_look_start = findViewById(R.id.iv_look_start);
        tv_look_start = findViewById(R.id.tv_look_start);
        // The article is loaded only from this request's onFinished, so the read is counted before
        // the details, and their click count, are fetched.
        upClickNum();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.ll_collect:
                upCollect();
                break;
        }
    }

    /**
     * 阅读数：记一次阅读，再取资讯
     */
    private void upClickNum() {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        XUtil.Post("https://api.example/Api/Api/Find_clickNum", map, new MyCallBack<String>() {
            @Override
            public void onFinished() {
                super.onFinished();
                // Chained in onFinished rather than onSuccess, so the article still loads when the
                // read-count request fails.
                upMation();
            }
        });
    }

    /**
     * 资讯详情
     */
    private void upMation() {
        Map<String, Object> map = new HashMap<>();
        // The token is added only when a user is signed in; the request is sent either way.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("cid", cid);
        // The dialog opened here is closed in onFinished, so it closes on success and on error
        // alike.
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Find_mation", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===zixunxiangqing=", jsonObject.toString());
                    if ("1".equals(jsonObject.optString("re"))) {
                        // getJSONObject throws when info is missing; that lands in the catch and
                        // leaves the views as they were.
                        JSONObject info = jsonObject.getJSONObject("info");
                        tv_consult_title.setText(info.optString("title"));
                        x.image().bind(iv_head, info.optString("head_img"), MyApplication.getInstance().shopoptionsHead);
                        tv_name.setText(info.optString("name"));
                        tv_time_data.setText(info.optString("addtime"));
                        Glide.with(ConsultDetailsActivity.this).load(info.optString("img")).error(R.drawable.zhanweitu).into(iv_img);
                        tv_content.setText(info.optString("content"));
                        look_num.setText(info.optString("click"));
                        tv_look_start.setText(info.optString("coll"));
                        // Any other status, including a missing one read as 0 by optInt, shows the
                        // selected yellow icon.
                        if (info.optInt("status") == 1) {//1为未收藏
                            iv_look_start.setImageResource(R.drawable.collection);
                        } else {
                            iv_look_start.setImageResource(R.drawable.ic_shoucang_yellow_selected);
                        }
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

    /**
     * 收藏（再点取消），之后重取资讯
     */
    private void upCollect() {
        // Without a signed-in user the tap does nothing and no message is shown.
        if (MyApplication.getInstance().userBean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("token", MyApplication.getInstance().userBean.getToken());
            map.put("cid", cid);
            map.put("type", 1);
            XUtil.Post("https://api.example/Api/Api/Find_collection", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        MyToast(new JSONObject(result).optString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // The article is fetched again even when the bookmark request failed, so the
                    // count and icon shown come from the server's latest reply.
                    upMation();
                }
            });
        }
    }
}

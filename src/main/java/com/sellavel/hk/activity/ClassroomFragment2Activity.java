/*
 * Lists every available class. UpHomwF2AlLData shows the inherited loading dialog and posts to the
 * server from onCreate and again on every onResume. On a reply whose re field is "1", it replaces
 * clasBeen with the parsed classes. When the request ends, onFinished closes the dialog and
 * initData sets a new anonymous adapter over the current list. The finish view opens
 * ClassRoomMyCanyuActivity, and the close view ends this screen.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F2ClassAllBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ClassroomFragment2Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_finish;
    private RelativeLayout iv_close;
    private RecyclerView recyclerView;
    /**
     * Replaced, not appended to, by each successful reply; it stays empty if the first request
     * fails.
     */
    private List<F2ClassAllBean.InfoBean.ClasBean> clasBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_fragment2);
        initView();
        UpHomwF2AlLData();
    }

    private void initView() {
        tv_finish = findViewById(R.id.tv_finish);
        iv_close = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recyclerView);
        iv_close.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    private void initData() {
        // A new anonymous adapter is created each time, so the rows reflect the list clasBeen
        // refers to at that moment.
        recyclerView.setAdapter(new BaseRVAdapter(this, clasBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.classroom_fragment2_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getView(R.id.item_rl_class).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                ImageView iv_img = holder.getImageView(R.id.iv_img);
                // Loads the class image from its getImg address through the xUtils image loader.
                x.image().bind(iv_img, clasBeen.get(position).getImg());
                holder.getTextView(R.id.tv_biaoqian).setText(clasBeen.get(position).getLabel());

                holder.getTextView(R.id.title).setText(clasBeen.get(position).getTitle());
                // Uses the same level mapping as the joined-classes screen, but the title and
                // popularity come from getTitle and getPopularity on this bean. Level "1" gives
                // 初级, "2" gives 中级, and anything else gives 高级.
                if ("1".equals(clasBeen.get(position).getLevel())) {
                    holder.getTextView(R.id.tv_content).setText(clasBeen.get(position).getMin() + "分钟/初级/人气" + clasBeen.get(position).getPopularity());
                } else if ("2".equals(clasBeen.get(position).getLevel())) {
                    holder.getTextView(R.id.tv_content).setText(clasBeen.get(position).getMin() + "分钟/中级/人气" + clasBeen.get(position).getPopularity());
                } else {
                    holder.getTextView(R.id.tv_content).setText(clasBeen.get(position).getMin() + "分钟/高级/人气" + clasBeen.get(position).getPopularity());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_finish:
                startActivity(new Intent(this, ClassRoomMyCanyuActivity.class));
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        UpHomwF2AlLData();
    }


    private void UpHomwF2AlLData() {
        // The dialog opened here is closed in onFinished, so it covers the whole request. Because
        // onCreate and then onResume both call this method, it is opened twice on first launch.
        showDialog();
        // Unlike the joined-classes request, no token or other parameters are passed.
        XUtil.Post("https://api.server.example/Api/Api/Find_allClass", new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f2=result====", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {
                        //成功  数据存取的位置
                        Gson gson = new Gson();
                        F2ClassAllBean f2ClassAllBean = gson.fromJson(result, F2ClassAllBean.class);
                        // Only a reply with re equal to "1" replaces the list; any other value, or
                        // a JSONException, keeps the earlier rows.
                        clasBeen = f2ClassAllBean.getInfo().getClas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The dialog is closed before the list is rebuilt, so it goes away even when the
                // reply carried no new data.
                closeDialog();
                initData();
            }
        });

    }
}

/*
 * Lists the classes the signed-in user has joined. UpHomwF2Data posts the user's token from
 * onCreate and again from every onResume, and its callback replaces the clasBeen list when the
 * reply's re field is "1". When the request ends, onFinished calls initData, which wraps the
 * current clasBeen in a new ClassRoomAdapter, and the inner adapter reads that same outer field
 * when binding. Tapping a row opens ClassItemActivity, while the empty-state view only redraws the
 * current adapter.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F2MyJoinKeBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ClassRoomMyCanyuActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout iv_close;
    private RecyclerView recyclerView;
    private ClassRoomAdapter adapter;
    /**
     * Starts empty, so a failed first request leaves no rows; each successful reply replaces the
     * reference rather than adding to it.
     */
    private List<F2MyJoinKeBean.InfoBean.ClasBean> clasBeen = new ArrayList<>();
    private RelativeLayout tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room_my_canyu);
        // onResume also runs after onCreate, so a first launch makes two requests.
        initView();
        UpHomwF2Data();

    }
    private void initView() {
        tv_empty = findViewById(R.id.tv_empty);
        iv_close = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recyclerView);
        iv_close.setOnClickListener(this);
        tv_empty.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }
    private void initData() {
        // A new adapter is built on each call so that it wraps whatever list clasBeen refers to
        // now.
        adapter = new ClassRoomAdapter(this, clasBeen);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_empty:
                // adapter stays null until the first request has finished, hence the check.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        UpHomwF2Data();
    }
    /**
     * A non-static inner class, so onBind can read the outer clasBeen and call startActivity on
     * the activity.
     */
    class ClassRoomAdapter extends BaseRVAdapter {


        public ClassRoomAdapter(Context context, @NonNull List list) {
            super(context, list);
            // Points clasBeen at the list handed in; initData passes clasBeen itself, so the field
            // and the adapter's list stay the same object.
            clasBeen = list;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.classroom_fragment2_item;
        }

        @Override
        public void onBind(BaseViewHolder holder, final int position) {
            holder.getView(R.id.item_rl_class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ClassRoomMyCanyuActivity.this, ClassItemActivity.class));
                }
            });
            ImageView iv_img = holder.getImageView(R.id.iv_img);
            // x.image() is the xUtils image loader, which fills the view from the address returned
            // by getImg.
            x.image().bind(iv_img, clasBeen.get(position).getImg());
            holder.getTextView(R.id.tv_biaoqian).setText(clasBeen.get(position).getLabel());

            holder.getTextView(R.id.title).setText(clasBeen.get(position).getName());
            // Level "1" reads as beginner, "2" as intermediate and any other value, null included,
            // as advanced. With min 30, level "2" and popularity 100, the text is 30分钟/中级/人气100.
            if ("1".equals(clasBeen.get(position).getLevel())) {
                holder.getTextView(R.id.tv_content).setText(clasBeen.get(position).getMin() + "分钟/初级/人气" + clasBeen.get(position).getPouplarity());
            } else if ("2".equals(clasBeen.get(position).getLevel())) {
                holder.getTextView(R.id.tv_content).setText(clasBeen.get(position).getMin() + "分钟/中级/人气" + clasBeen.get(position).getPouplarity());
            } else {
                holder.getTextView(R.id.tv_content).setText(clasBeen.get(position).getMin() + "分钟/高级/人气" + clasBeen.get(position).getPouplarity());
            }

        }
    }

    /**
     * 我参与的课程
     */
    private void UpHomwF2Data() {
        Map<String, Object> map = new HashMap<>();
        // The token is sent only when a user is signed in; otherwise the map goes out empty.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token",
                    MyApplication.getInstance().userBean.getToken());
        }
        XUtil.Post("https://api.server.example/Api/Api/Find_myJoin", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f2=result-----", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    // Any re value other than "1" leaves clasBeen as it was, so the previous rows
                    // are shown again.
                    if ("1".equals(re)) {
                        //成功  数据存取的位置
                        Gson gson = new Gson();
                        F2MyJoinKeBean f2MyJoinKeBean = gson.fromJson(result, F2MyJoinKeBean.class);
                        clasBeen = f2MyJoinKeBean.getInfo().getClas();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // initData runs in this callback so that the adapter is built only after the
                // request has ended and clasBeen may have been replaced.
                initData();
            }
        });

    }
}

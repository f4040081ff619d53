/*
 * Fetches the users recommended to the signed-in user and shows each one in a RecyclerView with
 * head image, name and signature. The adapter reads straight from userBeen, and upTuiUser refills
 * that list on each reply. A follow button calls upGuanZhu for that row's uid and sets the row's
 * focus flag from the server's message. Tapping a head opens that user's home page by token, and
 * an empty-list notice appears whenever the list ends up empty.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.TuiUserBean;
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

/**
 * Add friends: runners the circle recommends (Circle_tuiUser), each to follow or unfollow, or to open.
 */
public class AddFriendActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; it is changed in place (clear, addAll, setFocus) so
     * the adapter's reference stays valid and notifyDataSetChanged is enough to redraw.
     */
    private List<TuiUserBean.InfoBean.UserBean> userBeen = new ArrayList<>();
    private BaseRVAdapter adapter;
    private RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRVAdapter(this, userBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.attentiob_fans_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                x.image().bind(holder.getImageView(R.id.iv_head), userBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
                holder.getTextView(R.id.tv_name).setText(userBeen.get(position).getUsername());
                holder.getTextView(R.id.tv_qianming).setText(userBeen.get(position).getSignature());
                TextView attention = holder.getTextView(R.id.attention);
                // Focus "1" shows 已关注; any other value, including null, shows 关注.
                attention.setText("1".equals(userBeen.get(position).getFocus()) ? "已关注" : "关注");
                attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is the index upGuanZhu uses into
                        // userBeen, both for the uid it sends and for the row it updates when the
                        // reply arrives.
                        upGuanZhu(position);
                    }
                });
                holder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AddFriendActivity.this, OtherHomePageActivity.class)
                                .putExtra("token", userBeen.get(position).getToken()));
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
        upTuiUser();
    }

    private void upTuiUser() {
        // Without a signed-in user no request is sent, and the list and the empty notice keep
        // their current state.
        if (MyApplication.getInstance().userBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        XUtil.Post("https://api.example/Api/Api/Circle_tuiUser", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The list is cleared before re is checked, so a reply with re other than "1"
                    // empties the screen and shows the empty notice instead of leaving old rows.
                    userBeen.clear();
                    if ("1".equals(new JSONObject(result).optString("re"))) {
                        userBeen.addAll(new Gson().fromJson(result, TuiUserBean.class).getInfo().getUser());
                    }
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.errText).setVisibility(userBeen.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void upGuanZhu(final int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("uid", userBeen.get(position).getUid());
        XUtil.Post("https://api.example/Api/Api/Circle_focus", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String info = jsonObject.optString("info");
                    if ("1".equals(jsonObject.optString("re"))) {
                        // The same endpoint toggles, so the message decides the new state: an info
                        // containing 取消 means the follow was removed and focus becomes "2" (shown
                        // as 关注), otherwise "1" (已关注); for example info 取消关注成功 gives "2".
                        userBeen.get(position).setFocus(info.contains("取消") ? "2" : "1");
                        adapter.notifyDataSetChanged();
                    }
                    // The server's info text is toasted for success and failure alike.
                    MyToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

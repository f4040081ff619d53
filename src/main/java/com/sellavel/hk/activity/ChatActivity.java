/*
 * Lists the runners the user follows by name, sorted by pinyin, with a letter side bar that jumps
 * to the first name under the touched letter. upFriends fetches page 0 and, after each page that
 * returns re "1" with a non-empty focus list, appends the names, re-sorts, refreshes the adapter
 * and requests the next page. It stops at the first page that fails that test. The activity itself
 * is the click listener for the close button and for the adapter's rows.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.adapter.Friends;
import com.sellavel.hk.adapter.SortAdapter;
import com.sellavel.hk.bean.F4FenSiBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.PinyinComparator;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.SideBar;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends AppCompatActivity implements View.OnClickListener {

    private SideBar sideBar;
    private TextView alertText;
    private ListView lv_friends;
    private LinearLayout ll_seek;
    private EditText et_content;

    /**
     * Backs the list adapter; upFriends adds names to it, re-sorts it and then calls
     * notifyDataSetChanged.
     */
    private List<Friends> friendsAfterSort = new ArrayList<Friends>();
    private SortAdapter sortadapter;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
        initData();
    }

    private void initView() {
        ll_seek = findViewById(R.id.ll_seek);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        //查找联系人
        lv_friends = findViewById(R.id.lv_frag3_friends);
        // 触摸拼音的导航栏
        alertText = findViewById(R.id.alertText);
        sideBar = findViewById(R.id.sideBar);
        sideBar.setTextView(alertText);
    }


    private void initData() {
        //设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = sortadapter.getPositionForSelection(s.charAt(0));
                // A position of -1 means no name starts with that letter, so the list stays where
                // it is.
                if (position != -1) {
                    lv_friends.setSelection(position);
                }
            }
        });
        // The list is still empty at this point; each page's names are sorted as they arrive in
        // upFriends.
        Collections.sort(friendsAfterSort, new PinyinComparator());
        // The activity is passed as the OnClickListener argument, and onClick handles the
        // rel_friends_clickItem case.
        sortadapter = new SortAdapter(this, friendsAfterSort, this);
        lv_friends.setAdapter(sortadapter);
        upFriends(0);
    }

    // 联系人：我关注的跑友，逐页取完
    private void upFriends(final int page) {
        // Without a signed-in user no request is sent and the list stays empty.
        if (MyApplication.getInstance().userBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("type", 1);
        map.put("page", page);
        XUtil.Post("https://server.example/Api/Api/Ucenter_followFans", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                F4FenSiBean bean = new Gson().fromJson(result, F4FenSiBean.class);
                // Paging stops when re isn't "1" or the focus list is empty. If pages 0 and 1 hold
                // names and page 2 is empty, three requests are made and the list holds the names
                // from two pages.
                if ("1".equals(bean.getRe()) && !bean.getInfo().getFocus().isEmpty()) {
                    for (F4FenSiBean.InfoBean.FocusBean focus : bean.getInfo().getFocus()) {
                        friendsAfterSort.add(new Friends(focus.getUsername()));
                    }
                    // The whole list is re-sorted after each page, so names from later pages fall
                    // into pinyin order among earlier ones.
                    Collections.sort(friendsAfterSort, new PinyinComparator());
                    sortadapter.notifyDataSetChanged();
                    // The next page is requested only from inside this callback, so pages arrive
                    // one at a time and in order.
                    upFriends(page + 1);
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
            case R.id.rel_friends_clickItem:
                // The row's tag is cast to Integer and shown in the toast.
                Integer index = (Integer) v.getTag();
                Toast.makeText(this, "对" + index + "发起聊天对话", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}

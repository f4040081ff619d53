/*
 * Drives a search screen for listed entries. On creation it fetches the user's saved search
 * history, and each query posts the text held in the field seek and fills a result list. Two
 * RecyclerViews share the space, recyclerView holding history and recycler holding results, and
 * the code swaps which one is visible. Every request runs through XUtil.Post with a MyCallBack,
 * and the matching adapter is rebuilt in onFinished after onSuccess has replaced its backing list.
 * Deleting history entries and starring a result are further posts whose replies update the local
 * lists before the adapters are notified.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F2SeekDataBean;
import com.sellavel.hk.bean.F2SeekJiluBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.FullyLinearLayoutManager;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class F2SeekActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_cancel;
    private EditText et_seek;
    private LinearLayout ll_all;
    /**
     * Current query text, written from the input field or from a tapped history entry and read by
     * upf2SeekSouSuoData when it builds the request.
     */
    String seek;
    /**
     * History list; recycler below shows search results, and the two are toggled with VISIBLE and
     * GONE.
     */
    private RecyclerView recyclerView;
    private RecyclerView recycler;
    private ImageView iv_seek, iv_look_start;
    private TextView tv_look_start;
    /**
     * Last delete mode requested: 1 for one history entry, 2 for clearing all. The request
     * callback uses its own parameter copy of this value.
     */
    private int clearMode;
    /**
     * Search results backing the result adapter. Each successful search replaces it with a new
     * list, which is why initSetData rebuilds the adapter afterwards.
     */
    private List<F2SeekDataBean.InfoBean.MationBean> mationBeen = new ArrayList<>();
    private BaseRVAdapter baseRVAdapter;
    /**
     * Saved search entries: replaced wholesale by upf2Seekjilu, cleared by a full clear and shrunk
     * by single deletions.
     */
    private List<F2SeekJiluBean.InfoBean.SearchBean> searchBeen = new ArrayList();
    BaseRVAdapter baseRVAdapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_f2_seek);
        // Views and listeners must exist before the history request, since its onFinished builds
        // an adapter on recyclerView.
        initView();
        upf2Seekjilu();
    }


    private void initView() {
        tv_cancel = findViewById(R.id.tv_cancel);
        et_seek = findViewById(R.id.et_seek);
        tv_cancel.setOnClickListener(this);
        ll_all = findViewById(R.id.ll_all);
        // Runs before any typing, so seek starts as whatever text the layout gives the field.
        seek = et_seek.getText().toString();
        recyclerView = findViewById(R.id.recyclerView);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        recycler = findViewById(R.id.recycler);
        iv_seek = findViewById(R.id.iv_seek);
        iv_seek.setOnClickListener(this);
        findViewById(R.id.tv_seek).setOnClickListener(this);

        // Each list needs its own layout manager instance, because a RecyclerView cannot share
        // one.
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(this);
        recycler.setNestedScrollingEnabled(true);
        recycler.setLayoutManager(linearLayoutManager);
        FullyLinearLayoutManager linearLayoutManager1 = new FullyLinearLayoutManager(F2SeekActivity.this);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(linearLayoutManager1);
        et_seek.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                seek = et_seek.getText().toString();
                // Fires on the keyboard's send action or a hardware Enter; whitespace-only text
                // counts as empty and only shows a toast.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (et_seek.getText().toString().trim().equals("")) {
                        MyToast("请输入搜索内容");
                    } else {
                        hideSoftKeybroad(et_seek);
                        upf2SeekSouSuoData();
                    }
                    // The event is consumed even for empty input, so the editor does not act on it
                    // further.
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Builds the history adapter over the current searchBeen. It must run again whenever that
     * field points at a new list, which upf2Seekjilu does.
     */
    private void initSeekData() {
        baseRVAdapter2 = new BaseRVAdapter(this, searchBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_seek_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getTextView(R.id.tv_seek).setText(searchBeen.get(position).getName());
                holder.getImageView(R.id.iv_cancle_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting one entry sends d_type 2 with the entry's sid as d_id. For
                        // example, tapping the cross on row 3 posts row 3's sid and removes index
                        // 3 from the list.
                        clearMode = 1;
                        Map<String, Object> map = new HashMap<>();
                        if (MyApplication.getInstance().userBean != null) {
                            map.put("token", MyApplication.getInstance().userBean.getToken());
                        }
                        map.put("d_type", 2);
                        map.put("d_id", searchBeen.get(position).getSid());
                        upf2SeekClearjilu(map,clearMode);
                        // The row is removed locally right after the post is queued, not after the
                        // reply. The view refreshes when the request's onFinished calls
                        // notifyDataSetChanged.
                        searchBeen.remove(position);
                    }
                });
                holder.getTextView(R.id.tv_seek).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an entry reruns it as a query without touching the text field,
                        // and switches to the result list at once.
                        seek = searchBeen.get(position).getName();
                        hideSoftKeybroad(v);
                        upf2SeekSouSuoData();
                        recycler.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                });
            }
        };
        recyclerView.setAdapter(baseRVAdapter2);
    }

    /**
     * Builds the result adapter over the current mationBeen. It is called from the search
     * callback's onFinished, so it runs after both successful and failed searches.
     */
    private void initSetData() {
        baseRVAdapter = new BaseRVAdapter(this, mationBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_pull_list_fragment2;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                // The row container carries its adapter position as its tag and uses the activity
                // as its listener.
                holder.getView(R.id.ll_item_click).setTag(position);
                holder.getView(R.id.ll_item_click).setOnClickListener(F2SeekActivity.this);

                // Only the first row shows the header label and divider, so the header appears
                // once above the list.
                if (position == 0) {
                    holder.getView(R.id.tv_guanzhu).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_line).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_guanzhu).setVisibility(View.GONE);
                    holder.getView(R.id.tv_line).setVisibility(View.GONE);
                }
                holder.getImageView(R.id.iv_head).setImageResource(R.mipmap.img_touxing);
                holder.getTextView(R.id.tv_name).setText(mationBeen.get(position).getName());
                holder.getTextView(R.id.tv_time_data).setText(mationBeen.get(position).getAddtime());
                ImageView iv_collect_image = holder.getImageView(R.id.iv_collect_image);
                // Glide loads the row's image into the cover and falls back to the placeholder
                // drawable if loading fails.
                Glide.with(F2SeekActivity.this).load(mationBeen.get(position).getImg()).error(R.drawable.zhanweitu).into(iv_collect_image);
                holder.getTextView(R.id.tv_title).setText(mationBeen.get(position).getTitle());
                holder.getTextView(R.id.tv_content).setText(mationBeen.get(position).getContent());
                holder.getTextView(R.id.look_num1).setText(mationBeen.get(position).getClick());
                // These two fields are overwritten on every bind, so after binding they point at
                // the views of the most recently bound row, not necessarily the one tapped.
                tv_look_start = holder.getTextView(R.id.tv_look_start);
                tv_look_start.setText(mationBeen.get(position).getColl());
                iv_look_start = holder.getImageView(R.id.iv_look_start);


                // Status 1 shows the unstarred icon; any other value, including the 2 set after
                // starring, shows the selected one.
                if ((mationBeen.get(position).getStatus() == 1)) {
                    iv_look_start.setImageResource(R.drawable.collection);
                } else {
                    iv_look_start.setImageResource(R.drawable.ic_shoucang_yellow_selected);
                }
                holder.getImageView(R.id.iv_collect_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen, passing the row's cid as the extra "cid".
                        startActivity(new Intent(F2SeekActivity.this, ConsultDetailsActivity.class).putExtra("cid", mationBeen.get(position).getCid()));
                    }
                });
                iv_look_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured when this row was bound.
                        UpHomwF2ShoucangData(position);
                    }
                });
            }
        };
        recycler.setAdapter(baseRVAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_seek:
                hideSoftKeybroad(iv_seek);
                if (et_seek.getText().toString().trim().equals("")) {
                    MyToast("请输入搜索内容");
                } else {
                    seek = et_seek.getText().toString();
                    upf2SeekSouSuoData();
                }
                break;
            // Switches back from results to the history list without clearing either list.
            case R.id.tv_seek:
                recycler.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                break;
            // Clearing all sends d_type 1 without d_id. The local list is emptied only when the
            // server replies with re "1".
            case R.id.tv_clear:
                clearMode = 2;
                Map<String, Object> map = new HashMap<>();
                if (MyApplication.getInstance().userBean != null) {
                    map.put("token", MyApplication.getInstance().userBean.getToken());
                }
                map.put("d_type", 1);
                upf2SeekClearjilu(map, clearMode);
                break;
        }
    }

    /**
     * Any view attached to the window supplies the token, so callers pass the field, the search
     * icon or the tapped row.
     */
    public void hideSoftKeybroad(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * 方法名：upf2SeekClearjilu
     * 功能描述：删除搜索记录（clearMode == 2 时清空全部）
     */
    private void upf2SeekClearjilu(Map<String, Object> map, final int clearMode) {
        // showDialog here is paired with closeDialog in onFinished, which runs whether the post
        // succeeds or fails.
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Find_dealLog", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f2seek=", jsonObject.toString());
                    // Without braces this if governs only the nested clearMode check, so the
                    // server's info message is toasted for every parsed reply, success or not.
                    if ("1".equals(jsonObject.optString("re")))
                        if (clearMode == 2) {
                            searchBeen.clear();
                        }
                    MyToast((jsonObject.optString("info")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // Refreshes the history list after both a single deletion and a full clear. Single
                // deletions have already removed their row locally.
                baseRVAdapter2.notifyDataSetChanged();

            }
        });
    }

    /**
     * 方法名：upf2Seekjilu
     * 功能描述：查寻搜索记录
     */
    private void upf2Seekjilu() {
        // The token is added only for a logged-in user; with no userBean the request goes out with
        // an empty map.
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Find_searchLog", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f2seek=", jsonObject.toString());
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        F2SeekJiluBean f2SeekJiluBean = gson.fromJson(result, F2SeekJiluBean.class);
                        // Replaces the field with the parsed list instead of filling the old one,
                        // so an existing adapter would not see it. On any other re the previous
                        // list stays.
                        searchBeen = f2SeekJiluBean.getInfo().getSearch();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // The history adapter is first created here, after the reply or the failure, so it
                // reflects whatever searchBeen holds at that moment.
                initSeekData();
            }
        });
    }

    /**
     * 方法名：upf2SeekSouSuoData
     * 功能描述：搜索
     */
    private void upf2SeekSouSuoData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // The query is sent under the key "fuck", as the code names it.
        map.put("fuck", seek);
        Log.e("===f2seekfuck=", seek);
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Find_index", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f2seek=", jsonObject.toString());
                    // Only a reply with re "1" replaces the results and swaps from the history
                    // view to the result view; otherwise the history stays visible.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        F2SeekDataBean f2SeekDataBean = gson.fromJson(result, F2SeekDataBean.class);
                        mationBeen = f2SeekDataBean.getInfo().getMation();
                        recyclerView.setVisibility(View.GONE);
                        recycler.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                initSetData();
            }
        });
    }


    /**
     * 方法名：UpHomwF2ShoucangData
     * 功能描述：收藏
     */
    private void UpHomwF2ShoucangData(final int position) {
        // Nothing is sent when no user is logged in, so the tap then has no effect and no toast
        // appears.
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {

            map.put("token", MyApplication.getInstance().userBean.getToken());
            map.put("cid", mationBeen.get(position).getCid());
            // Type 1 together with the row's cid is what the server receives for starring this
            // entry.
            map.put("type", 1);
            XUtil.Post("https://api.example/Api/Api/Find_collection", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("===f2=shoucangresult", jsonObject.toString());
                        String re = jsonObject.optString("re");
                        String info = jsonObject.optString("info");
                        if ("1".equals(re)) {
                            // The count string is parsed, incremented and stored back as a string,
                            // so "7" becomes "8". A non-numeric coll makes parseInt throw
                            // NumberFormatException, which the JSONException catch does not cover.
                            mationBeen.get(position).setColl((Integer.parseInt(mationBeen.get(position).getColl()) + 1) + "");
                            mationBeen.get(position).setStatus(2);
                            iv_look_start.setImageResource(R.drawable.ic_shoucang_yellow_selected);

                        }
                        MyToast(info);
                        // Notifying rebinds all rows so the new count and the status-driven icon
                        // are shown. The toast shows the server's info on success and failure
                        // alike.
                        baseRVAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }


}

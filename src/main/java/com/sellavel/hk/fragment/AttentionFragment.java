/*
 * Shows a pull-to-refresh, load-more list of posts from followed users, fetched page by page from
 * a server endpoint. The view is built once, and the adapter is bound to one shared list. Each
 * fetch either resets the page counter and replaces the list, or advances the counter and appends
 * to it. Requests go out only when the application holds a logged-in user bean, and the pull
 * indicator is cleared in the request's finish callback.
 */
package com.sellavel.hk.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.adapter.Home3GZAdapter;
import com.sellavel.hk.bean.F3MyGZDTBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.pull.PullLoadMoreRecyclerView;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttentionFragment extends Fragment {

    private View view;
    private MainActivity activity;
    private PullLoadMoreRecyclerView attention_recycler;
    /**
     * The adapter holds this same list object, so results are cleared and appended in place and
     * the adapter is notified, rather than a new list being assigned.
     */
    private List<F3MyGZDTBean.InfoBean.UserTalkBean> userTalkBeen = new ArrayList<>();
    private Home3GZAdapter gzAdapter;
    /**
     * Zero-based page index sent with each request, e.g. a refresh followed by two load-mores
     * requests pages 0, 1 and 2.
     */
    private int page;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attention, container, false);
        activity = (MainActivity) getActivity();
            initView();
        return view;
    }

    public void initView() {
        attention_recycler = view.findViewById(R.id.attention_recycler);
        attention_recycler.setLinearLayout();
        gzAdapter = new Home3GZAdapter(activity, userTalkBeen);
        attention_recycler.setAdapter(gzAdapter);
        // The first page is loaded as soon as the list is set up, before any pull gesture.
        UpF3HomeData(0);
        attention_recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                UpF3HomeData(0);
            }
            @Override
            public void onLoadMore() {
                UpF3HomeData(1);
            }
        });

    }

    private void initData() {
    }

    // 上拉加载更多和下拉刷新---the interface
    private void UpF3HomeData(final int type) {
        Map<String, Object> map = new HashMap<>();
        // With no logged-in user, nothing is sent and the page counter is left as it was.
        if(MyApplication.getInstance().userBean != null){
            map.put("token",MyApplication.getInstance().userBean.getToken());
            if (type == 0) {
                page = 0;
            } else {
                page++;
            }
            map.put("page", page);
            XUtil.Post("https://app-server.example/Api/Api/Circle_myFocus", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("=====f3我关注的动态=", "onSuccess=" + jsonObject.toString());
                        String re = jsonObject.optString("re");
                        jsonObject.optString("info");

                        // Only a "re" value of "1" counts as success; any other value leaves the
                        // list untouched.
                        if ("1".equals(re)) {
                            Gson gson = new Gson();
                            F3MyGZDTBean f3MyGZDTBean = gson.fromJson(result, F3MyGZDTBean.class);
                            List<F3MyGZDTBean.InfoBean.UserTalkBean> userTalkBeen1 = f3MyGZDTBean.getInfo().getUser_talk();
                            // The list is cleared only after a successful refresh response, so the
                            // old items stay visible until new data arrives.
                            if (type == 0) {
                                userTalkBeen.clear();
                            }
                            userTalkBeen.addAll(userTalkBeen1);
                            gzAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    super.onError(ex, isOnCallback);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Ends the refresh or load-more animation so another pull can start.
                    attention_recycler.setPullLoadMoreCompleted();
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The list reloads from page 0 on every visibility change, when it is hidden as well as
        // when it is shown.
        UpF3HomeData(0);
        super.onHiddenChanged(hidden);
    }

    /**
     * Lets other code force a reload from the first page.
     */
    public void refresh(){
        UpF3HomeData(0);
    }
}

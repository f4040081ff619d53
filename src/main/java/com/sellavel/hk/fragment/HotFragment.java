/*
 * Shows a pull-to-refresh list of user posts under a header that holds a horizontal strip of
 * topics. Both are filled from one paged POST to the circle index endpoint. onCreateView inflates
 * the page and the header, initView wires the views, and setInitData attaches the list adapter and
 * asks for the first page. UpF3HomeData does every load: mode 0 resets the page and replaces
 * userTalkBeen, mode 1 advances the page and appends to it. The topic list talkBeen is swapped for
 * the response's list and the strip is rebuilt when the request finishes.
 */
package com.sellavel.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.activity.AplendidActivity;
import com.sellavel.hk.activity.TopicActivity;
import com.sellavel.hk.adapter.Home3DataAdapter;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F3HotAllBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.ScrollBottomScrollView;
import com.sellavel.hk.view.pull.PullLoadMoreRecyclerView;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

/**
 * f3界面热门
 */

public class HotFragment extends Fragment implements View.OnClickListener, ScrollBottomScrollView.OnScrollBottomListener {

    private BaseActivity activity;
    private View view;
    private View head;
    private RecyclerView rlcycler_image;
    private List<String> imagePaths = new ArrayList<>();
    private PullLoadMoreRecyclerView recycler;
    private TextView tv_praise;
    private ImageView iv_praise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated against the container with attachToRoot false, so it gets its
        // layout params without being added. It is attached later as the adapter's header view.
        view = inflater.inflate(R.layout.fragment_hot, container, false);
        head = inflater.inflate(R.layout.fragment_hot_head, container, false);
        // The host must be a MainActivity; any other host makes this cast throw.
        activity = (MainActivity) getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initView must run first, because setInitData uses recycler and head, which initView
        // resolves.
        initView();
        setInitData();
        return view;
    }

    Home3DataAdapter adapter;

    private void setInitData() {
        // The adapter holds this same list object, so UpF3HomeData changes it in place (clear and
        // addAll) and never reassigns it.
        adapter = new Home3DataAdapter(activity, userTalkBeen);
        recycler.setAdapter(adapter);
        // The header is added as an item of the post list, so it scrolls with the posts.
        adapter.addHeaderView(head);
        UpF3HomeData(0);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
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

    public void initView() {
        head.findViewById(R.id.tv_look_All).setOnClickListener(this);
        rlcycler_image = head.findViewById(R.id.rlcycler_image);
        recycler = view.findViewById(R.id.recycler);
        recycler.setLinearLayout();
        // The topic strip scrolls sideways and sits inside the vertically scrolling header.
        rlcycler_image.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * A new adapter is built on each call because UpF3HomeData replaces talkBeen with a new list
     * object, and an old adapter would still point at the previous one.
     */
    private void initRecyImage() {
        rlcycler_image.setAdapter(new BaseRVAdapter(activity, talkBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.ring_recycler_item_image;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                // The divider line shows only on the first topic; every other row hides it,
                // including recycled views.
                if (position == 0) {
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                }
                ImageView iv_image = holder.getImageView(R.id.iv_image);
                // If an image fails to load, Glide shows the placeholder drawable instead.
                Glide.with(activity).load(talkBeen.get(position).getImg()).error(R.drawable.zhanweitu).into(iv_image);
                holder.getTextView(R.id.tv_title).setText(talkBeen.get(position).getName());
                holder.getView(R.id.rl_1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the topic's page with its tid, looked up by the position captured
                        // when the row was bound.
                        startActivity(new Intent(activity, AplendidActivity.class).putExtra("tid", talkBeen.get(position).getTid()));
                    }
                });
            }
        });
    }

    private void initData() {
    }

    /**
     * talkBeen is reassigned on each successful load, while userTalkBeen is only mutated, because
     * the list adapter shares it.
     */
    private List<F3HotAllBean.InfoBean.TalkBean> talkBeen = new ArrayList<>();
    private List<F3HotAllBean.InfoBean.UserTalkBean> userTalkBeen = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_All:
                startActivity(new Intent(getActivity(), TopicActivity.class));
                break;
        }
    }

    @Override
    public void srollToBottom() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Zero-based page index sent with each request. For example, the first load uses 0, two
     * load-mores use 1 then 2, and a refresh goes back to 0.
     */
    private int page;

    private void UpF3HomeData(final int mode) {
        Map<String, Object> map = new HashMap<>();
        // With no logged-in user, nothing is posted at all, so none of the callbacks below run.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            // The page is set before the request is built. A refresh always asks for page 0.
            if (mode == 0) {
                page = 0;
            } else {
                page++;
            }
            map.put("page", page);
            map.put("file_type", 2);
            XUtil.Post("https://server.example/Api/Api/Circle_index", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("=====f3=热门=", "onSuccess=" + jsonObject.toString());
                        String re = jsonObject.optString("re");
                        jsonObject.optString("info");
                        // Only a re of "1" updates the lists; any other value leaves them as they
                        // were.
                        if ("1".equals(re)) {
                            Gson gson = new Gson();
                            // The whole response is parsed a second time with Gson into the typed
                            // bean.
                            F3HotAllBean allBean = gson.fromJson(result, F3HotAllBean.class);
                            talkBeen = allBean.getInfo().getTalk();
                            List<F3HotAllBean.InfoBean.UserTalkBean> newUserTalkBeen = allBean.getInfo().getUser_talk();
                            // A refresh clears the old posts before appending, so page 0 replaces
                            // the list rather than adding a second copy.
                            if (mode == 0) {
                                userTalkBeen.clear();
                            }
                            userTalkBeen.addAll(newUserTalkBeen);
                            adapter.notifyDataSetChanged();
                        } else if ("-1".equals(re)) {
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
                    // Ends the refresh or load-more indicator and closes the host's dialog. It
                    // then rebuilds the strip from whatever talkBeen holds now.
                    recycler.setPullLoadMoreCompleted();
                    activity.closeDialog();
                    initRecyImage();
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads page 0 on every visibility change, both when the fragment is hidden and when it
        // is shown.
        UpF3HomeData(0);
        super.onHiddenChanged(hidden);
    }

    /**
     * xUtils image options with the same placeholder for loading and for failure, memory caching
     * on, images not made circular and GIFs kept.
     */
    ImageOptions shopoptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.zhanweitu2)
            .setFailureDrawableId(R.drawable.zhanweitu2)
            .setUseMemCache(true)
            .setCircular(false)
            .setIgnoreGif(false)
            .build();

    /**
     * Public hook that lets the host reload the first page.
     */
    public void refresh() {
        UpF3HomeData(0);
    }
}

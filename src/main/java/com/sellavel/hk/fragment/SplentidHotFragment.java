/*
 * Shows a pull-to-refresh list of circle talk entries fetched from the Circle_hotTalk endpoint
 * with talk_type 1 and file_type 1. onActivityCreated finds the list view, binds a Home3HotAdapter
 * to the shared hotBeen list, then loads the first page. Pulling down reloads page 0 and scrolling
 * to the end fetches the next page. Each successful response is parsed with Gson and either
 * replaces or extends the adapter's list before the adapter is notified, and onResume reloads page
 * 0 as well.
 */
package com.sellavel.hk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.adapter.Home3HotAdapter;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseFragment;
import com.sellavel.hk.bean.F3HuaTiXiangBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.pull.PullLoadMoreRecyclerView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplentidHotFragment extends BaseFragment {
    private View view;
    private PullLoadMoreRecyclerView recyclerView;
    private BaseActivity activity;

    private Home3HotAdapter adapter;
    /**
     * Backing list handed to the adapter by reference; it is only cleared and appended to, never
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<F3HuaTiXiangBean.InfoBean.HotBean> hotBeen = new ArrayList<>();

    /**
     * Page index sent with each request; refresh sets it to 0 and each load-more adds one, so two
     * load-mores after a refresh ask for pages 1 and 2.
     */
    private int page;
    private String type;

    public static SplentidHotFragment newInstance() {
        return new SplentidHotFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the request callback can close the activity's dialog; the host must be a
        // BaseActivity or the cast throws.
        activity = (BaseActivity) getActivity();
        return inflater.inflate(R.layout.fragment_splentid_hot, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first so the recyclerView exists when initData attaches the adapter and
        // the pull listener to it.
        initView();

        initData();
    }

    public void initView() {
        recyclerView = getView().findViewById(R.id.recyclerView);
        recyclerView.setLinearLayout();
    }

    private void initData() {
        adapter = new Home3HotAdapter(activity, hotBeen);
        recyclerView.setAdapter(adapter);
        UpHotAplendData(0);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                UpHotAplendData(0);
            }

            @Override
            public void onLoadMore() {
                UpHotAplendData(1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UpHotAplendData(0);
    }

    /**
     * A mode of 0 restarts at page 0 and replaces the list; any other value moves to the next page
     * and appends.
     */
    private void UpHotAplendData(final int mode) {
        Map<String, Object> map = new HashMap<>();
        // The token is always taken from the application's current userBean and sent with every
        // request.
        map.put("token", MyApplication.getInstance().userBean.getToken());
        map.put("talk_type", 1);//**   1  精选     2  最新     3   热门
        map.put("file_type", 1);// 视频 0   图片  1

        if (mode == 0) {
            page = 0;
        } else {
            page++;
        }
        map.put("page", page);
        XUtil.Post("https://api.example/Api/Api/Circle_hotTalk", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("====aplendHot=", jsonObject.toString());
                    // The list changes only when "re" equals "1"; other responses leave the
                    // current items in place.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        F3HuaTiXiangBean f3AplendBean = gson.fromJson(result, F3HuaTiXiangBean.class);
                        List<F3HuaTiXiangBean.InfoBean.HotBean> hotBeen1 = f3AplendBean.getInfo().getHot();
                        // The list is cleared only after a good response, so a failed refresh
                        // keeps showing the previous entries.
                        if (mode == 0)
                            hotBeen.clear();
                        hotBeen.addAll(hotBeen1);
                        Log.e("===", hotBeen.size()+"");
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Once the request ends, closes the activity's dialog and stops the pull or
                // load-more indicator so another pull can start.
                super.onFinished();
                activity.closeDialog();
                recyclerView.setPullLoadMoreCompleted();
            }
        });
    }
}

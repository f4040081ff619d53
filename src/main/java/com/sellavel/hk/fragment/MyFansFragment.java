/*
 * Pages followers or followed users into a pull-to-refresh list; the host intent's "type" extra
 * decides which. Each row also lets the user follow back a fan. The view is inflated in
 * onCreateView, but wiring waits until onActivityCreated, when getView() is available. There
 * initView builds the adapter and requests page 0. upFSData pages the list the same way as a
 * reset-or-advance counter. upGuanZhu posts a follow for one row and, on success, marks it mutual
 * and restyles its button. focusFSBeen is shared by the adapter and both requests and is only
 * changed in place.
 */
package com.sellavel.hk.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavel.hk.R;
import com.sellavel.hk.activity.AttentionFansActivity;
import com.sellavel.hk.activity.OtherHomePageActivity;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseFragment;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.AttentionFansBean;
import com.sellavel.hk.bean.F4FenSiBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.view.pull.PullLoadMoreRecyclerView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的粉丝
 */
public class MyFansFragment extends BaseFragment {

    private View view;
    private BaseActivity activity;

    /**
     * Creates the fragment with no arguments; everything it needs comes from the host activity.
     */
    public static MyFansFragment newInstance() {
        return new MyFansFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity, which is used for resources, toasts and its intent.
        activity = (BaseActivity) getActivity();
        return inflater.inflate(R.layout.fragment_my_fans, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs getView(), which is set only after onCreateView has returned, so it runs
        // here.
        initView();
    }

    private List<AttentionFansBean> list = new ArrayList<>();

    /**
     * Backing list for GSAdapter. It is cleared or appended to, never reassigned, so the adapter
     * keeps seeing it.
     */
    private List<F4FenSiBean.InfoBean.FocusBean> focusFSBeen = new ArrayList<>();
    private BaseRVAdapter GSAdapter;
    private PullLoadMoreRecyclerView recyclerView;

    public void initView() {
        recyclerView = getView().findViewById(R.id.recycler);
        recyclerView.setLinearLayout();
        // The adapter is built and attached before the first request, so the response has an
        // adapter to notify.
        initData();

        upFSData(0);

        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                upFSData(0);
            }

            @Override
            public void onLoadMore() {
                upFSData(1);
            }
        });
    }

    private void initData() {
        GSAdapter = new BaseRVAdapter(getContext(), focusFSBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.attentiob_fans_item;
            }


            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                CircularImage iv_head = (CircularImage) holder.getView(R.id.iv_head);
                ImageLoader.getInstance().displayImage(focusFSBeen.get(position).getHead_img(), iv_head);
                holder.getTextView(R.id.tv_name).setText(focusFSBeen.get(position).getUsername());
                holder.getTextView(R.id.tv_qianming).setText(focusFSBeen.get(position).getSignature());
                final TextView attention = holder.getTextView(R.id.attention);
//                1是互粉，2是未回关
                if ("2".equals(focusFSBeen.get(position).getHx())) {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.small_add);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so the
                    // bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    attention.setCompoundDrawables(drawable, null, null, null);
                    attention.setTextColor(activity.getResources().getColor(R.color.textjuhuang));
                    attention.setBackgroundResource(R.drawable.return_comment);
                } else if ("1".equals(focusFSBeen.get(position).getHx())) {
                    Drawable drawable = activity.getResources().getDrawable(R.drawable.eachother);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    attention.setCompoundDrawables(drawable, null, null, null);
                    attention.setTextColor(activity.getResources().getColor(R.color.white));
                    attention.setBackgroundResource(R.drawable.return_comment_two);
                }
                iv_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the other user's home page, identified by that row's othertoken.
                        mContext.startActivity(new Intent(mContext, OtherHomePageActivity.class).
                                putExtra("token", focusFSBeen.get(position).getOthertoken()));
                    }
                });
                attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
//                        1是互粉，2是未回关
                        if ("2".equals(focusFSBeen.get(position).getHx())) {
                            upGuanZhu((TextView) v,position);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(GSAdapter);
    }

    /**
     * 关注粉丝列表中的用户
     *
     * @param position
     */

    private void upGuanZhu(final TextView v,final int position) {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // uid names the fan to follow; it is also logged.
        map.put("uid", focusFSBeen.get(position).getUid());
        Log.e("====粉丝关注", focusFSBeen.get(position).getUid());
        XUtil.Post("https://server.example/Api/Api/Circle_focus", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==粉丝关注=", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    if ("1".equals(re)) {
                        // The model is updated first, so later binds and the tap guard both see
                        // the mutual state.
                        focusFSBeen.get(position).setHx("1");
                        Drawable drawable = activity.getResources().getDrawable(R.drawable.eachother);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        v.setCompoundDrawables(drawable, null, null, null);
                        v.setTextColor(activity.getResources().getColor(R.color.white));
                        v.setBackgroundResource(R.drawable.return_comment_two);
                    }
                    // The server's info text is shown whether or not re is "1".
                    activity.MyToast(info);
                    // Redraws the list, and onBind restyles the row from hx "1" the same way as
                    // the direct update above.
                    GSAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }


    /***
     * 粉丝列表--接口
     */
    private int page;

    /**
     * mode 0 resets page to 0 and replaces the list; any other mode advances page and appends.
     */
    private void upFSData(int mode) {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        if (mode == 0) {
            page = 0;
        } else {
            page++;
        }
        // Sends 1 when the host's "type" extra equals ATTENTION_TYPE, otherwise 2. For example, a
        // missing extra defaults to FANS_TYPE and sends 2.
        map.put("type", activity.getIntent().getIntExtra("type", AttentionFansActivity.FANS_TYPE) == AttentionFansActivity.ATTENTION_TYPE ? 1 : 2);
        map.put("page", page);
        XUtil.Post("https://server.example/Api/Api/Ucenter_followFans", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===我的粉丝", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        F4FenSiBean f4FenSiBean = gson.fromJson(result, F4FenSiBean.class);
                        List<F4FenSiBean.InfoBean.FocusBean> focusBeen = f4FenSiBean.getInfo().getFocus();
                        // A refresh clears the old rows, so page 0 replaces the list instead of
                        // duplicating it.
                        if (mode == 0) {
                            focusFSBeen.clear();
                        }
                        focusFSBeen.addAll(focusBeen);
                        GSAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh or load-more indicator. Unlike the post feed, this request is
                // sent even with no logged-in user.
                recyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads page 0 whenever visibility changes, in either direction.
        upFSData(0);
        super.onHiddenChanged(hidden);
    }

    /**
     * Public hook that lets the host reload the first page.
     */
    public void refresh() {
        upFSData(0);
    }
}

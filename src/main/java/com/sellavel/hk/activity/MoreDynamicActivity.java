/*
 * Shows a scrolling list of posts fetched page by page from a server, and lets the user open, like
 * or delete each one. UpF4MoreData posts a token and page number, parses the JSON reply with Gson
 * and fills userTalkBeen, the list that the adapter built in setInitData renders. Pull-to-refresh
 * reloads page 0 and load-more asks for the next page. Row clicks go either to per-row anonymous
 * listeners or to the shared listener field, which reads the row position from the view's tag.
 * UpDianZanData and UpShangChuData send a like toggle or a deletion for one post's tid, then
 * update the list in place.
 */
package com.sellavel.hk.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F4MyMoreDynamiBean;
import com.sellavel.hk.fragment.QuanZiImageAdapter;
import com.sellavel.hk.utils.DisplayUtils;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.NoScrollGridView;
import com.sellavel.hk.view.VideoPlayerActivity;
import com.sellavel.hk.view.pull.PullLoadMoreRecyclerView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class MoreDynamicActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout iv_close;
    private RelativeLayout rl_fabu;
    private PullLoadMoreRecyclerView recycler;
    private BaseRVAdapter adapter;
    /**
     * Backing list shared by the adapter and every request callback; a page-0 load clears it, and
     * later pages append to it.
     */
    private List<F4MyMoreDynamiBean.InfoBean.UserTalkBean> userTalkBeen = new ArrayList<>();
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds the praise icon of the row bound most recently, because onBind overwrites it for every
     * row it binds.
     */
    private ImageView iv_praise;
    /**
     * Zero-based page index sent to the server; it is reset to 0 on refresh and advanced by one on
     * each load-more.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_dynamic);
        // initView must run first because setInitData sets the adapter and listener on recycler,
        // which initView looks up.
        initView();
        setInitData();
    }

    private void setInitData() {
        // The anonymous adapter reads userTalkBeen by position, so every change to that list must
        // be followed by notifyDataSetChanged to show up.
        adapter = new BaseRVAdapter(this, userTalkBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.more_recy_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                // the tag carries the item position for the shared listener
                holder.getView(R.id.rl_remove).setOnClickListener(listener);
                holder.getView(R.id.rl_remove).setTag(position);
                holder.getView(R.id.ll_title).setOnClickListener(listener);
                holder.getView(R.id.ll_title).setTag(position);
                holder.getView(R.id.ll_content).setOnClickListener(listener);
                holder.getView(R.id.ll_content).setTag(position);

                ImageView iv_head = holder.getImageView(R.id.iv_head);
                x.image().bind(iv_head, userTalkBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
                holder.getTextView(R.id.tv_name).setText(userTalkBeen.get(position).getUser_name());
                holder.getTextView(R.id.tv_time).setText(userTalkBeen.get(position).getAddtime());
                holder.getTextView(R.id.tv_location).setText(userTalkBeen.get(position).getLocation());
                holder.getTextView(R.id.tv_praise).setText(userTalkBeen.get(position).getFabulous_num());
                holder.getTextView(R.id.tv_message).setText(userTalkBeen.get(position).getContent());

                holder.getTextView(R.id.tv_comment).setText(userTalkBeen.get(position).getDis_num());
                // Tapping the message text or the comment icon opens the same details screen,
                // keyed by the post's tid.
                holder.getView(R.id.tv_message).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, DetailsActivity.class)
                                .putExtra("tid", userTalkBeen.get(position).getTid()));
                    }
                });
                holder.getImageView(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, DetailsActivity.class)
                                .putExtra("tid", userTalkBeen.get(position).getTid()));
                    }
                });
                // Only posts whose file_type is "1" show the label; it carries the post's name and
                // opens another screen with the same tid.
                if ("1".equals(userTalkBeen.get(position).getFile_type())) {
                    holder.getTextView(R.id.tv_label).setVisibility(View.VISIBLE);
                    holder.getTextView(R.id.tv_label).setText(userTalkBeen.get(position).getName());
                    holder.getTextView(R.id.tv_label).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MoreDynamicActivity.this, AplendidActivity.class)
                                    .putExtra("tid", userTalkBeen.get(position).getTid()));
                        }
                    });
                } else {
                    holder.getTextView(R.id.tv_label).setVisibility(View.GONE);
                }
                ImageView iv_collect_image = holder.getImageView(R.id.iv_collect_image);
                NoScrollGridView gridView = (NoScrollGridView) holder.getView(R.id.gridview);
                // An is_img of "1" means a grid of pictures and "2" means a single video preview;
                // each branch hides the other branch's view.
                if ("1".equals(userTalkBeen.get(position).getIs_img())) {
                    iv_collect_image.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    // The grid is hidden when there are no URLs at all or when the first URL is an
                    // empty string, so a list holding only "" shows nothing.
                    if (userTalkBeen.get(position).getUrl() == null || userTalkBeen.get(position).getUrl().isEmpty() || "".equals(userTalkBeen.get(position).getUrl().get(0))) {
                        gridView.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.VISIBLE);
                        if (userTalkBeen.get(position).getUrl() != null) {
                            // Column count follows the picture count: 1 picture gives one column,
                            // 2 give one row of two, 4 give a two-by-two grid, and any other count
                            // such as 3 or 5 gives three columns.
                            switch (userTalkBeen.get(position).getUrl().size()) {
                                case 1:
                                    gridView.setNumColumns(1);
                                    break;
                                case 2:
                                    gridView.setNumColumns(2);
                                    gridView.setHorizontalSpacing(1);
                                    break;
                                case 4:
                                    gridView.setNumColumns(2);
                                    gridView.setVerticalSpacing(1);
                                    gridView.setHorizontalSpacing(1);
                                    break;
                                default:
                                    gridView.setNumColumns(3);
                                    gridView.setVerticalSpacing(1);
                                    gridView.setHorizontalSpacing(1);
                                    break;
                            }
                            QuanZiImageAdapter ziImageAdapter = new QuanZiImageAdapter(MoreDynamicActivity.this, userTalkBeen.get(position).getUrl());
                            // For more than one picture the 1-pixel spacing set above is replaced
                            // by 5 dp, so it only matters for single-picture rows, which keep
                            // whatever the switch set.
                            if (userTalkBeen.get(position).getUrl().size() != 1) {
                                gridView.setVerticalSpacing(DisplayUtils.dp2px(5));
                                gridView.setHorizontalSpacing(DisplayUtils.dp2px(5));
                            }
                            gridView.setAdapter(ziImageAdapter);
                        }
                    }
                } else if ("2".equals(userTalkBeen.get(position).getIs_img())) {
                    iv_collect_image.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    // The first URL of a video post is passed to the player as its path, and the
                    // view itself shows the image from getImg.
                    final String videoUri = userTalkBeen.get(position).getUrl().get(0);
                    holder.getView(R.id.iv_collect_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MoreDynamicActivity.this.startActivity(new Intent(MoreDynamicActivity.this, VideoPlayerActivity.class).putExtra("path", videoUri));
                        }
                    });
                    x.image().bind(iv_collect_image, userTalkBeen.get(position).getImg());
                }
                iv_praise = holder.getImageView(R.id.iv_praise);
                // A fabulous flag of 1 means the post is liked and shows the filled icon; any
                // other value shows the plain one.
                if (userTalkBeen.get(position).getFabulous() == 1) {
                    iv_praise.setImageResource(R.drawable.fabulous);
                } else {
                    iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
                }
                iv_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time is used, so the like request goes to
                        // the post this row showed when it was bound.
                        UpDianZanData(position);
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
        // Loads the first page at once; onResume also asks for page 0, so the list is filled again
        // each time the screen comes back into view.
        UpF4MoreData(0);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                UpF4MoreData(0);
            }

            @Override
            public void onLoadMore() {
                // Each load-more call moves page forward by one before sending it.
                UpF4MoreData(1);
            }
        });
    }

    /**
     * Shared by every row; the row position travels in the clicked view's tag, set in onBind.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_title:
                    // The title opens the details screen with no extras, so the clicked row does
                    // not change where it goes.
                    startActivity(new Intent(MoreDynamicActivity.this, MyDetailsActivity.class));
                    break;
                case R.id.rl_remove:
                    // Deletion only happens after the user confirms in the dialog.
                    showDialogv7("确认删除吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request must be built before the row is removed, since
                            // UpShangChuData reads the tid at that position; removing first would
                            // shift the list and send the next post's tid.
                            UpShangChuData(Integer.parseInt(v.getTag().toString()));
                            userTalkBeen.remove(Integer.parseInt(v.getTag().toString()));
                            adapter.notifyDataSetChanged();
                        }
                    });
                break;
            }
        }
    };

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        findViewById(R.id.rl_fabu).setOnClickListener(this);
        iv_close.setOnClickListener(this);
        recycler = findViewById(R.id.recycler);
        // Sets a linear layout on the list before an adapter is set in setInitData.
        recycler.setLinearLayout();
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_fabu:
                startActivity(new Intent(MoreDynamicActivity.this, IssueFaBuActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 0, so posts added on the publish screen appear on return and page starts
        // again from 0.
        UpF4MoreData(0);
    }

    /**
     * A pageType of 0 means a fresh load that replaces the list; any other value appends the next
     * page. The token is added only when a user is signed in.
     */
    private void UpF4MoreData(final int pageType) {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // Example: a refresh sends page 0, and two load-mores after it send page 1 and then page
        // 2.
        if (pageType == 0) {
            page = 0;
        } else {
            page++;
        }
        map.put("page", page);
        XUtil.Post("https://api.example/Api/Api/Ucenter_talkMore", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("====f4gengduo=", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    // Only a re value of "1" counts as success; the whole reply is then mapped
                    // onto the bean and its user_talk list is taken.
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        F4MyMoreDynamiBean f4MyMoreDynamiBean = gson.fromJson(result, F4MyMoreDynamiBean.class);
                        List<F4MyMoreDynamiBean.InfoBean.UserTalkBean> userTalkBeen1 = f4MyMoreDynamiBean.getInfo().getUser_talk();
                        // Clearing only on page 0 keeps earlier pages when more are appended.
                        if (pageType == 0) {
                            userTalkBeen.clear();
                        }
                        userTalkBeen.addAll(userTalkBeen1);
                        adapter.notifyDataSetChanged();
                        recycler.setVisibility(View.VISIBLE);
                        findViewById(R.id.errText).setVisibility(View.GONE);
                    } else {
                        // A failed first page hides the list and shows the error text; a failed
                        // later page leaves the list and views as they were.
                        if (pageType == 0) {
                            recycler.setVisibility(View.GONE);
                            findViewById(R.id.errText).setVisibility(View.VISIBLE);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                recycler.setPullLoadMoreCompleted();
                closeDialog();
                for (int i = 0; i < userTalkBeen.size(); i++) {
                    Log.e("---", "" + userTalkBeen.get(i).getContent());
                }
            }
        });
    }

    /**
     * Toggles the like on one post; the server's reply says which way it went, and the local flag,
     * count and icon are updated to match.
     */
    private void UpDianZanData(final int position) {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("tid", userTalkBeen.get(position).getTid());
        Log.e("====id", userTalkBeen.get(position).getTid());
        XUtil.Post("https://api.example/Api/Api/Circle_Fabulous", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    if ("1".equals(re)) {
                        // an info text containing "取消" means the like was withdrawn
                        if (info.contains("取消")) {
                            userTalkBeen.get(position).setFabulous(2);
                            // The count is kept as a string, so it is parsed, changed and turned
                            // back into text: withdrawing a like on "12" stores "11", and liking
                            // stores "13".
                            userTalkBeen.get(position).setFabulous_num("" + (Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) - 1));
                            iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
                        } else {
                            userTalkBeen.get(position).setFabulous(1);
                            userTalkBeen.get(position).setFabulous_num("" + (Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) + 1));
                            iv_praise.setImageResource(R.drawable.fabulous);
                        }
                        MyToast(info);
                    }
                    // Rebinding redraws every row from its own fabulous flag and count, including
                    // the row whose icon was set directly above.
                    adapter.notifyDataSetChanged();
                    Log.e("===f3dianzan", "=" + info);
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

    /**
     * Sends the delete request for the post at the given position and shows the server's info text
     * as a toast; the row itself is removed by the dialog handler after this call.
     */
    private void UpShangChuData(final int position) {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("tid", userTalkBeen.get(position).getTid());
        // The progress dialog shown here is closed in onFinished.
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Ucenter_delTalk", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f4shanchu=", jsonObject.toString());
                    jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    MyToast(info);
                    // Refreshes the list after the reply; by this time the row was already removed
                    // from userTalkBeen by the confirm handler.
                    adapter.notifyDataSetChanged();
                    Log.e("===f3dianzan", "=" + info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                closeDialog();
                super.onFinished();
            }
        });
    }


}

/*
 * Shows one post with its comment thread and lets the user add comments, reply to them, delete
 * their own or report others'. On create it reads the post id from the launching intent, binds the
 * views and requests the post details. The completion handler of that request then requests the
 * comment list, and that request's completion handler rebuilds the comment adapter. Comment rows
 * open a bottom sheet whose actions send delete, report or reply requests. A published comment
 * reloads only the comments, while a delete reloads the post and, through it, the comments. The
 * post id and two bean lists, replaced by network callbacks and read by the views, form the shared
 * state.
 */
package com.sellavel.hk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.adapter.GridViewImageAdapter;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F3DongTaiXiangQBean;
import com.sellavel.hk.bean.PingLunShowBean;
import com.sellavel.hk.fragment.QuanZiImageAdapter;
import com.sellavel.hk.utils.DisplayUtils;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.view.NoScrollGridView;
import com.sellavel.hk.view.VideoPlayerActivity;
import com.sellavel.hk.view.dialogView.BaseBottomView;
import com.sellavel.hk.view.dialogView.OnDismissListener;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Acts as its own click listener for the close button, the comment box and the like area; onClick
 * switches on the view id.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rebuilt by initData after every comment fetch, so it always wraps the list that disBeen held
     * at that moment.
     */
    private DetailAdapter detailAdapter;
    private TextView tv_dt_name;
    private TextView tv_dt_time;
    private TextView tv_message;
    private TextView tv_label;
    private CircularImage iv_dt_head;
    private RelativeLayout rl_viedeo;
    private ImageView tv_finish;
    private RelativeLayout rl_close;
    private NoScrollGridView gridview;
    private GridViewImageAdapter imageAdapter;
    /**
     * Post id taken from the "tid" intent extra. It is the key for the detail request, the comment
     * list request and every new comment.
     */
    private String tid;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Post detail rows from the last successful detail request. Only the element at index 0 is
     * ever read.
     */
    private List<F3DongTaiXiangQBean.InfoBean.UserTalkBean> userTalkBeen = new ArrayList<>();
    private TextView et_pinglun;
    private ImageView iv_collect_image;
    /**
     * Top-level comments, each carrying its replies. Every comment fetch replaces the list object,
     * and the row binders read this field directly rather than their own list reference.
     */
    private List<PingLunShowBean.InfoBean.DisBean> disBeen = new ArrayList<>();
    private String pinglun;
    private LinearLayout ll_zan;
    private ImageView iv_praise;
    private RecyclerView comment_recycler;
    private List<String> list = new ArrayList<>();

    /**
     * The views must be bound before upXiangQData runs, because its completion handler writes into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        initView();
        upXiangQData();
    }

    private void initView() {
        // Read before any request is built, since each request map needs it. A missing extra
        // leaves tid null, and that null is put into the maps as is.
        tid = getIntent().getStringExtra("tid");
        findViewById(R.id.ll_zan).setOnClickListener(this);
        tv_dt_name = findViewById(R.id.tv_dt_name);
        tv_dt_time = findViewById(R.id.tv_dt_time);
        tv_message = findViewById(R.id.tv_message);
        tv_label = findViewById(R.id.tv_label);
        iv_dt_head = findViewById(R.id.iv_dt_head);
        rl_viedeo = findViewById(R.id.rl_viedeo);
        findViewById(R.id.tv_finish).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        gridview = findViewById(R.id.gridview);
        et_pinglun = findViewById(R.id.et_pinglun);
        et_pinglun.setOnClickListener(this);
        iv_collect_image = findViewById(R.id.iv_collect_image);
        comment_recycler = findViewById(R.id.comment_recycler);
        // Comments stack vertically and are not reversed. The adapter is attached later, in
        // initData, once the comment data has arrived.
        comment_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Attaching a new adapter instead of notifying the old one is what makes a reassigned disBeen
     * visible. The old adapter would still hold the previous list object.
     */
    private void initData() {
        detailAdapter = new DetailAdapter(DetailsActivity.this, disBeen);
        comment_recycler.setAdapter(detailAdapter);
    }

    //评论举报
    private void upPLJBap(Map<String, Object> map) {
        // The progress dialog is closed in onFinished rather than onSuccess, so it also goes away
        // when the request or the JSON parse fails.
        showDialog();
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                Object key = i.next();
                Object value = map.get(key);
                // Every parameter is logged except the token, whose value is replaced by asterisks
                // so the session token never reaches the log.
                Log.e("--评论举报参数--" + key, "token".equals(key) ? "***\n" : value + "\n");
            }
        }
        XUtil.Post("https://circle.example/Api/Api/Circle_report", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==评论举报=", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    // Any other "re" value is silent; the server's info text is shown only on
                    // success.
                    if ("1".equals(re)) {
                        MyToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    //评论删除
    private void upPLReMove(Map<String, Object> map) {
        showDialog();
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                Object key = i.next();
                Object value = map.get(key);
                Log.e("--评论删除参数--" + key, "token".equals(key) ? "***\n" : value + "\n");
            }
        }
        XUtil.Post("https://circle.example/Api/Api/Circle_delDiscuss", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==评论删除=", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    if ("1".equals(re)) {
                        MyToast(info);
                        // Starts the chain detail request, comment request, initData. The comment
                        // list is re-read and the adapter rebuilt only after the deletion has gone
                        // through.
                        upXiangQData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    /**
     * Fetches the comment list for the post, using "type" 1 and the post id under "id", with no
     * token. On success the parsed list replaces disBeen. On a non-"1" response or a parse error,
     * disBeen keeps its previous contents.
     */
    private void upDTData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("id", tid);
        showDialog();
        XUtil.Post("https://circle.example/Api/Api/Circle_dshow", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==评论详情=", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        PingLunShowBean pingLunShowBean = gson.fromJson(result, PingLunShowBean.class);
                        // This assigns a new list object rather than filling the old one. The
                        // adapter built before this point would go on showing stale rows, which is
                        // why onFinished calls initData.
                        disBeen = pingLunShowBean.getInfo().getDis();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // Runs after success and failure alike, so the adapter is rebuilt even when
                // nothing new arrived. In that case it simply shows the previous list again.
                initData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    /**
     * Loads the post itself: author, time, text, optional label and either an image grid or a
     * video thumbnail. Unlike the other requests it shows no progress dialog. The comment request
     * it starts from onFinished shows one instead.
     */
    private void upXiangQData() {
        Map<String, Object> map = new HashMap<>();
        // The token is optional here, so the post can load for a user without a session. Only the
        // "tid" key is always sent.
        if (MyApplication.getInstance().userBean.getToken() != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }

        map.put("tid", tid);

        XUtil.Post("https://circle.example/Api/Api/Circle_trendsInfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==动态详情=", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {
                        Gson gson = new Gson();
                        F3DongTaiXiangQBean f3DongTaiXiangQBean = gson.fromJson(result, F3DongTaiXiangQBean.class);
                        // Parsing happens only when "re" is "1", so on failure userTalkBeen keeps
                        // its last value. On the first load that value is the empty list set in
                        // the field initializer.
                        userTalkBeen = f3DongTaiXiangQBean.getInfo().getUser_talk();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Called before the empty check below, so the comment list loads even when the
                // post details could not be shown.
                upDTData();

                // nothing to show when the request failed
                if (userTalkBeen == null || userTalkBeen.isEmpty()) {
                    return;
                }
                // A file_type of "1" shows the label view filled with the post's name. Any other
                // value hides it completely, and GONE rather than INVISIBLE frees its space.
                if ("1".equals(userTalkBeen.get(0).getFile_type())) {
                    tv_label.setVisibility(View.VISIBLE);
                    tv_label.setText(userTalkBeen.get(0).getName());
                } else {
                    tv_label.setVisibility(View.GONE);
                }
                tv_dt_name.setText(userTalkBeen.get(0).getUser_name());
                tv_dt_time.setText(userTalkBeen.get(0).getAddtime());
                tv_message.setText(userTalkBeen.get(0).getContent());
                // Loads the author avatar asynchronously through the xUtils image loader, using
                // the shared head-image options kept on the application object.
                x.image().bind(iv_dt_head,
                        userTalkBeen.get(0).getHead_img(),
                        MyApplication.getInstance().shopoptionsHead);
                // An is_img value of "1" means a picture post: the video area is hidden and the
                // URLs go into the grid. Any other value is treated as a video post.
                if ("1".equals(userTalkBeen.get(0).getIs_img())) {
                    rl_viedeo.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                    // The grid stays hidden when there is no URL list, the list is empty, or its
                    // first entry is blank.
                    if (userTalkBeen.get(0).getUrl() == null || userTalkBeen.get(0).getUrl().isEmpty() || "".equals(userTalkBeen.get(0).getUrl().get(0))) {
                        gridview.setVisibility(View.GONE);
                    } else {
                        gridview.setVisibility(View.VISIBLE);
                        if (userTalkBeen.get(0).getUrl() != null) {
                            // Column count follows the picture count. One picture uses 1 column; 2
                            // and 4 use 2 columns, so 4 gives a 2×2 block; any other count, such
                            // as 3, 5 or 9, uses 3 columns.
                            switch (userTalkBeen.get(0).getUrl().
                                    size()
                                    ) {
                                case 1:
                                    gridview.setNumColumns(1);
                                    break;
                                case 2:
                                    gridview.setNumColumns(2);
                                    gridview.setHorizontalSpacing(1);
                                    break;
                                case 4:
                                    gridview.setNumColumns(2);
                                    gridview.setVerticalSpacing(1);
                                    gridview.setHorizontalSpacing(1);
                                    break;
                                default:
                                    gridview.setNumColumns(3);
                                    gridview.setVerticalSpacing(1);
                                    gridview.setHorizontalSpacing(1);
                                    break;
                            }
                            QuanZiImageAdapter ziImageAdapter = new QuanZiImageAdapter(DetailsActivity.this, userTalkBeen.get(0).getUrl());
                            // This overrides the 1-pixel spacing set in the switch for every count
                            // except 1. For example, 4 pictures end with 2 columns and 5dp gaps
                            // both ways, while a single picture keeps the grid's default spacing.
                            if (userTalkBeen.get(0).getUrl().size() != 1) {
                                gridview.setVerticalSpacing(DisplayUtils.dp2px(5));
                                gridview.setHorizontalSpacing(DisplayUtils.dp2px(5));
                            }
                            gridview.setAdapter(ziImageAdapter);
                        }
                    }
                } else {
                    rl_viedeo.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                    // A video post stores its playable address as the first URL and its still
                    // image in the separate img field.
                    final String videoUri = userTalkBeen.get(0).getUrl().get(0);
                    // Tapping the thumbnail opens the player, passing the video address under the
                    // "path" extra. The listener is replaced on each reload, so it always plays
                    // the latest address.
                    iv_collect_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(DetailsActivity.this,
                                    VideoPlayerActivity.class).putExtra("path", videoUri));
                        }
                    });
                    x.image().bind(iv_collect_image, userTalkBeen.get(0).getImg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    /**
     * Publishes a top-level comment or a reply; the callers differ only in the "did" and "group"
     * values they put in the map. On success only the comment list is reloaded, not the post
     * details.
     */
    private void upPingLun(Map<String, Object> map) {
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator i = keys.iterator(); i.hasNext(); ) {
                Object key = i.next();
                Object value = map.get(key);
                Log.e("--发布评论回复参数--==" + key, "token".equals(key) ? "***\n" : value + "\n");
            }
        }
        // The parameters are logged before the dialog is shown, with the token masked as in the
        // other requests.
        showDialog();
        XUtil.Post("https://circle.example/Api/Api/Circle_discuss", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==评论发布=", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    if ("1".equals(re)) {
                        upDTData();
                    }
                    // Sits outside the success check, so the server's info text is toasted on
                    // failure as well. That way a rejected comment still tells the user why.
                    MyToast(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                this.finish();
                break;
            case R.id.et_pinglun:
                // The hint text invites a new top-level comment. The reply dialogs below build
                // their hint from a comment's author name instead.
                String string = "我也说一句...";
                showInputComment(this, string, new CommentDialogListener() {
                    @Override
                    public void onShow(int[] inputViewCoordinatesInScreen) {
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onClickPublish(final Dialog dialog, EditText input, final TextView btn) {
                        // Whitespace-only input is rejected with a toast and the dialog stays
                        // open, so the text can still be edited.
                        String content = input.getText().toString();
                        if (content.trim().equals("")) {
                            Toast.makeText(DetailsActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // Disabling the publish button before sending stops a second tap from
                            // posting the same comment twice while the dialog closes.
                            btn.setClickable(false);
                            Map<String, Object> map = new HashMap<>();
                            if (MyApplication.getInstance().userBean.getToken() != null) {
                                map.put("token", MyApplication.getInstance().userBean.getToken());
                            }
                            // "did" 0 and "group" 0 mark a new top-level comment on the post
                            // identified by "type_id".
                            map.put("did", 0);
                            map.put("dis_tye", 1);
                            map.put("type_id", tid);
                            map.put("group", 0);
                            map.put("content", content);
                            upPingLun(map);
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.ll_zan:
                // The like area only shows a toast; nothing is sent.
                MyToast("此功能升级中");
                break;
            default:
                break;
        }
    }

    /**
     * Binds top-level comments. Each row shows avatar, name, time and text, plus a nested list of
     * its replies, and tapping the text opens a per-row bottom sheet for reply, delete or report.
     */
    class DetailAdapter extends BaseRVAdapter {
        public DetailAdapter(Context context, @NonNull List list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_comment_recycler;
        }

        @Override
        public void onBind(final BaseViewHolder holder, final int position) {
            // Every row value is read from the activity's disBeen at this position. That matches
            // the adapter's own list because initData builds a new adapter whenever disBeen is
            // replaced.
            CircularImage iv_head = (CircularImage) holder.getView(R.id.iv_head);
            x.image().bind(iv_head, disBeen.get(position).getHead_img(),
                    MyApplication.getInstance().shopoptionsHead);
            holder.getTextView(R.id.tv_name).setText(disBeen.get(position).getUsername());
            holder.getTextView(R.id.tv_time_data).setText(disBeen.get(position).getAddtime());
            final TextView tv_PL_content = holder.getTextView(R.id.tv_PL_content);
            tv_PL_content.setText(disBeen.get(position).getContent());
            holder.getView(R.id.ll_dianzan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyToast("此功能升级中");
                }
            });

            iv_praise = holder.getImageView(R.id.iv_praise);
            // A new bottom sheet is built on every bind. The comment-text handler and the nested
            // reply rows of this row share it and its remove label.
            final BaseBottomView bottomView = new BaseBottomView(DetailsActivity.this, R.layout.layout_bottom_dislog);
            final TextView tv_remove = (TextView) bottomView.findViewById(R.id.tv_remove);
            tv_PL_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomView.setCancelable(true);
                    bottomView.show();
                    // The comment's token is compared with the current user's token. A match means
                    // the user wrote the comment, so the sheet offers delete ("删除"); otherwise it
                    // offers report ("举报"). A comment with no token would make this equals call
                    // throw.
                    String token = disBeen.get(position).getToken();
                    if (token.equals(MyApplication.getInstance().userBean.getToken())) {
                        tv_remove.setText("删除");
                    } else {
                        tv_remove.setText("举报");
                    }
                    bottomView.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomView.dismiss();
                            // The branch reads the label set just above rather than comparing
                            // tokens again, so the action taken always matches the word the user
                            // saw.
                            if (tv_remove.getText().toString().contains("删除")) {
                                Map<String, Object> map = new HashMap<>();
                                // Unlike the publish path, this checks that the user bean exists
                                // rather than that the token is non-null. A bean without a token
                                // therefore sends a null "token" value.
                                if (MyApplication.getInstance().userBean != null) {
                                    map.put("token", MyApplication.getInstance().userBean.getToken());
                                }

                                map.put("type", 1);
                                // Deletion sends "type" 1 with the comment's discuss_id. Reporting
                                // below sends only the id, without "type".
                                map.put("id", disBeen.get(position).getDiscuss_id());
                                upPLReMove(map);
                            } else {
                                Map<String, Object> map = new HashMap<>();
                                if (MyApplication.getInstance().userBean != null) {
                                    map.put("token", MyApplication.getInstance().userBean.getToken());
                                }
                                map.put("id", disBeen.get(position).getDiscuss_id());
                                upPLJBap(map);
                            }
                        }
                    });
                    bottomView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bottomView.dismiss();
                        }
                    });
                    bottomView.findViewById(R.id.tv_huifu).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reply dialog opens only once the sheet reports it has been
                            // dismissed, so the two dialogs never show at the same time. The
                            // listener first clears itself, so later dismissals of this reused
                            // sheet do not reopen the input dialog.
                            bottomView.setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(Object value) {
                                    bottomView.setOnDismissListener(null);
                                    bottomView.dismiss();
                                    String string = "回复 " + disBeen.get(position).getUsername();
                                    showInputComment(DetailsActivity.this, string, new CommentDialogListener() {
                                        @Override
                                        public void onShow(int[] inputViewCoordinatesInScreen) {
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onClickPublish(final Dialog dialog, EditText input, final TextView btn) {
                                            String content = input.getText().toString();
                                            if (content.trim().equals("")) {
                                                Toast.makeText(DetailsActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                                            } else {
                                                btn.setClickable(false);
                                                Map<String, Object> map = new HashMap<>();
                                                if (MyApplication.getInstance().userBean.getToken() != null) {
                                                    map.put("token", MyApplication.getInstance().userBean.getToken());
                                                }
                                                // Replying to a top-level comment uses its own
                                                // discuss_id as both "did", the comment replied to,
                                                // and "group", the thread it belongs to.
                                                map.put("did", disBeen.get(position).getDiscuss_id());
                                                map.put("dis_tye", 1);
                                                map.put("type_id", tid);
                                                map.put("group", disBeen.get(position).getDiscuss_id());
                                                map.put("content", content);
                                                upPingLun(map);
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                            // This dismissal triggers the listener set just above. The order
                            // matters: the listener must be in place before dismiss is called.
                            bottomView.dismiss();
                        }
                    });
                }
            });
            // Each comment row holds its own vertical list of replies, with a new adapter built on
            // every bind from that comment's reply list.
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.comment_item_recycler);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            BaseRVAdapter baseRVAdapter = new BaseRVAdapter(mContext, disBeen.get(position).getReply()) {
                @Override
                public int getLayoutId(int viewType) {
                    return R.layout.item2_comment_recycler;
                }

                @Override
                public void onBind(BaseViewHolder holder, final int replyPosition) {
                    final TextView text = holder.getTextView(R.id.comment_item_item);
                    // Renders "user  回复  target：" in bold dark grey followed by the reply text in
                    // lighter grey. All three values are escaped first, so user text such as "<i>"
                    // is shown literally instead of being parsed as markup.
                    text.setText(Html.fromHtml("<b><font color=\"#333333\">"
                            + htmlText(disBeen.get(position).getReply().get(replyPosition).getUsername())
                            + "  回复  "
                            + htmlText(disBeen.get(position).getReply().get(replyPosition).getName()) + "："
                            + "</font></b>"
                            + "<font color=\"#666666\">"
                            + htmlText(disBeen.get(position).getReply().get(replyPosition).getContent())
                            + "</font>"));
                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The ownership check uses the reply's own token, so the same sheet
                            // can offer delete on a reply even when the parent comment belongs to
                            // someone else.
                            String token = disBeen.get(position).getReply().get(replyPosition).getToken();
                            if (token.equals(MyApplication.getInstance().userBean.getToken())) {
                                tv_remove.setText("删除");
                            } else {
                                tv_remove.setText("举报");
                            }
                            bottomView.setCancelable(true);
                            bottomView.show();
                            bottomView.findViewById(R.id.tv_remove).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (tv_remove.getText().toString().contains("删除")) {
                                        bottomView.dismiss();
                                        Map<String, Object> map = new HashMap<>();
                                        if (MyApplication.getInstance().userBean != null) {
                                            map.put("token", MyApplication.getInstance().userBean.getToken());
                                        }

                                        map.put("type", 1);
                                        // Delete and report for a reply send the reply's own
                                        // discuss_id, not the parent comment's.
                                        map.put("id", disBeen.get(position).getReply().get(replyPosition).getDiscuss_id());
                                        upPLReMove(map);
                                    } else {
                                        Map<String, Object> map = new HashMap<>();
                                        if (MyApplication.getInstance().userBean != null) {
                                            map.put("token", MyApplication.getInstance().userBean.getToken());
                                        }

                                        map.put("id", disBeen.get(position).getReply().get(replyPosition).getDiscuss_id());
                                        upPLJBap(map);
                                    }
                                }
                            });
                            bottomView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomView.dismiss();
                                }
                            });
                            bottomView.findViewById(R.id.tv_huifu).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomView.dismiss();
                                    // Lifts any line limit on the tapped reply, so its full text
                                    // shows while the user answers it.
                                    text.setMaxLines(Integer.MAX_VALUE);
                                    String string = "回复 " + disBeen.get(position).getUsername();
                                    showInputComment(DetailsActivity.this, string, new CommentDialogListener() {
                                        @Override
                                        public void onShow(int[] inputViewCoordinatesInScreen) {
                                        }

                                        @Override
                                        public void onDismiss() {
                                        }

                                        @Override
                                        public void onClickPublish(final Dialog dialog, EditText input, final TextView btn) {
                                            String content = input.getText().toString();
                                            if (content.trim().equals("")) {
                                                Toast.makeText(DetailsActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
                                            } else {
                                                btn.setClickable(false);
                                                Map<String, Object> map = new HashMap<>();
                                                if (MyApplication.getInstance().userBean.getToken() != null) {
                                                    map.put("token", MyApplication.getInstance().userBean.getToken());
                                                }
                                                // A reply to a reply targets that reply through
                                                // "did" but keeps the reply's "group", so the new
                                                // message joins the same thread rather than starting
                                                // a new one.
                                                map.put("did", disBeen.get(position).getReply().get(replyPosition).getDiscuss_id());
                                                map.put("dis_tye", 1);
                                                map.put("type_id", tid);
                                                map.put("group", disBeen.get(position).getReply().get(replyPosition).getGroup());
                                                map.put("content", content);
                                                upPingLun(map);
                                                dialog.dismiss();

                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            };

            recyclerView.setAdapter(baseRVAdapter);
        }
    }

    /**
     * Converts any value to text and escapes HTML special characters. A null value becomes the
     * four letters "null", and "a<b" becomes "a&lt;b".
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Shows a full-screen translucent input dialog and hands all decisions to the listener. The
     * listener checks and sends the text and decides when to dismiss. The dialog is returned, but
     * the callers here ignore it.
     */
    private static Dialog showInputComment(Activity activity,
                                          CharSequence hint,
                                          final CommentDialogListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.view_input_comment);
        // Tapping the surrounding container closes the dialog and then notifies the listener, so
        // the area outside the input box acts as a cancel button.
        dialog.findViewById(R.id.input_comment_dialog_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        final EditText input = dialog.findViewById(R.id.input_comment);
        input.setHint(hint);
        final TextView btn = dialog.findViewById(R.id.btn_publish_comment);
        // The publish button only forwards the dialog, the input field and the button itself. It
        // neither checks the text nor closes the dialog on its own.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickPublish(dialog, input, btn);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
        // The 300 ms delay lets the dialog finish layout before the input container's position is
        // measured. getLocationOnScreen fills the two-element array with the container's x and y
        // in screen pixels.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int[] coord = new int[2];
                    dialog.findViewById(R.id.input_comment_container).getLocationOnScreen(coord);
                    listener.onShow(coord);
                }
            }
        }, 300);
        return dialog;
    }

    /**
     * Callbacks for the input dialog: onShow receives the input area's screen position after a
     * short delay, onDismiss fires when the outside area is tapped, and onClickPublish fires on
     * each tap of the publish button.
     */
    public interface CommentDialogListener {
        void onShow(int[] inputViewCoordinatesInScreen);

        void onDismiss();

        void onClickPublish(Dialog dialog, EditText input, TextView btn);
    }

}

/*
 * Shows the signed-in user's collected items in a pull-to-refresh list and lets the user open or
 * delete each one. UpF4shoucangData posts the token and a page number, parses the reply with Gson,
 * and then replaces or extends infoBeen, which CollectAdapter renders. Rows carry their position
 * as a view tag. The shared click listener reads that tag after a confirmation dialog and passes
 * it to UpF4shoucangShanChuData. That method sends the item's cid and type, then drops the row
 * from infoBeen. Both requests stop the pull indicator or the progress dialog in onFinished, so
 * this happens whether the reply succeeded or not.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F4MyCollectBean;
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
import org.xutils.x;

public class CollectActivity extends BaseActivity {

    private PullLoadMoreRecyclerView recycler;
    private ImageView iv_close;
    /**
     * Backing list shared by the adapter and both request callbacks; it is cleared and refilled in
     * place, never replaced, so the adapter keeps seeing the same object.
     */
    private List<F4MyCollectBean.InfoBeanX.InfoBean> infoBeen = new ArrayList<>();
    private CollectAdapter adapter;
    /**
     * Page index sent to the server: a refresh sets it to 0 and each load-more adds one before the
     * request is sent.
     */
    private int page;
    private ImageView iv_cancle_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recycler = findViewById(R.id.recycler);
        recycler.setLinearLayout();
        adapter = new CollectAdapter(this, infoBeen);
        recycler.setAdapter(adapter);
        // The first load happens here and again in onResume, which Android runs right after
        // onCreate, so opening the screen sends two page-0 requests; each one clears the list
        // before filling it.
        UpF4shoucangData(0);

        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                UpF4shoucangData(0);
            }

            @Override
            public void onLoadMore() {
                UpF4shoucangData(1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from page 0 on every resume brings back items collected or removed on the
        // detail screen this list opens.
        UpF4shoucangData(0);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_remove:
                    showDialogv7("确认删除吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The tag is read when the dialog's callback runs, not when the row is
                            // clicked, and it holds the adapter position stored in onBind.
                            int posssion = Integer.parseInt(v.getTag().toString());
                            UpF4shoucangShanChuData(posssion);
                        }
                    });
            }
        }
    };

    /**
     * Binds one collected item per row from infoBeen, using the fixed collect_item layout for
     * every view type.
     */
    class CollectAdapter extends BaseRVAdapter {

        public CollectAdapter(Context context, @NonNull List list) {
            super(context, list);
            // The list passed in is the activity's own infoBeen, so this assignment leaves the
            // field pointing at the same object the base adapter renders.
            infoBeen = list;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.collect_item;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            holder.getView(R.id.rl_remove).setOnClickListener(listener);
            // The tag is reset on every bind because rows are recycled; a stale tag would make the
            // delete dialog act on another item.
            holder.getView(R.id.rl_remove).setTag(position);
            holder.getImageView(R.id.iv_cancle_img).setTag(position);
            //头像
            ImageView iv_head = holder.getImageView(R.id.iv_head);
            x.image().bind(iv_head, infoBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
            //姓名
            holder.getTextView(R.id.tv_name).setText(infoBeen.get(position).getName());
            //收藏图片
            ImageView iv_collect_image = holder.getImageView(R.id.iv_collect_image);
            Glide.with(CollectActivity.this).load(infoBeen.get(position).getImg()).error(R.drawable.zhanweitu).into(iv_collect_image);
            //时间
            holder.getTextView(R.id.tv_time_data).setText(infoBeen.get(position).getCollect_time());
            //信息文章标题
            holder.getTextView(R.id.tv_message).setText(infoBeen.get(position).getTitle());
            //课堂
            if ("2".equals(infoBeen.get(position).getCtype())) {
                // Only ctype "2" shows the label row. Setting GONE in the else branch is needed
                // because a recycled row may still show the label from an earlier item.
                holder.getView(R.id.ll_ketang).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.tv_zixun_ketang).setText("课堂");
            } else {
                holder.getView(R.id.ll_ketang).setVisibility(View.GONE);
            }
            //点击跳转详情
            holder.getView(R.id.ll_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CollectActivity.this, ConsultDetailsActivity.class);
                    // The detail screen receives only the item's cid and loads the rest itself.
                    intent.putExtra("cid", infoBeen.get(position).getCid());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * loadMode 0 means refresh and any other value means load more. For example, a refresh
     * followed by two load-mores requests pages 0, 1 and 2.
     */
    private void UpF4shoucangData(final int loadMode) {
        //f4我的收藏
        Map<String, Object> map = new HashMap<>();
        if ((MyApplication.getInstance().userBean != null)) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        if (loadMode == 0) {
            page = 0;
        } else {
            page++;
        }
        map.put("page", page);
        XUtil.Post("https://api.example/Api/Api/Ucenter_myCollecttion", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("====f4wodeshoucang=", jsonObject.toString());
                    // Only a reply whose "re" field is "1" is parsed into beans; any other reply
                    // leaves infoBeen as it was.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        F4MyCollectBean f4MyCollectBean = gson.fromJson(result, F4MyCollectBean.class);

                        List<F4MyCollectBean.InfoBeanX.InfoBean> infoBeen1 = f4MyCollectBean.getInfo().getInfo();
                        // A refresh replaces the list, while a load-more appends the new page
                        // after the rows already shown.
                        if (loadMode == 0) {
                            infoBeen.clear();
                        }
                        infoBeen.addAll(infoBeen1);

                        adapter.notifyDataSetChanged();

                        recycler.setVisibility(View.VISIBLE);
                        findViewById(R.id.errText).setVisibility(View.GONE);
                    } else {
                        // A failed refresh hides the list and shows the error text. A failed
                        // load-more changes nothing on screen, but page has already been advanced.
                        if (loadMode == 0) {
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
                // This runs after the request ends, with or without success, so the refresh or
                // load-more indicator never stays spinning.
                recycler.setPullLoadMoreCompleted();
            }

        });
    }

    /**
     * Deletes the collected item at the given adapter position; the position must still index
     * infoBeen when this runs.
     */
    private void UpF4shoucangShanChuData(final  int posssion) {
        //f4我的收藏删除
        Map<String, Object> map = new HashMap<>();
        if ((MyApplication.getInstance().userBean != null)) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // The server receives ctype 1 only for items whose ctype is "1"; every other value,
        // including null, is sent as 2.
        if ("1".equals(infoBeen.get(posssion).getCtype())){
            map.put("ctype", 1);
        }else {
            map.put("ctype", 2);
        }
        map.put("cid", infoBeen.get(posssion).getCid());
        showDialog();
        XUtil.Post("https://api.example/Api/Api/Ucenter_delCollection", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("====f4shoucangshanchu=", jsonObject.toString());
                    // The row is removed from the local list as soon as the reply parses as JSON,
                    // and the reply's "info" text is then shown as a toast.
                    infoBeen.remove(posssion);
                    MyToast(jsonObject.optString("info"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFinished() {
                super.onFinished();
                closeDialog();
                // The refresh is done in onFinished, after the progress dialog closes, so the list
                // redraws once the request is over.
                adapter.notifyDataSetChanged();
            }

        });
    }
}

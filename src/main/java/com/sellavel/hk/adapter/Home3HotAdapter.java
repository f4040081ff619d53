/*
 * Binds a list of hot feed posts into BaseRVAdapter rows, showing author, time, text, location,
 * praise state and either an image grid or a video cover. onBind reads each post's bean by
 * position and wires the taps: the header opens the user's own page or another user's page by
 * token, images open a full-screen viewer, the cover opens a video player, and the praise icon
 * calls UpDianZanData. UpDianZanData posts the post id and the logged-in token, then flips the
 * bean's praise flag and count from the reply and calls notifyDataSetChanged so onBind redraws the
 * rows. The nested grid adapter builds square thumbnails for image posts.
 */
package com.sellavel.hk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.MyDetailsActivity;
import com.sellavel.hk.activity.OtherHomePageActivity;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F3HuaTiXiangBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.view.NoScrollGridView;
import com.sellavel.hk.view.VideoPlayerActivity;
import com.sellavel.hk.wheel.MyApplication;
import com.sellavel.hk.wheel.ShowImageDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class Home3HotAdapter extends BaseRVAdapter {
    /**
     * Holds the same list object the caller passed in, not a copy; onBind and the praise callback
     * read and change its beans by position.
     */
    private List<F3HuaTiXiangBean.InfoBean.HotBean> userTalkBeen = new ArrayList<>();
    private ImageView imageView;
    /**
     * Reassigned to the current row's icon on every onBind, so it refers to the most recently
     * bound row.
     */
    private ImageView iv_praise;
    private TextView tv_praise;
    private BaseActivity context;

    /**
     * The context must be a BaseActivity, because it is cast here and later used for MyToast and
     * for starting activities; any other Context throws ClassCastException.
     */
    public Home3HotAdapter(Context context, @NonNull List list) {
        super(context, list);
        this.context = (BaseActivity) context;
        userTalkBeen = list;
    }

    @Override
    public int getLayoutId(int viewType) {
        // viewType is ignored, so every row inflates item_hot.
        return R.layout.item_hot;
    }

    @Override
    public void onBind(final BaseViewHolder holder, final int position) {
        // Only the first row shows the tv_line divider.
        if (position == 0) {
            holder.getView(R.id.tv_line).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_line).setVisibility(View.GONE);
        }
        //圆形头像
        CircularImage iv_head = (CircularImage) holder.getImageView(R.id.iv_head);
        x.image().bind(iv_head, userTalkBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
        holder.getTextView(R.id.tv_name).setText(userTalkBeen.get(position).getUser_name());
        holder.getTextView(R.id.tv_time).setText(userTalkBeen.get(position).getAddtime());
        iv_praise = holder.getImageView(R.id.iv_praise);
        Log.e("===dianzan", userTalkBeen.get(position).getFabulous() + "++=" + position);
        // A fabulous value of 1 means the current user has praised the post; any other value, such
        // as the 2 set on cancel, shows the plain icon.
        if (userTalkBeen.get(position).getFabulous() == 1) {
            iv_praise.setImageResource(R.drawable.fabulous);
        } else {
            iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
        }
        // The literal is on the left of equals, so a null file_type simply hides tv_label instead
        // of throwing.
        if ("1".equals(userTalkBeen.get(position).getFile_type())) {
            holder.getTextView(R.id.tv_label).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.tv_label).setVisibility(View.GONE);
        }
        holder.getTextView(R.id.tv_message).setText(userTalkBeen.get(position).getContent());
        tv_praise = holder.getTextView(R.id.tv_praise);
        // Appending an empty string turns the count into text; the bean keeps the count as a
        // string.
        tv_praise.setText(userTalkBeen.get(position).getFabulous_num() + "");
        holder.getTextView(R.id.tv_location).setText(userTalkBeen.get(position).getLocation());
        holder.getView(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no logged-in user, userBean is null and the tap always opens
                // OtherHomePageActivity; otherwise matching tokens open the user's own details
                // page.
                if (MyApplication.getInstance().userBean != null && userTalkBeen.get(position).getToken().toString().equals(MyApplication.getInstance().userBean.getToken().toString())) {
                    mContext.startActivity(new Intent(mContext, MyDetailsActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, OtherHomePageActivity.class)
                            .putExtra("token", userTalkBeen.get(position).getToken()));
                }
            }
        });
        holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if ("1".equals(userTalkBeen.get(position).getFile_type())) {
            holder.getTextView(R.id.tv_label).setVisibility(View.VISIBLE);
        } else {
            holder.getTextView(R.id.tv_label).setVisibility(View.GONE);
        }

        // position is captured as final, so the handler praises the post that was bound to this
        // row at bind time.
        iv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpDianZanData(position);

            }
        });
        final NoScrollGridView gridView = (NoScrollGridView) holder.getView(R.id.gridview);
        final ImageView iv_collect_image = holder.getImageView(R.id.iv_collect_image);
        final RelativeLayout rl_viedeo = (RelativeLayout) holder.getView(R.id.rl_viedeo);
        // is_img "1" selects the image grid; any other value, null included, is treated as a video
        // post.
        if ("1".equals(userTalkBeen.get(position).getIs_img())) {
            rl_viedeo.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            GrildViewAdapter adapter = new GrildViewAdapter(userTalkBeen.get(position).getUrl());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
                    Intent intent = new Intent(context, ShowImageDetail.class);
                    // The viewer gets the whole URL list plus the tapped index; the list must be
                    // an ArrayList at runtime for this cast to succeed.
                    intent.putStringArrayListExtra("paths", (ArrayList<String>) userTalkBeen.get(position).getUrl());
                    intent.putExtra("index", index);
                    context.startActivity(intent);
                }
            });
        } else {
            rl_viedeo.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            // Video posts need at least one URL: the first one is the video path, while getImg
            // supplies the cover image bound below.
            final String videoUri = userTalkBeen.get(position).getUrl().get(0);
            Log.e("video", videoUri);
            holder.getView(R.id.iv_collect_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", videoUri));
                }
            });
            x.image().bind(iv_collect_image, userTalkBeen.get(position).getImg());
        }
    }

    /**
     * Toggles praise on the server for the post at position and mirrors the result in that post's
     * bean.
     */
    private void UpDianZanData(final int position) {
        Map<String, Object> map = new HashMap<>();
        // The token is sent only when a user is logged in; tid is always sent.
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
                    // re "1" marks success; for any other re the bean is left unchanged, although
                    // the list is still refreshed.
                    if ("1".equals(re)) {
                        // The reply text tells which way the toggle went. If it contains 取消,
                        // praise was removed, so the flag becomes 2 and the count drops by one
                        // (for example "5" to "4"). Otherwise the flag becomes 1 and "5" becomes
                        // "6".
                        if (info.contains("取消")) {
                            userTalkBeen.get(position).setFabulous(2);
                            // Fabulous_num must hold a decimal integer, or parseInt throws
                            // NumberFormatException, which the JSONException catch does not
                            // handle.
                            userTalkBeen.get(position).setFabulous_num((Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) - 1) + "");
                            iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
                        } else {
                            userTalkBeen.get(position).setFabulous(1);
                            userTalkBeen.get(position).setFabulous_num((Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) + 1) + "");
                            iv_praise.setImageResource(R.drawable.fabulous);
                        }
                        context.MyToast(info);
                    }
                    // Rebinding every row lets onBind redraw the icons and counts from the updated
                    // beans.
                    notifyDataSetChanged();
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
     * Supplies the NoScrollGridView with one ImageView per URL, creating a fresh view on each
     * getView call.
     */
    class GrildViewAdapter extends BaseAdapter {
        List<String> url = new ArrayList<>();

        public GrildViewAdapter(List<String> url) {
            this.url = url;
        }

        @Override
        public int getCount() {
            return url.size();
        }

        @Override
        public Object getItem(int index) {
            // Returns the index itself rather than the URL; the grid click handler only uses the
            // index.
            return index;
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            imageView = new ImageView(context);
            // Three columns share the screen width minus 132 px. For example, 1080 px gives (1080
            // − 132) / 3 = 316 px squares, with integer division dropping any remainder.
            int width = (MyApplication.screenWidth - 132) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(1, 1, 1, 1);
            x.image().bind(imageView, url.get(index));
            return imageView;
        }
    }

}

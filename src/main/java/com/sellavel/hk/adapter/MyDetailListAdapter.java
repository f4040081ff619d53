/*
 * Binds a list of user posts to list rows. Each row shows the poster's avatar, name, time,
 * location, text and like count and, when a login token exists, either a grid of images or a video
 * thumbnail. getView fills a ViewHolder cached on the row's tag and hands each image list to the
 * inner GrildViewAdapter. It also wires taps to open the image viewer, to start the video player,
 * or to call UpDianZanData. UpDianZanData posts the like toggle and, on a parsed reply, edits the
 * shared post list in place, then calls notifyDataSetChanged so rows redraw from the new state.
 */
package com.sellavel.hk.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.bean.F4MyDetailsBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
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

public class MyDetailListAdapter extends BaseAdapter {
    /**
     * Typed as BaseActivity rather than Context because the like callback calls its MyToast. The
     * constructor casts, so the adapter must be built from a BaseActivity subclass or the cast
     * throws.
     */
    private BaseActivity context;
    private List<String> list = new ArrayList<>();
    private GrildViewAdapter imageAdapter;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Backs every row. The constructor stores the caller's list reference itself, so
     * UpDianZanData's edits to like state and counts land on the caller's objects too.
     */
    private List<F4MyDetailsBean.InfoBean.UserTalkBean> userTalkBeen = new ArrayList<>();

    public MyDetailListAdapter(Context context, List<F4MyDetailsBean.InfoBean.UserTalkBean> userTalkBeen) {
        this.context = (BaseActivity) context;
        this.userTalkBeen = userTalkBeen;
    }

    @Override
    public int getCount() {
        return userTalkBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the post, so callers wanting the post must index userTalkBeen
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available. The row is then inflated and its
        // child views are cached in a ViewHolder on the tag, so later reuses skip the findViewById
        // lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mydetail_item, null);
            holder = new ViewHolder();
            holder.iv_head = convertView.findViewById(R.id.iv_head);
            holder.iv_praise = convertView.findViewById(R.id.iv_praise);
            holder.iv_comment = convertView.findViewById(R.id.iv_comment);
            holder.tv_praise = convertView.findViewById(R.id.tv_praise);
            holder.tv_comment = convertView.findViewById(R.id.tv_comment);
            holder.tv_message = convertView.findViewById(R.id.tv_message);
            holder.tv_label = convertView.findViewById(R.id.tv_label);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.gridview = convertView.findViewById(R.id.gridview);
            holder.iv_collect_image = convertView.findViewById(R.id.iv_collect_image);
            holder.tv_label = convertView.findViewById(R.id.tv_label);
            holder.tv_location = convertView.findViewById(R.id.tv_location);
            holder.rl_viedeo = convertView.findViewById(R.id.rl_viedeo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Loads the avatar URL into iv_head with the image options held on MyApplication. The
        // setters that follow overwrite whatever a recycled row showed before.
        x.image().bind(holder.iv_head, userTalkBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
        // The count is held as a String (UpDianZanData parses it and stores it back as text), so
        // setText shows it as text rather than treating it as a resource id.
        holder.tv_praise.setText(userTalkBeen.get(position).getFabulous_num());

        // Fabulous 1 means the post is liked and picks the filled icon. Any other value, including
        // the 2 that UpDianZanData writes on unlike, picks the outline icon. Both branches set the
        // image because the row may be recycled from a post in the other state.
        if (userTalkBeen.get(position).getFabulous() == 1) {
            holder.iv_praise.setImageResource(R.drawable.fabulous);
        } else {
            holder.iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
        }
        // File_type "1" shows tv_label. The else branch hides it again so a recycled row does not
        // keep the label.
        if ("1".equals(userTalkBeen.get(position).getFile_type())) {
            holder.tv_label.setVisibility(View.VISIBLE);
        } else {
            holder.tv_label.setVisibility(View.GONE);
        }
        // A fresh listener is set on every bind, so the captured position matches the post shown
        // now, not the one the recycled view held before.
        holder.iv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpDianZanData((ImageView) v, position);
            }
        });
        holder.tv_message.setText(userTalkBeen.get(position).getContent());
        holder.tv_name.setText(userTalkBeen.get(position).getUser_name());
        holder.tv_time.setText(userTalkBeen.get(position).getAddtime());
        holder.tv_location.setText(userTalkBeen.get(position).getLocation());
        // The media area is filled only when a login token is present. With no token, neither the
        // grid nor the video block is touched here.
        if (MyApplication.getInstance().userBean.getToken() != null) {
            //图文数据
            if ("1".equals(userTalkBeen.get(position).getIs_img())) {
                holder.gridview.setVisibility(View.VISIBLE);
                holder.rl_viedeo.setVisibility(View.GONE);
                // A new grid adapter is made per bind. The cast requires getUrl to return an
                // ArrayList at runtime.
                imageAdapter = new GrildViewAdapter(context, (ArrayList<String>) userTalkBeen.get(position).getUrl());
                holder.gridview.setAdapter(imageAdapter);
                holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // Sends the post's full URL list under "paths" and the tapped cell under
                        // "index"; tapping the third of five images sends index 2.
                        Intent intent = new Intent(context, ShowImageDetail.class);
                        intent.putStringArrayListExtra("paths", (ArrayList<String>) userTalkBeen.get(position).getUrl());
                        intent.putExtra("index", index);
                        context.startActivity(intent);
                    }
                });
                //视频数据
            } else {
                holder.rl_viedeo.setVisibility(View.VISIBLE);
                holder.gridview.setVisibility(View.GONE);
                // The first URL is taken as the video source, so a video post needs at least one
                // entry in its URL list. It is read once and captured for the click listener.
                final String videoUri = userTalkBeen.get(position).getUrl().get(0);
                holder.iv_collect_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("path", videoUri));
                    }
                });
                // The thumbnail comes from getImg, separate from the video URL opened on tap.
                x.image().bind(holder.iv_collect_image, userTalkBeen.get(position).getImg());
            }

        }
        return convertView;
    }

    /**
     * One per inflated row. Fields are filled once at inflation and reused on every later bind of
     * that row.
     */
    final class ViewHolder {
        public ImageView iv_head;
        public TextView tv_name;
        public TextView tv_message;
        public TextView tv_time;
        public ImageView iv_praise;
        public TextView tv_praise;
        public TextView tv_comment;
        public ImageView iv_comment;
        public ImageView iv_collect_image;
        public NoScrollGridView gridview;
        public TextView tv_label;
        public TextView tv_location;
        public RelativeLayout rl_viedeo;
    }

    /**
     * Grid adapter for one post's image URLs, each shown as a square, center-cropped thumbnail.
     */
    class GrildViewAdapter extends BaseAdapter {

        private Context context;

        private ArrayList<String> imagePaths = new ArrayList<>();

        public GrildViewAdapter(Context context, ArrayList<String> imagePaths) {
            this.context = context;
            this.imagePaths = imagePaths;
        }

        @Override
        public int getCount() {

            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on each call; convertView is not reused.
            ImageView imageView = new ImageView(context);
            // The cell side is the screen width minus 132 pixels, split three ways. On a
            // 1080-pixel screen, (1080 - 132) / 3 = 316 pixels, and integer division drops any
            // remainder.
            int mygridimgWidth = (MyApplication.screenWidth - 132) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mygridimgWidth, mygridimgWidth);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(1, 1, 1, 1);
            x.image().bind(imageView, imagePaths.get(position));
            return imageView;
        }
    }

    /**
     * 点赞或者取消点赞
     */
    private void UpDianZanData(final ImageView v, final int position) {
        // Form for the like request: the session token, added only when a user bean exists, and
        // the post's tid.
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("tid", userTalkBeen.get(position).getTid());
        Log.e("====id", userTalkBeen.get(position).getTid());
        // Posts the form through XUtil; the outcome arrives in the callback, where position still
        // indexes the post the icon belonged to at bind time.
        XUtil.Post("https://service.example/Api/Api/Circle_Fabulous", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // re "1" marks success. info is the server's message, shown as a toast and
                    // also used to tell a like from an unlike.
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    if ("1".equals(re)) {
                        // An info text containing 取消 (cancel) is read as an unlike: state becomes
                        // 2 and the count drops by one, so "5" becomes "4". Otherwise state
                        // becomes 1 and the count rises by one. The stored count must parse as a
                        // decimal integer.
                        if (info.contains("取消")) {
                            userTalkBeen.get(position).setFabulous(2);
                            userTalkBeen.get(position).setFabulous_num(Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) - 1 + "");
                            // The tapped icon is changed at once for feedback, ahead of the list
                            // refresh below.
                            v.setImageResource(R.drawable.ic_dongtai_dianzan);
                        } else {

                            userTalkBeen.get(position).setFabulous(1);
                            userTalkBeen.get(position).setFabulous_num(Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) + 1 + "");
                            v.setImageResource(R.drawable.fabulous);
                        }

                        context.MyToast(info);
                    }
                    // Runs for every parsed reply, even when re is not "1", so rows rebind from
                    // userTalkBeen and the changed count is redrawn.
                    notifyDataSetChanged();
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
}

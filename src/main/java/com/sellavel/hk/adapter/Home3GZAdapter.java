/*
 * Binds a list of user posts into item_hot rows and sends follow and like requests for them.
 * onBind fills each row from the list entry at its position: author head and name, time, text,
 * location, like icon and count, and either an image grid or a video cover. It also attaches click
 * handlers that open profile, detail or video screens. The follow and like handlers post to the
 * backend through XUtil. Their success callbacks change the shared list (setters or removeData)
 * and then call notifyDataSetChanged so rows rebind from the list. The list, the context and the
 * views of the last bound row live in fields shared by all rows.
 */
package com.sellavel.hk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.DetailsActivity;
import com.sellavel.hk.activity.MyDetailsActivity;
import com.sellavel.hk.activity.OtherHomePageActivity;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F3MyGZDTBean;
import com.sellavel.hk.fragment.QuanZiImageAdapter;
import com.sellavel.hk.utils.DisplayUtils;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.view.NoScrollGridView;
import com.sellavel.hk.view.VideoPlayerActivity;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Home3GZAdapter extends BaseRVAdapter {


    /**
     * Cast from the constructor's Context, so the adapter must be built with a BaseActivity. It
     * supplies resources, MyToast and startActivity.
     */
    private BaseActivity context;
    /**
     * Reassigned on every onBind, so these fields point at the views of the most recently bound
     * row, not of any fixed position.
     */
    private TextView attention,tv_praise;
    private ImageView imageView,iv_praise;
    private List<F3MyGZDTBean.InfoBean.UserTalkBean> userTalkBeen=new ArrayList<>();

    //图片缓存
    ImageOptions shopoptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.zhanweitu2).setFailureDrawableId(R.drawable.zhanweitu2)
            .setUseMemCache(true).setCircular(false).setIgnoreGif(false).build();


    public Home3GZAdapter(Context context, @NonNull List list) {
        super(context, list);
        this.context = (BaseActivity) context;
        // The field holds the same list reference that was handed to super. onBind, the click
        // handlers and the network callbacks all index into it by position.
        this.userTalkBeen=list;


    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_hot;
    }

    @Override
    public void onBind(BaseViewHolder holder, final int position) {
        if (position==0){
            holder.getView(R.id.tv_line).setVisibility(View.VISIBLE);
        }

        CircularImage iv_head=(CircularImage) holder.getImageView(R.id.iv_head);
        x.image().bind(iv_head,userTalkBeen.get(position).getHead_img(),MyApplication.getInstance().shopoptionsHead);
        holder.getTextView(R.id.tv_name).setText(userTalkBeen.get(position).getUser_name());

        holder.getTextView(R.id.tv_time).setText(userTalkBeen.get(position).getAddtime());

        iv_praise=holder.getImageView(R.id.iv_praise);

        attention=holder.getTextView(R.id.attention);

        // Comparing the post's token with the signed-in user's token separates the user's own
        // posts from others'. The header click below uses the same test to choose which profile
        // screen opens.
        if (userTalkBeen.get(position).getToken().toString().equals(MyApplication.getInstance().userBean.getToken().toString())){
            //隐藏关注按钮
            attention.setVisibility(View.GONE);
        }else {
            // Both branches set the follow button to GONE. The styling below still runs, so the
            // button's look tracks whether the follow state is "1".
            attention.setVisibility(View.GONE);
            //关注
            if ("1".equals(userTalkBeen.get(position).getFcous())){
                Drawable drawable= context.getResources().getDrawable(R.drawable.yes);
                // setCompoundDrawables draws with the bounds the drawable already has. Without
                // setting them to its minimum size the icon would render with zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                attention.setCompoundDrawables(drawable, null, null,null);
                attention.setTextColor(context.getResources().getColor(R.color.white));
                attention.setBackgroundResource(R.drawable.return_comment_two);

            }else{
                Drawable drawable= context.getResources().getDrawable(R.drawable.small_add);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                attention.setCompoundDrawables(drawable, null, null,null);
                attention.setTextColor(context.getResources().getColor(R.color.textjuhuang));
                attention.setBackgroundResource(R.drawable.return_comment);
            }
        }



       // position is the final value captured when this row was bound. upGuanZhu indexes the list
       // with it at click time.
       attention.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               upGuanZhu((TextView) view,position);
           }
       });



        //点赞代码

        Log.e("===dianzan",userTalkBeen.get(position).getFabulous()+"++="+position);
        // Only a like state of "1" shows the filled icon; any other value, null included, shows
        // the outline icon.
        if ("1".equals(userTalkBeen.get(position).getFabulous())){
            iv_praise.setImageResource(R.drawable.fabulous);

        }else{
            iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);

        }

        // A file_type of "1" shows the media label and anything else hides it. The same check is
        // repeated further down.
        if ("1".equals(userTalkBeen.get(position).getFile_type())){
            holder.getTextView(R.id.tv_label).setVisibility(View.VISIBLE);
        }else{
            holder.getTextView(R.id.tv_label).setVisibility(View.GONE);

        }
        //畅谈内容
        holder.getTextView(R.id.tv_message).setText(userTalkBeen.get(position).getContent());
        tv_praise=holder.getTextView(R.id.tv_praise);
        tv_praise.setText(userTalkBeen.get(position).getFabulous_num()+"");

        //位置
        holder.getTextView(R.id.tv_location).setText(userTalkBeen.get(position).getLocation());

        //头部点击
        holder.getView(R.id.ll_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userTalkBeen.get(position).getToken().toString().equals(MyApplication.getInstance().userBean.getToken().toString())){
                    mContext.startActivity(new Intent(mContext, MyDetailsActivity.class));
                }else{
                    // Another user's profile is opened with their token passed as the "token"
                    // extra.
                    mContext.startActivity(new Intent(mContext, OtherHomePageActivity.class).putExtra("token",userTalkBeen.get(position).getToken()));
                }
            }
        });

        //点击item
        holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The content area and the comment icon open the same DetailsActivity, keyed by
                // the post's "tid" extra.
                mContext.startActivity(new Intent(mContext, DetailsActivity.class).putExtra("tid",userTalkBeen.get(position).getTid()));
            }
        });
        //点击评论进入详情
        holder.getImageView(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, DetailsActivity.class).putExtra("tid",userTalkBeen.get(position).getTid()));

            }
        });
        //媒体标签
        if ("1".equals(userTalkBeen.get(position).getFile_type())){
            holder.getTextView(R.id.tv_label).setVisibility(View.VISIBLE);
        }else{
            holder.getTextView(R.id.tv_label).setVisibility(View.GONE);

        }
        //点赞事件
        iv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                UpDianZanData(position);
            }
        });


        NoScrollGridView gridView=(NoScrollGridView)holder.getView(R.id.gridview);
        ImageView iv_collect_image = holder.getImageView(R.id.iv_collect_image);
        RelativeLayout rl_viedeo= (RelativeLayout) holder.getView(R.id.rl_viedeo);
        // An is_img value of "1" takes the image-grid path; any other value is treated as a video
        // post.
        if("1".equals(userTalkBeen.get(position).getIs_img())){
            rl_viedeo.setVisibility(View.GONE);
            // An empty first URL hides the grid, so no image adapter is set for that row.
            if ("".equals(userTalkBeen.get(position).getUrl().get(0))){
                gridView.setVisibility(View.GONE);
            }else{
                gridView.setVisibility(View.VISIBLE);

                if (userTalkBeen.get(position).getUrl() != null){
                    // The column count follows the image count: 1 gives 1 column, 2 gives 2, 4
                    // gives a 2x2 grid, and any other count gives 3 columns. For example, 5 images
                    // fill 2 rows of 3.
                    switch (userTalkBeen.get(position).getUrl().size()){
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
                    QuanZiImageAdapter ziImageAdapter = new QuanZiImageAdapter(context, userTalkBeen.get(position).getUrl());
                    // With more than one image, the spacing is set to 5dp converted with dp2px.
                    // This overrides the 1px gaps set in the switch, so only a single image keeps
                    // the grid's default spacing.
                    if(userTalkBeen.get(position).getUrl().size()!=1){
                        gridView.setVerticalSpacing(DisplayUtils.dp2px(5));
                        gridView.setHorizontalSpacing(DisplayUtils.dp2px(5));
                    }
                    gridView.setAdapter(ziImageAdapter);
                }
            }
        }else{
            rl_viedeo.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            // For video posts the first URL is the playable path. It is captured as final for the
            // click handler and passed as the "path" extra.
            final String videoUri=userTalkBeen.get(position).getUrl().get(0);
            Log.e("video",videoUri);
            holder.getView(R.id.iv_collect_image).setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, VideoPlayerActivity.class)
                            .putExtra("path", videoUri));
                }
            }));
            // The cover image comes from getImg rather than the URL list and is bound without
            // custom ImageOptions.
            x.image().bind(iv_collect_image, userTalkBeen.get(position).getImg());
        }

    }



//关注
    private void upGuanZhu(final TextView v,final int position) {
        // Sends the signed-in user's token, when there is one, and the target's uid. The server's
        // reply decides whether this counts as a follow or an unfollow.
        Map<String,Object> map=new HashMap<>();
            if(MyApplication.getInstance().userBean!=null){
                map.put("token", MyApplication.getInstance().userBean.getToken());
            }
        map.put("uid",userTalkBeen.get(position).getUid());
        XUtil.Post("https://app-backend.example/Api/Api/Circle_focus", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    Log.e("==我的关注=",jsonObject.toString());
                    String re=jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    // A re value of "1" means success. An info text containing "取消" marks an
                    // unfollow, and removeData is called for the captured position before the info
                    // is shown as a toast.
                    if ("1".equals(re)) {
                        if(info.contains("取消")){
                            removeData(position);
                        }
                        context.MyToast(info);
                    }
                    // Runs after every response that parses as JSON, whether or not re is "1", so
                    // rows rebind from the current list.
                    notifyDataSetChanged();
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
                // Network errors are only printed, with no UI change or toast.
                ex.printStackTrace();

            }
        });

    }


    /**
     * Toggles the like on post tid. The server reply, not the local state, decides whether the
     * count goes up or down.
     */
    private void UpDianZanData(final int position) {
        Map<String,Object> map=new HashMap<>();
            if(MyApplication.getInstance().userBean!=null){
                map.put("token", MyApplication.getInstance().userBean.getToken());
            }
        map.put("tid",userTalkBeen.get(position).getTid());
        XUtil.Post("https://app-backend.example/Api/Api/Circle_Fabulous", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                        JSONObject jsonObject=new JSONObject(result);
                        String re=jsonObject.optString("re");
                        String info = jsonObject.optString("info");
                    if ("1".equals(re)) {
                        // On an "info contains 取消" reply, the like state becomes "2" and the count
                        // drops by one. Otherwise the state becomes "1" and the count rises by
                        // one.
                        if(info.contains("取消")){
                            //点赞-1
                            userTalkBeen.get(position).setFabulous("2");
                            // The count is a string. It is parsed, adjusted, then joined with ""
                            // left to right, so the arithmetic happens before the concatenation.
                            // For example, "12" becomes 12 - 1 = 11 and is stored as "11".
                            userTalkBeen.get(position).setFabulous_num(Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) - 1+"");
                            // This sets the icon on the most recently bound row's view. The
                            // notifyDataSetChanged that follows rebinds each row's icon from its
                            // updated like state.
                            iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
                        }else{
                           //点赞+1
                            userTalkBeen.get(position).setFabulous("1");
                            userTalkBeen.get(position).setFabulous_num(Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) + 1+"");
                            iv_praise.setImageResource(R.drawable.fabulous);
                        }
                        context.MyToast(info);
                    }
                    // As in upGuanZhu, this refresh runs for any parsable reply, including a
                    // failed re.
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
     * gridview的适配器
     */
    class GrildViewAdapter extends BaseAdapter {
        /**
         * Holds the image URLs for one post; getCount returns their number.
         */
        List<String> url=new ArrayList<>();

        public GrildViewAdapter(List<String> url){
            this.url=url;
        }

        @Override
        public int getCount() {
            return url.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the URL, so getItem and getItemId both yield the
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Creates a new ImageView on every call and ignores convertView. The shared imageView
            // field ends up pointing at the last cell built.
            imageView = new ImageView(context);
            // Each cell is square. Its side is the screen width minus 132 pixels (44 for each of
            // three gaps), split three ways. For example, 1080 wide gives (1080 - 132) / 3 = 316.
            int width =(MyApplication.screenWidth-44*3)/3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(1,1,1,1);
            // Loads with shopoptions, so the zhanweitu2 placeholder shows while loading and on
            // failure, and the memory cache is used.
            x.image().bind(imageView,url.get(position),shopoptions);
            return imageView;
        }
    }


}

/*
 * Shows one user's profile header above a pull-to-refresh list of that user's posts, loading both
 * from a single POST request and supporting per-post toggling of the fabulous state. initView
 * inflates the header as a standalone view, and initData then builds the list adapter, attaches
 * the header and sends the first page-0 request. UpF4MyDetailData holds the shared page counter: a
 * refresh resets it to 0 and a load-more advances it, while the response fills userifnoBeen and,
 * when posts are present, replaces or extends userTalkBeen. After each request, its onFinished
 * hook ends the pull indicator and calls UpDataUserInfo to redraw the header from the first
 * profile entry.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F4MyDetailsBean;
import com.sellavel.hk.fragment.QuanZiImageAdapter;
import com.sellavel.hk.utils.DisplayUtils;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.view.NoScrollGridView;
import com.sellavel.hk.view.VideoPlayerActivity;
import com.sellavel.hk.view.pull.PullLoadMoreRecyclerView;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * @action 用户详情页
 */
public class MyDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built once in initData over userTalkBeen; the load and fabulous callbacks call
     * notifyDataSetChanged on it after changing that list.
     */
    private BaseRVAdapter baseRVAdapter;
    private PullLoadMoreRecyclerView recycler;
    /**
     * Inflated from my_details_head rather than found in the activity layout, so every header
     * widget is looked up on this view, and it reaches the screen only through addHeaderView in
     * initData.
     */
    private View head;
    private TextView tv_degree;
    private TextView consume;
    private TextView tv_time;
    private TextView tv_fans;
    private TextView tv_attention;
    private TextView tv_fansShow;
    private TextView tv_attentionShow;
    private TextView tv_signature;
    private TextView tv_city;
    private TextView tv_name;
    private TextView tv_compile;
    private ImageView iv_bg_image;
    private RelativeLayout rl_class;
    private ImageView img_sex;
    private CircularImage calendar;
    private List<String> list = new ArrayList<>();
    /**
     * Only element 0 is ever read, by UpDataUserInfo. Loading either clears and refills this list
     * or reassigns the field to the list Gson built, so do not keep another reference to it.
     */
    private List<F4MyDetailsBean.InfoBean.UserifnoBean> userifnoBeen = new ArrayList<>();
    /**
     * The same instance goes to the adapter constructor, and onBind indexes this field by
     * position. Loading changes it only through clear and addAll, never by reassignment.
     */
    private List<F4MyDetailsBean.InfoBean.UserTalkBean> userTalkBeen = new ArrayList<>();
    /**
     * Zero-based page sent with each request. A refresh sends 0, and each following load-more
     * increments it before sending, so refresh, load-more and load-more send 0, 1 and 2.
     */
    private int page;
    /**
     * Used only by GrildViewAdapter's image binding; the posts' head images use the application's
     * shopoptionsHead instead.
     */
    ImageOptions shopoptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.zhanweitu2)//加载中默认显示图片
            .setFailureDrawableId(R.drawable.zhanweitu2)//加载失败后默认显示图片
            .setUseMemCache(true)//启用内存缓存
            .setCircular(false)//设置使用圆形图片
            .setIgnoreGif(false)//是否忽略GIF格式图片
            .build();

    /**
     * 初始化界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_details);

        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep an opaque status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            //        透明状态栏
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Order matters: initData hands head to the adapter and the adapter to recycler, and
        // initView is what assigns both fields.
        initView();
        initData();
    }

    public void initView() {
        // A null parent yields a detached view with no layout params from a container, suitable to
        // give to the adapter as a header.
        head = View.inflate(this, R.layout.my_details_head, null);
        iv_bg_image = head.findViewById(R.id.iv_bg_image);
        tv_degree = head.findViewById(R.id.tv_degree);
        consume = head.findViewById(R.id.consume);
        tv_time = head.findViewById(R.id.tv_time);
        tv_fansShow = head.findViewById(R.id.tv_fansShow);
        tv_attentionShow = head.findViewById(R.id.tv_attentionShow);
        tv_signature = head.findViewById(R.id.tv_signature);
        tv_city = head.findViewById(R.id.tv_city);
        tv_name = head.findViewById(R.id.tv_name);
        tv_compile = head.findViewById(R.id.tv_compile);
        rl_class = head.findViewById(R.id.rl_class);
        calendar = head.findViewById(R.id.calendar);
        // Fans and attention labels are kept only as click targets; onClick tells them apart by
        // view id.
        head.findViewById(R.id.tv_fans).setOnClickListener(this);
        head.findViewById(R.id.tv_attention).setOnClickListener(this);
        img_sex = head.findViewById(R.id.img_sex);

        rl_class.setOnClickListener(this);
        tv_compile.setOnClickListener(this);

        recycler = findViewById(R.id.recycler);
        recycler.setLinearLayout();
    }

    /**
     * Copies the first profile entry into the header widgets. With no entry it returns at once, so
     * the header keeps whatever it showed before.
     */
    public void UpDataUserInfo() {
        if (userifnoBeen == null || userifnoBeen.isEmpty()) {
            return;
        }
        tv_time.setText(userifnoBeen.get(0).getTimes());
        // The city is split on "-" and only the second part is shown with the age, so "X-Y" with
        // age "25" gives "Y  25岁". A city without "-" leaves tv_city unchanged.
        String[] city = userifnoBeen.get(0).getCity().split("-");
        if (city.length > 1) {
            tv_city.setText(city[1] + "  " + userifnoBeen.get(0).getAge() + "岁");
        }

        tv_name.setText(userifnoBeen.get(0).getUsername());
        // Only the string "1" picks the male icon; every other value, including an empty one,
        // picks the female icon.
        if ("1".equals(userifnoBeen.get(0).getSex())) {
            img_sex.setImageResource(R.drawable.man2x);
        } else {
            img_sex.setImageResource(R.drawable.female2x);
        }
        tv_attentionShow.setText(userifnoBeen.get(0).getFollow());
        tv_fansShow.setText(userifnoBeen.get(0).getFans());

        // An empty image path skips Glide, so the view keeps its current image.
        if (!"".equals(userifnoBeen.get(0).getBack_img())) {
            Glide.with(MyDetailsActivity.this).load(userifnoBeen.get(0).getBack_img()).into(iv_bg_image);
        }
        if (!"".equals(userifnoBeen.get(0).getHead_img())) {
            Glide.with(MyDetailsActivity.this).load(userifnoBeen.get(0).getHead_img()).into(calendar);
        }

        tv_time.setText(userifnoBeen.get(0).getMotion_time());
        tv_degree.setText(userifnoBeen.get(0).getTimes());
        consume.setText(userifnoBeen.get(0).getKcal());
        tv_signature.setText("个性签名：" + userifnoBeen.get(0).getSignature());
    }

    public void initData() {
        // Anonymous adapter: every row uses mydetail_item, and onBind reads the post straight from
        // userTalkBeen at the given position.
        baseRVAdapter = new BaseRVAdapter(MyDetailsActivity.this, userTalkBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.mydetail_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                ImageView iv_praise = (ImageView) holder.getView(R.id.iv_praise);
                ImageView iv_comment = (ImageView) holder.getView(R.id.iv_comment);
                TextView tv_praise = (TextView) holder.getView(R.id.tv_praise);
                TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
                TextView tv_message = (TextView) holder.getView(R.id.tv_message);
                TextView tv_label = (TextView) holder.getView(R.id.tv_label);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                NoScrollGridView gridview = (NoScrollGridView) holder.getView(R.id.gridview);
                ImageView iv_collect_image = (ImageView) holder.getView(R.id.iv_collect_image);
                TextView tv_location = (TextView) holder.getView(R.id.tv_location);
                RelativeLayout rl_viedeo = (RelativeLayout) holder.getView(R.id.rl_viedeo);
                // Counts arrive as strings and are shown as is; the fabulous callback later parses
                // fabulous_num as an int.
                tv_comment.setText(userTalkBeen.get(position).getDis_num());
                x.image().bind(iv_head, userTalkBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
                tv_praise.setText(userTalkBeen.get(position).getFabulous_num());
                // Only a fabulous value of 1 shows the filled icon. UpDianZanData writes 1 or 2,
                // and any other value shows the default icon.
                if (userTalkBeen.get(position).getFabulous() == 1) {
                    iv_praise.setImageResource(R.drawable.fabulous);
                } else {
                    iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
                }
                // Tapping the text or the comment icon opens DetailsActivity for the same post,
                // keyed by its tid.
                tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, DetailsActivity.class).putExtra("tid", userTalkBeen.get(position).getTid()));
                    }
                });
                iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, DetailsActivity.class).putExtra("tid", userTalkBeen.get(position).getTid()));
                    }
                });
                // A file_type of "1" shows the label with the post's name, and tapping it opens
                // AplendidActivity with the tid. Visibility is set in both branches, so the label
                // always follows the current item.
                if ("1".equals(userTalkBeen.get(position).getFile_type()))
                {
                    tv_label.setVisibility(View.VISIBLE);
                    tv_label.setText(userTalkBeen.get(position).getName());
                    tv_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MyDetailsActivity.this, AplendidActivity.class).putExtra("tid", userTalkBeen.get(position).getTid()));
                        }
                    });
                }else
                {
                    tv_label.setVisibility(View.GONE);
                }

                // Passes the tapped view itself, so the callback can swap its icon directly once
                // the server answers.
                iv_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpDianZanData((ImageView) v, position);
                    }
                });
                tv_message.setText(userTalkBeen.get(position).getContent());
                tv_name.setText(userTalkBeen.get(position).getUser_name());
                tv_time.setText(userTalkBeen.get(position).getAddtime());
                tv_location.setText(userTalkBeen.get(position).getLocation());
                // The media area is filled in only when the current user has a token. Without one,
                // the grid and video block are left as they are.
                if (MyApplication.getInstance().userBean.getToken() != null) {
                    // An is_img of "1" means the url list holds images. Any other value treats the
                    // first url as a video path and shows the video block instead.
                    if ("1".equals(userTalkBeen.get(position).getIs_img())) {
                        gridview.setVisibility(View.VISIBLE);
                        rl_viedeo.setVisibility(View.GONE);
                        // An empty first url marks a post with no pictures, so the grid is hidden.
                        if ("".equals(userTalkBeen.get(position).getUrl().get(0))) {
                            gridview.setVisibility(View.GONE);
                        } else {
                            gridview.setVisibility(View.VISIBLE);
                            //我的缩略图
                            if (userTalkBeen.get(position).getUrl() != null) {
                                // Columns follow the image count: 1 gives one column, 2 gives two,
                                // 4 gives a 2x2 grid, and any other count (3, 5 and up) gives
                                // three columns. For example, 5 images make two rows of three
                                // slots.
                                switch (userTalkBeen.get(position).getUrl().size()) {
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
                                QuanZiImageAdapter ziImageAdapter = new QuanZiImageAdapter(MyDetailsActivity.this, userTalkBeen.get(position).getUrl());
                                // For any count other than 1, the 1px spacing set above is
                                // replaced by 5dp converted to pixels; a single image keeps its
                                // full width.
                                if (userTalkBeen.get(position).getUrl().size() != 1) {
                                    gridview.setVerticalSpacing(DisplayUtils.dp2px(5));
                                    gridview.setHorizontalSpacing(DisplayUtils.dp2px(5));
                                }
                                gridview.setAdapter(ziImageAdapter);
                            }
                        }
                    } else {
                        rl_viedeo.setVisibility(View.VISIBLE);
                        gridview.setVisibility(View.GONE);
                        // Captured as final so the click listener can pass it to
                        // VideoPlayerActivity; the post's img field supplies the cover frame.
                        final String videoUri = userTalkBeen.get(position).getUrl().get(0);
                        iv_collect_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(MyDetailsActivity.this, VideoPlayerActivity.class).putExtra("path", videoUri));
                            }
                        });
                        x.image().bind(iv_collect_image, userTalkBeen.get(position).getImg());
                    }
                }


            }

            // Grid adapter that builds a fresh square ImageView for each cell and binds it with
            // shopoptions.
            class GrildViewAdapter extends BaseAdapter {

                /**
                 * 图片路径集合
                 */
                private ArrayList<String> imagePaths = new ArrayList<>();
                /**
                 * 上下文
                 */
                private Context context;

                public GrildViewAdapter(Context context, ArrayList<String> imagePaths) {
                    this.context = context;
                    this.imagePaths = imagePaths;
                }

                public int getCount() {
                    return imagePaths.size();
                }

                public Object getItem(int position) {
                    return position;
                }

                public long getItemId(int position) {
                    return position;
                }

                public View getView(int position, View convertView, ViewGroup parent) {
                    ImageView imageView = new ImageView(context);
                    // Three cells share the screen width less 132 px, so a 1080 px wide screen
                    // gives (1080 - 132) / 3 = 316 px squares.
                    int width = (MyApplication.screenWidth - 132) / 3;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(1, 1, 1, 1);

                    x.image().bind(imageView, imagePaths.get(position), shopoptions);

                    return imageView;
                }
            }
        };
        // The header is attached before the adapter goes to the list, and the first page is
        // requested only after both are in place.
        baseRVAdapter.addHeaderView(head);
        recycler.setAdapter(baseRVAdapter);
        UpF4MyDetailData(0);
        // A pull-down reloads page 0 and replaces the posts; scrolling to the end asks for the
        // next page and appends it.
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                UpF4MyDetailData(0);
            }

            @Override
            public void onLoadMore() {
                UpF4MyDetailData(1);
            }
        });
    }

    /**
     * Sends the token, when a user bean exists, and the post's tid. The server reply decides which
     * way the post's state flips.
     */
    private void UpDianZanData(final ImageView v, final int position) {

        Map<String, Object> map = new HashMap<String, Object>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("tid", userTalkBeen.get(position).getTid());
        Log.e("====id", userTalkBeen.get(position).getTid());
        XUtil.Post("https://api.sample.example/Api/Api/Circle_Fabulous", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    // State changes only when re is "1". If info contains 取消 (cancel), fabulous
                    // becomes 2 and the count drops by one; otherwise fabulous becomes 1 and the
                    // count rises, so "7" becomes "8".
                    if ("1".equals(re)) {
                        if (info.contains("取消")) {
                            userTalkBeen.get(position).setFabulous(2);
                            userTalkBeen.get(position).setFabulous_num((Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) - 1) + "");
                            v.setImageResource(R.drawable.ic_dongtai_dianzan);
                        } else {
                            userTalkBeen.get(position).setFabulous(1);
                            userTalkBeen.get(position).setFabulous_num((Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) + 1) + "");
                            v.setImageResource(R.drawable.fabulous);
                        }
                        // The server's info text is shown to the user through MyToast.
                        MyToast(info);
                    }
                    // Rebinds every row, so the new fabulous_num appears in tv_praise. The icon
                    // was already set directly on the tapped view.
                    baseRVAdapter.notifyDataSetChanged();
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
     * Attention and fans open the same AttentionFansActivity with a different type extra and
     * request codes 201 and 202. rl_class closes this screen, and tv_compile opens
     * ModificationInfoActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_attention://被关注
                startActivityForResult(new Intent(MyDetailsActivity.this, AttentionFansActivity.class).putExtra("type", AttentionFansActivity.ATTENTION_TYPE), 201);
                break;
            case R.id.tv_fans://粉丝
                startActivityForResult(new Intent(MyDetailsActivity.this, AttentionFansActivity.class).putExtra("type", AttentionFansActivity.FANS_TYPE), 202);
                break;
            case R.id.rl_class:
                finish();
                break;
            case R.id.tv_compile://编辑资料
                startActivity(new Intent(MyDetailsActivity.this, ModificationInfoActivity.class));
                break;
        }
    }

    /**
     * Runs on every return to the foreground, such as back from ModificationInfoActivity, so the
     * header and the first page are fetched again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UpF4MyDetailData(0);
    }

    /**
     * A loadType of 0 means refresh from the first page; any other value means fetch the next
     * page.
     */
    private void UpF4MyDetailData(final int loadType) {

        Map<String, Object> map = new HashMap<String, Object>();
        // Token and type are sent only when a user bean exists; page is always sent.
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            map.put("type", MyApplication.getInstance().userBean.getType());
        }
        // The page number changes before the request goes out.
        if (loadType == 0) {
            page = 0;
        } else {
            page += 1;
        }
        map.put("page", page);
        XUtil.Post("https://api.sample.example/Api/Api/Ucenter_userInfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==f4我的详情页data", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    // Only re "1" is handled. info holds a second JSON text and is parsed again.
                    if ("1".equals(re)) {

                        Gson gson = new Gson();
                        JSONObject infos = new JSONObject(info);
                        // optString gives "" when user_talk is missing or empty. In that case only
                        // userifno is read by hand into new beans, and userTalkBeen and the
                        // adapter are left untouched, so a load-more with no further posts keeps
                        // the list already shown.
                        if ("".equals(infos.optString("user_talk"))) {
                            Log.e("---", "----" + infos.optString("userifno"));
                            JSONArray arr = infos.optJSONArray("userifno");
                            userifnoBeen.clear();
                            for (int a = 0; a < arr.length(); a++) {
                                F4MyDetailsBean.InfoBean.UserifnoBean u = new F4MyDetailsBean.InfoBean.UserifnoBean();
                                u.setSex(arr.optJSONObject(a).optString("sex"));
                                u.setBirth(arr.optJSONObject(a).optString("birth"));
                                u.setUsername(arr.optJSONObject(a).optString("username"));
                                u.setTimes(arr.optJSONObject(a).optString("times"));
                                u.setBack_img(arr.optJSONObject(a).optString("back_img"));
                                u.setAge(arr.optJSONObject(a).optString("age"));
                                u.setHead_img(arr.optJSONObject(a).optString("head_img"));
                                u.setKcal(arr.optJSONObject(a).optString("kcal"));
                                u.setSignature(arr.optJSONObject(a).optString("signature"));
                                u.setMotion_time(arr.optJSONObject(a).optString("motion_time"));
                                u.setCity(arr.optJSONObject(a).optString("city"));
                                userifnoBeen.add(u);
                            }
                        } else {
                            // With posts present, Gson maps the whole response. userifnoBeen is
                            // replaced by the bean's list, and posts are cleared only on a refresh
                            // before the new page is appended.
                            F4MyDetailsBean f4MyDetailsBean = gson.fromJson(result, F4MyDetailsBean.class);
                            userifnoBeen = f4MyDetailsBean.getInfo().getUserifno();
                            List<F4MyDetailsBean.InfoBean.UserTalkBean> userTalkBeen1 = f4MyDetailsBean.getInfo().getUser_talk();
                            if (loadType == 0) {
                                userTalkBeen.clear();
                            }
                            userTalkBeen.addAll(userTalkBeen1);
                            baseRVAdapter.notifyDataSetChanged();
                            // The list is made visible once a page of posts has been added.
                            recycler.setVisibility(View.VISIBLE);
                        }

                    }


                } catch (Exception e) {

                }

            }

            // Runs in the callback's finish hook: it ends the refresh or load-more indicator, then
            // redraws the header from whatever userifnoBeen now holds.
            @Override
            public void onFinished() {
                super.onFinished();
                recycler.setPullLoadMoreCompleted();
                UpDataUserInfo();
            }
        });
    }

}

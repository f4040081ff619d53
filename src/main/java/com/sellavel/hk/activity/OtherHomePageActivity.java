/*
 * Shows a profile page for the user named by the "token" intent extra: a header with that user's
 * details sits above a pull-to-refresh list of their posts. onCreate binds the views, builds the
 * list adapter with the header attached, and loads page zero. Refresh reloads page zero and
 * load-more asks for the next page. Each load posts to the server, replaces the cached user info,
 * clears or extends the post list, and then redraws the header from the first user info entry. The
 * focus and like actions post a toggle and update both the cached beans and the views from the
 * returned info text.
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

import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F3BerRenDetailBean;
import com.sellavel.hk.fragment.QuanZiImageAdapter;
import com.sellavel.hk.rong.RongTalk;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Also acts as the click listener for the header and bottom-bar controls; onClick picks the action
 * by view id.
 */
public class OtherHomePageActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_sex;
    private CircularImage calendar;
    private ImageView img_bg;
    private ImageView iv_add_GZ;
    private RelativeLayout rl_class;
    private TextView tv_guanzhu;
    private GrildViewAdapter imageAdapter;
    private List<String> infos = new ArrayList<>();

    private PullLoadMoreRecyclerView recycler;

    private BaseRVAdapter baseRVAdapter;
    /**
     * Replaced wholesale by each successful load; only element 0 is ever read, so every reader
     * checks that the list is non-empty first.
     */
    private List<F3BerRenDetailBean.InfoBean.UserifnoBean> userifnoBeen = new ArrayList<>();
    /**
     * This same list instance backs baseRVAdapter, so loads must change it in place with clear and
     * addAll; assigning a new list would leave the adapter showing stale data.
     */
    private List<F3BerRenDetailBean.InfoBean.UserTalkBean> userTalkBeen = new ArrayList<>();
    /**
     * Identifies whose profile is shown; it is sent as "token", while the signed-in user's own
     * token goes as "user_token".
     */
    private String token;
    /**
     * Inflated without a parent and added to the list as its header view, so every header widget
     * below is looked up on it rather than on the activity.
     */
    private View head;
    private TextView tv_degree;
    private TextView consume;
    private TextView tv_time;
    private TextView tv_fansShow;
    private TextView tv_attentionShow;
    private TextView tv_signature;
    private TextView tv_city;
    private TextView tv_name;
    private ImageView iv_opertion;
    /**
     * Page index sent with each load; reset to 0 on refresh and incremented once per load-more
     * request.
     */
    private int page;
    private TextView tv_fans;
    private TextView tv_attention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_home_page);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the status bar is made translucent so the layout can draw
            // beneath it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initView must run first because initData uses recycler and head, which initView assigns.
        initView();
        initData();
    }

    private void initView() {
        token = getIntent().getStringExtra("token");
        head = View.inflate(this, R.layout.other_details_head, null);
        // These two come from the activity layout rather than the header, so they stay in place
        // while the list scrolls.
        iv_add_GZ = findViewById(R.id.iv_add_GZ);
        tv_guanzhu = findViewById(R.id.tv_guanzhu);

        tv_degree = head.findViewById(R.id.tv_degree);
        consume = head.findViewById(R.id.consume);
        tv_time = head.findViewById(R.id.tv_time);
        tv_fansShow = head.findViewById(R.id.tv_fansShow);
        tv_attentionShow = head.findViewById(R.id.tv_attentionShow);
        tv_signature = head.findViewById(R.id.tv_signature);
        tv_city = head.findViewById(R.id.tv_city);
        tv_name = head.findViewById(R.id.tv_name);
        iv_opertion = head.findViewById(R.id.iv_opertion);
        rl_class = head.findViewById(R.id.rl_class);
        calendar = head.findViewById(R.id.calendar);
        head.findViewById(R.id.tv_fans).setOnClickListener(this);
        head.findViewById(R.id.tv_attention).setOnClickListener(this);
        iv_sex = head.findViewById(R.id.iv_sex);
        img_bg = head.findViewById(R.id.img_bg);
        rl_class.setOnClickListener(this);
        iv_opertion.setOnClickListener(this);
        findViewById(R.id.ll_guanzhu).setOnClickListener(this);
        findViewById(R.id.ll_messige).setOnClickListener(this);
        recycler = findViewById(R.id.recyclerView);
        recycler.setLinearLayout();

    }

    private void initData() {

        // Each bind reads the post at position from userTalkBeen and creates fresh click listeners
        // that capture that position.
        baseRVAdapter = new BaseRVAdapter(this, userTalkBeen) {
            @Override
            public int getLayoutId(int viewType) {


                return R.layout.other_homepage_item;
            }

            @Override
            public void onBind(final BaseViewHolder holder, final int position) {
                ImageView iv_head = (ImageView) holder.getView(R.id.iv_head);
                final ImageView iv_praise = (ImageView) holder.getView(R.id.iv_praise);
                final ImageView iv_comment = (ImageView) holder.getView(R.id.iv_comment);
                final TextView tv_praise = (TextView) holder.getView(R.id.tv_praise);
                final TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
                final TextView tv_message = (TextView) holder.getView(R.id.tv_message);
                TextView tv_label = (TextView) holder.getView(R.id.tv_label);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);

                TextView tv_time = (TextView) holder.getView(R.id.tv_time);
                final NoScrollGridView gridview = (NoScrollGridView) holder.getView(R.id.gridview);
                RelativeLayout rl_viedeo = (RelativeLayout) holder.getView(R.id.rl_viedeo);

                ImageView iv_collect_image = (ImageView) holder.getView(R.id.iv_collect_image);
                TextView tv_location = (TextView) holder.getView(R.id.tv_location);
                // Counts and flags arrive as strings from the server, so they are set directly as
                // text.
                tv_comment.setText(userTalkBeen.get(position).getDis_num());
                x.image().bind(iv_head, userTalkBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
                tv_praise.setText(userTalkBeen.get(position).getFabulous_num());
                // Tapping either the message text or the comment icon opens the same detail screen
                // with the post's tid.
                tv_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, DetailsActivity.class).putExtra("tid", userTalkBeen.get(position).getTid()));
                    }
                });
                iv_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, DetailsActivity.class).putExtra("tid", userTalkBeen.get(position).getTid()));
                    }
                });
                tv_message.setText(userTalkBeen.get(position).getContent());
                // A fabulous value of "1" shows the filled like icon; any other value shows the
                // outline icon.
                if ("1".equals(userTalkBeen.get(position).getFabulous())) {
                    iv_praise.setImageResource(R.drawable.fabulous);
                } else {
                    iv_praise.setImageResource(R.drawable.ic_dongtai_dianzan);
                }
                tv_location.setText(userTalkBeen.get(position).getLocation());
                // The label shows only when file_type is "1", and tapping it opens
                // AplendidActivity with the same tid.
                if ("1".equals(userTalkBeen.get(position).getFile_type())) {
                    tv_label.setVisibility(View.VISIBLE);
                    tv_label.setText(userTalkBeen.get(position).getName());
                    tv_label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            startActivity(new Intent(OtherHomePageActivity.this, AplendidActivity.class).putExtra("tid", userTalkBeen.get(position).getTid()));
                        }
                    });
                } else {
                    tv_label.setVisibility(View.GONE);
                }
                iv_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        // Passes the clicked icon itself so the request callback can swap its
                        // image without looking the view up again.
                        UpDianZanData((ImageView) v, position);
                    }
                });
                tv_name.setText(userTalkBeen.get(position).getUser_name());
                tv_time.setText(userTalkBeen.get(position).getAddtime());
                // Is_img "1" means an image post shown in the grid; any other value is handled as
                // a video whose first URL is the playable path.
                if ("1".equals(userTalkBeen.get(position).getIs_img())) {
                    gridview.setVisibility(View.VISIBLE);
                    rl_viedeo.setVisibility(View.GONE);
                    // An empty first URL means the post has no images, so the grid is hidden.
                    if ("".equals(userTalkBeen.get(position).getUrl().get(0))) {
                        gridview.setVisibility(View.GONE);
                    } else {
                        gridview.setVisibility(View.VISIBLE);
                        if (userTalkBeen.get(position).getUrl() != null) {

                            // Columns follow the image count: 1 gives one column, 2 and 4 give two
                            // (4 forms a 2x2 block), and any other count gives three, so 5 images
                            // fill rows of 3 and 2.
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
                            QuanZiImageAdapter ziImageAdapter = new QuanZiImageAdapter(OtherHomePageActivity.this, userTalkBeen.get(position).getUrl());
                            // For any count other than 1 this overrides the 1px spacing set in the
                            // switch with 5dp, converted to pixels by DisplayUtils.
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
                    // Read once here so the click listener plays the URL captured at bind time;
                    // the thumbnail shown comes from getImg instead.
                    final String videoUri = userTalkBeen.get(position).getUrl().get(0);
                    Log.e("video", videoUri);
                    iv_collect_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(OtherHomePageActivity.this, VideoPlayerActivity.class).putExtra("path", videoUri));
                        }
                    });


                    x.image().bind(iv_collect_image, userTalkBeen.get(position).getImg());
                }

            }
        };
        // The header must be added before setAdapter so the list shows it above the first post.
        baseRVAdapter.addHeaderView(head);
        recycler.setAdapter(baseRVAdapter);
        // Loads the first page right away; onResume also calls this, so returning to the screen
        // reloads page zero as well.
        UpBeiRenXiangQingData(0);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                UpBeiRenXiangQingData(0);
            }

            @Override
            public void onLoadMore() {
                // loadType 1 makes UpBeiRenXiangQingData advance page and append the results
                // instead of replacing them.
                UpBeiRenXiangQingData(1);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_guanzhu://关注发帖人
                // Focus is only sent once user info has loaded and its focus field is non-empty.
                if (userifnoBeen != null && !userifnoBeen.isEmpty() && !"".equals(userifnoBeen.get(0).getFocus())) {

                    upGuanZhu();
                }
                break;
            case R.id.ll_messige:
                // Chat needs both the loaded target user and a signed-in user with a chat id;
                // RongTalk is given the viewer's chat id plus the target's id, name and avatar.
                if (userifnoBeen != null && !userifnoBeen.isEmpty() && MyApplication.getInstance().userBean != null && MyApplication.getInstance().userBean.getChatId() != null) {

                    RongTalk.doConnection(this, MyApplication.getInstance().userBean.getChatId(), userifnoBeen.get(0).getTargetId(), userifnoBeen.get(0).getUsername(), userifnoBeen.get(0).getHead_img());
                }
                break;
            case R.id.rl_class:

                finish();
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the activity returns to the foreground, resetting paging and replacing
        // the list with page zero.
        UpBeiRenXiangQingData(0);
    }

    /**
     * 被人详情获取数据
     */
    private void UpBeiRenXiangQingData(final int loadType) {

        // loadType 0 resets page to 0 and later clears the list; any other value increments page
        // and appends. For example, two load-mores after a refresh send pages 1 and 2.
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("user_token", MyApplication.getInstance().userBean.getToken());
        }
        if (token != null) {
            map.put("token", token);
        }
        map.put("type", 1);
        if (loadType == 0) {
            page = 0;
        } else {
            page++;
        }

        map.put("page", page);
        XUtil.Post("https://server.example/Api/Api/Ucenter_userInfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                F3BerRenDetailBean f3BerRenDetailBean;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f3beirexiangqingye=", jsonObject.toString());
                    String re = jsonObject.optString("re");

                    // re "1" is success, "-1" closes the screen with a not-found toast, and any
                    // other value leaves the current data as it is.
                    if ("1".equals(re)) {


                        Gson gson = new Gson();
                        f3BerRenDetailBean = gson.fromJson(result, F3BerRenDetailBean.class);

                        // The whole response is parsed a second time with Gson into the bean; the
                        // JSONObject above is used only to read re.
                        userifnoBeen = f3BerRenDetailBean.getInfo().getUserifno();

                        List<F3BerRenDetailBean.InfoBean.UserTalkBean> userTalkBeen1 = f3BerRenDetailBean.getInfo().getUser_talk();

                        if (loadType == 0) {
                            userTalkBeen.clear();
                        }
                        // On load-more the new posts are appended after the existing ones, so the
                        // adapter sees one growing list across pages.
                        userTalkBeen.addAll(userTalkBeen1);
                        baseRVAdapter.notifyDataSetChanged();
                        recycler.setVisibility(View.VISIBLE);
                        findViewById(R.id.errText).setVisibility(View.GONE);
                    } else if ("-1".equals(re)) {
                        finish();
                        MyToast("用户不存在");
                    } else if (loadType == 0) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFinished() {
                super.onFinished();

                // onFinished ends the pull or load-more spinner and redraws the header after every
                // request, whether or not it succeeded.
                recycler.setPullLoadMoreCompleted();
                UpDataUserInfo();
            }
        });

    }


    /**
     * 更新信息
     */


    private void UpDataUserInfo() {
        // 尚未取得用户信息时不更新
        if (userifnoBeen == null || userifnoBeen.isEmpty()) {
            return;
        }

        // Each header field is overwritten only when the server value is non-empty, so blanks keep
        // whatever the view already shows.
        if (!"".equals(userifnoBeen.get(0).getTimes())) {
            tv_time.setText(userifnoBeen.get(0).getTimes());
        }
        // The city is cut down to the text between the first and last dash. For example, "A-B-C"
        // gives "B" (substring 2 to 3), "A-B" gives "B" (substring 2 to the end), and "A" is shown
        // whole. Two spaces, the age and 岁 are added after it.
        if (userifnoBeen.get(0).getCity().indexOf("-") == -1) {
            tv_city.setText(userifnoBeen.get(0).getCity() + "  " + userifnoBeen.get(0).getAge() + "岁");
        } else {
            String city = userifnoBeen.get(0).getCity();
            tv_city.setText(city.substring(city.indexOf("-") + 1, city.lastIndexOf("-") > city.indexOf("-") ? city.lastIndexOf("-") : city.length()) + "  " + userifnoBeen.get(0).getAge() + "岁");
        }
        if (!"".equals(userifnoBeen.get(0).getUsername())) {
            tv_name.setText(userifnoBeen.get(0).getUsername());
        }
        if (!"".equals(userifnoBeen.get(0).getSex())) {
            iv_sex.setImageResource(R.drawable.man2x);
        } else {
            iv_sex.setImageResource(R.drawable.female2x);
        }


        if (!"".equals(userifnoBeen.get(0).getBack_img())) {
            x.image().bind(img_bg, userifnoBeen.get(0).getBack_img());
        }
        if (!"".equals(userifnoBeen.get(0).getHead_img())) {
            x.image().bind(calendar, userifnoBeen.get(0).getHead_img(), MyApplication.getInstance().shopoptionsHead);
        }
        // tv_time is set from times above and then from motion_time here, so a non-empty
        // motion_time wins.
        if (!"".equals(userifnoBeen.get(0).getMotion_time())) {
            tv_time.setText(userifnoBeen.get(0).getMotion_time());
        }
        if (!"".equals(userifnoBeen.get(0).getTimes())) {
            tv_degree.setText(userifnoBeen.get(0).getTimes());
        }
        if (!"".equals(userifnoBeen.get(0).getKcal())) {
            consume.setText(userifnoBeen.get(0).getKcal());
        }
        tv_attentionShow.setText(userifnoBeen.get(0).getFollow());
        tv_fansShow.setText(userifnoBeen.get(0).getFans());
        if (!"".equals(userifnoBeen.get(0).getSignature())) {
            tv_signature.setText("个性签名：" + userifnoBeen.get(0).getSignature());
        }
        // Focus "1" shows the followed label and hides the add icon; any other value shows the
        // plain label and the icon.
        if ("1".equals(userifnoBeen.get(0).getFocus())) {
            tv_guanzhu.setText("已关注");
            iv_add_GZ.setVisibility(View.GONE);
        } else {
            tv_guanzhu.setText("关注");
            iv_add_GZ.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 关注被人
     */


    private void upGuanZhu() {

        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // uid is sent only when the target id is non-empty, and the token only when a user is
        // signed in.
        if (!"".equals(userifnoBeen.get(0).getTargetId())) {
            map.put("uid", userifnoBeen.get(0).getTargetId());
        }
        Log.e("====关注id", userifnoBeen.get(0).getTargetId());

        XUtil.Post("https://server.example/Api/Api/Circle_focus", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==关注=", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");

                    if ("1".equals(re)) {


                        // The server answers with a single toggle, so the info text decides the
                        // new state: containing 取消 means it was cleared (focus "2"), anything else
                        // means it was set (focus "1").
                        if (info.contains("取消")) {
                            userifnoBeen.get(0).setFocus("2");
                            tv_guanzhu.setText("关注");
                            iv_add_GZ.setVisibility(View.VISIBLE);
                        } else {
                            userifnoBeen.get(0).setFocus("1");
                            tv_guanzhu.setText("已关注");
                            iv_add_GZ.setVisibility(View.GONE);

                        }
                        MyToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ex.printStackTrace();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    private void UpDianZanData(final ImageView v, final int position) {

        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // The post's tid is always sent; the server toggles the like and reports the result in
        // info.
        map.put("tid", userTalkBeen.get(position).getTid());
        Log.e("====id", userTalkBeen.get(position).getTid());
        XUtil.Post("https://server.example/Api/Api/Circle_Fabulous", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    if ("1".equals(re)) {


                        // The like count is a numeric string adjusted by one; for example, "7"
                        // becomes "6" when the info contains 取消 and "8" otherwise.
                        if (info.contains("取消")) {
                            userTalkBeen.get(position).setFabulous("2");
                            userTalkBeen.get(position).setFabulous_num((Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) - 1) + "");
                            v.setImageResource(R.drawable.ic_dongtai_dianzan);
                        } else {
                            userTalkBeen.get(position).setFabulous("1");
                            userTalkBeen.get(position).setFabulous_num((Integer.parseInt(userTalkBeen.get(position).getFabulous_num()) + 1) + "");
                            v.setImageResource(R.drawable.fabulous);
                        }
                        MyToast(info);
                    }
                    // Runs for any parsed response, rebinding every row from the beans, so the
                    // changed count and icon come from the model as well as from v.
                    baseRVAdapter.notifyDataSetChanged();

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
     * GrildView适配器
     */
    class GrildViewAdapter extends BaseAdapter {
        private ArrayList<String> imagePaths = new ArrayList<>();
        private Context context;

        public GrildViewAdapter(Context context, ArrayList<String> imagePath) {

            this.context = context;
            this.imagePaths = imagePath;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself rather than the path string.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new ImageView is created on every call; convertView is not reused.
            ImageView imageView = new ImageView(context);
            // Three cells share the screen width less 132 pixels; for example, a 1080px screen
            // gives (1080 - 132) / 3 = 316px squares.
            int width = (MyApplication.screenWidth - 132) / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(1, 1, 1, 1);
            x.image().bind(imageView, imagePaths.get(position), shopoptions);
            return imageView;
        }
    }

    //配置option 用做imageview本身的属性
    ImageOptions shopoptions = new ImageOptions.Builder().
            setLoadingDrawableId(R.drawable.zhanweitu2).
            setFailureDrawableId(R.drawable.zhanweitu2).
            setUseMemCache(true).setCircular(false).setIgnoreGif(false).build();

}

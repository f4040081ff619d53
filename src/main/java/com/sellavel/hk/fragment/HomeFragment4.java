/*
 * Shows the signed-in user's profile page: avatar, name, city and age, follow and fan counts,
 * exercise figures, a horizontal strip of post images, navigation rows to other screens, and a
 * share panel. onCreateView binds the views, then sends two POST requests: one stores a download
 * link in url for sharing, the other fills the userifno and talkinfo lists, after which SerData
 * paints them. onResume sends both requests again, so returning to the page refreshes the figures.
 * initView must run before the profile request, because SerData writes into the views it finds,
 * and qqShare must run before the share row or a configuration change uses mShareAction.
 */
package com.sellavel.hk.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.sellavel.hk.R;
import com.sellavel.hk.activity.AboutActivity;
import com.sellavel.hk.activity.AttentionFansActivity;
import com.sellavel.hk.activity.CollectActivity;
import com.sellavel.hk.activity.HealthDataActivity;
import com.sellavel.hk.activity.MoreDynamicActivity;
import com.sellavel.hk.activity.MyDetailsActivity;
import com.sellavel.hk.activity.ServiceActivity;
import com.sellavel.hk.activity.SettingActivity;
import com.sellavel.hk.activity.VitalityActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.PersonInfoBean;
import com.sellavel.hk.rong.RongMessageActivity;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import java.lang.ref.WeakReference;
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
 * Implements View.OnClickListener itself, so every clickable row registered in initView is
 * dispatched by view id in onClick.
 */
public class HomeFragment4 extends Fragment implements View.OnClickListener {
    private View view;
    private CircularImage iv_head;
    private LinearLayout ll_more;
    private LinearLayout mLl_share;
    private RelativeLayout mRl_my_head;

    private TextView
            mTv_name, mTv_city, mTv_signature,
            mTv_attention, mTv_fans, mTv_time,
            mTv_number, mTv_consume;
    private ImageView mIv_head;
    private ImageView mIv_img;
    private TextView more_num;
    private LinearLayout mLl_collect; //我的收藏
    private LinearLayout mLl_service; //帮助与服务
    private LinearLayout mLl_regard, //关于
            mLl_grade,    //评分
            mLl_setting;  //设置
    private LinearLayout mHealthData;   //健康数据
    private LinearLayout mLl_vitality;
    private RecyclerView mRecycler;

    private BaseRVAdapter baseRVAdapter;
    private RecyclerView recycler;
    /**
     * Filled by the Uphome4Data callback; the Gson branch replaces this reference instead of
     * filling it, and the adapter's onBind reads the field, so it sees whichever list is current.
     */
    private List<PersonInfoBean.InfoBean.TalkinfoBean> talkinfo = new ArrayList<>();
    private List<PersonInfoBean.InfoBean.UserifnoBean> userifno = new ArrayList<>();

    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };

    /**
     * Download link put into the shared web page; it stays empty until upFenLoad gets re "1", and
     * it is read only when a platform is tapped, so a response arriving after qqShare still takes
     * effect.
     */
    private String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_fragment4, container, false);
        // The cast throws if the host is not MainActivity; the stored activity is later used by
        // qqShare, the share listener and onActivityResult.
        activity = (MainActivity) getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        MyApplication.addDestoryActivity(activity, "f4");
        // Must precede Uphome4Data, since SerData, run when that request finishes, writes into the
        // text views and recycler found here.
        initView();
        upFenLoad();
        initData();
        // On first display onResume follows onCreateView, so both requests are sent a second time;
        // each response overwrites the previous state.
        Uphome4Data();
        // Builds mShareAction; until this runs the field is null.
        qqShare();
        return view;
    }

    private void initView() {
        mRl_my_head = view.findViewById(R.id.rl_my_head);
        mTv_name = view.findViewById(R.id.tv_name);
        mTv_city = view.findViewById(R.id.tv_city);
        mTv_signature = view.findViewById(R.id.tv_signature);
        mTv_attention = view.findViewById(R.id.tv_attention);
        mTv_fans = view.findViewById(R.id.tv_fans);
        mTv_time = view.findViewById(R.id.tv_time);
        mTv_number = view.findViewById(R.id.tv_number);
        mTv_consume = view.findViewById(R.id.tv_consume);
        view.findViewById(R.id.ll_guanzhu).setOnClickListener(this);
        view.findViewById(R.id.ll_fans).setOnClickListener(this);
        more_num = view.findViewById(R.id.more_num);
        mLl_collect = view.findViewById(R.id.ll_collect);
        mLl_service = view.findViewById(R.id.ll_service);
        mLl_share = view.findViewById(R.id.ll_share);
        mLl_grade = view.findViewById(R.id.ll_grade);
        mLl_regard = view.findViewById(R.id.ll_regard);
        mLl_regard.setOnClickListener(this);
        mLl_grade.setOnClickListener(this);
        mLl_share.setOnClickListener(this);
        mLl_service.setOnClickListener(this);
        mLl_collect.setOnClickListener(this);
        view.findViewById(R.id.healthData).setOnClickListener(this);
        iv_head = view.findViewById(R.id.iv_head);
        ll_more = view.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);
        view.findViewById(R.id.iv_img).setOnClickListener(this);
        view.findViewById(R.id.ll_vitality).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        recycler = view.findViewById(R.id.recycler);
        // A horizontal, non-reversed layout, so post images scroll sideways in list order.
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        iv_head.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // The follow and fan rows open the same screen with a "type" extra choosing the list and
        // request codes 201 and 202; those results come back through onActivityResult, which only
        // forwards them to the share SDK.
        switch (v.getId()) {
            case R.id.iv_head: //头像
                startActivity(new Intent(getContext(), MyDetailsActivity.class));
                break;
            case R.id.iv_img: //图片
                startActivity(new Intent(getContext(), RongMessageActivity.class));
                break;
            case R.id.ll_share://分享
                // Opens the board built in qqShare; its platform taps are handled there.
                mShareAction.open();
                break;
            case R.id.ll_guanzhu: //关注
                startActivityForResult(new Intent(getContext(), AttentionFansActivity.class).putExtra("type", AttentionFansActivity.ATTENTION_TYPE), 201);
                break;
            case R.id.ll_fans: //粉丝
                startActivityForResult(new Intent(getContext(), AttentionFansActivity.class).putExtra("type", AttentionFansActivity.FANS_TYPE), 202);
                break;
            case R.id.ll_more://更多
                //动态
                startActivity(new Intent(getContext(), MoreDynamicActivity.class));
                break;
            case R.id.ll_vitality:    //活力
                startActivity(new Intent(getContext(), HealthDataActivity.class));
                break;
            case R.id.healthData:     //健康数据
                startActivity(new Intent(getContext(), VitalityActivity.class));
                break;
            case R.id.ll_collect:  //收藏
                startActivity(new Intent(getContext(), CollectActivity.class));
                break;
            case R.id.ll_service:  //服务
                startActivity(new Intent(getContext(), ServiceActivity.class));
                break;
            case R.id.ll_regard:  //关于
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.ll_setting:  //设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }

    public static void enterMarket(Context mContext) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName()));
        mContext.startActivity(Intent.createChooser(intent, "请选择要查看的市场软件"));
    }

    public static final String APPLICATION_ID = "com.sellavel.hk";

    @Override
    public void onResume() {
        super.onResume();
        Uphome4Data();
        upFenLoad();
    }

    //获取个人资料
    private void Uphome4Data() {
        // Sends the stored token and type; when no user is signed in, nothing is sent and SerData
        // is not called.
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            map.put("type", MyApplication.getInstance().userBean.getType());
            // SerData is called from onFinished rather than onSuccess, so painting happens only
            // after the parse below has run.
            XUtil.Post("https://server.example/Api/Api/Ucenter_index", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("==f4=data", jsonObject.toString());
                        // optString returns the nested info object as JSON text, which is parsed
                        // again below.
                        String re = jsonObject.optString("re");
                        String info = jsonObject.optString("info");
                        // Only re "1" changes the lists; for "-1" or any other value they keep
                        // their previous contents.
                        if ("1".equals(re)) {
                            Gson gson = new Gson();
                            final JSONObject infos = new JSONObject(info);
                            // optString gives "" when talkinfo is absent or is an empty string,
                            // and "[]" for an empty array. For example
                            // {"re":"1","info":{"userifno":[{...}],"talkinfo":""}} takes this
                            // branch: userifno is rebuilt by hand, talkinfo ends empty, and the
                            // post count shows "0".
                            if ("".equals(infos.optString("talkinfo"))) {
                                Log.e("---", "----" + infos.optString("userifno"));
                                final JSONArray arr = infos.optJSONArray("userifno");
                                // Both lists are cleared first, so a repeated request does not
                                // append duplicate entries.
                                userifno.clear();
                                talkinfo.clear();
                                // Each array element becomes one bean; optString returns "" for a
                                // missing key, so beans built here hold empty strings rather than
                                // null fields.
                                for (int i = 0; i < arr.length(); i++) {
                                    PersonInfoBean.InfoBean.UserifnoBean u = new PersonInfoBean.InfoBean.UserifnoBean();
                                    u.setFans(arr.optJSONObject(i).optString("fans"));
                                    u.setFollow(arr.optJSONObject(i).optString("follow"));
                                    u.setAge(arr.optJSONObject(i).optString("age"));
                                    u.setBirth(arr.optJSONObject(i).optString("birth"));
                                    u.setUsername(arr.optJSONObject(i).optString("username"));
                                    u.setHead_img(arr.optJSONObject(i).optString("head_img"));
                                    u.setTimes(arr.optJSONObject(i).optString("times"));
                                    u.setNums(arr.optJSONObject(i).optString("nums"));
                                    u.setSex(arr.optJSONObject(i).optString("sex"));
                                    u.setKcal(arr.optJSONObject(i).optString("kcal"));
                                    u.setSignature(arr.optJSONObject(i).optString("signature"));
                                    u.setMotion_time(arr.optJSONObject(i).optString("motion_time"));
                                    u.setCity(arr.optJSONObject(i).optString("city"));
                                    userifno.add(u);
                                }
                            } else {
                                // Otherwise the whole response is mapped onto PersonInfoBean and
                                // both list references are replaced by the parsed ones.
                                PersonInfoBean bean = gson.fromJson(result, PersonInfoBean.class);
                                userifno = bean.getInfo().getUserifno();
                                talkinfo = bean.getInfo().getTalkinfo();
                            }
                        } else if ("-1".equals(re)) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    SerData();
                }
            });

        }
    }

    /**
     * Fetches the shareable download link; url changes only when re is "1", so a failed or
     * rejected request keeps the previous link.
     */
    private void upFenLoad() {

        XUtil.Post("https://server.example/Api/Api/Index_getDownload", new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {
                        url = jsonObject.optString("url");
                    }
                    Log.e("==分享=", jsonObject.toString());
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
            }
        });
    }

    /**
     * Public hook that reruns only the profile request; the download link is not fetched again.
     */
    public void refresh() {
        Uphome4Data();
    }

    /**
     * The same placeholder shows while loading and after a failure; these options serve the post
     * strip, while the avatar uses shopoptionsHead from MyApplication.
     */
    ImageOptions shopoptions=new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.zhanweitu2)//加载中默认显示图片
            .setFailureDrawableId(R.drawable.zhanweitu2)//加载失败后默认显示图片
            .setUseMemCache(true)
            .setCircular(false)                       //是否圆形显示
            .setIgnoreGif(false)
            .build();


    /**
     * Does nothing when userifno is empty, leaving whatever the views showed before; otherwise
     * only the first entry is displayed.
     */
    public void SerData() {

        if (userifno.size() != 0) {
            final PersonInfoBean.InfoBean.UserifnoBean user = userifno.get(0);
            x.image().bind(iv_head, user.getHead_img(), MyApplication.getInstance().shopoptionsHead);
            mTv_name.setText(user.getUsername());
            // The city is split on "-" and only the second part is shown, followed by the age:
            // "A-B" with age "25" shows "B  25岁". Without a dash the city line keeps its earlier
            // text.
            String[] cityParts = user.getCity().split("-");
            if (cityParts.length > 1) {
                mTv_city.setText(cityParts[1] + "  " + user.getAge() + "岁");
            }
            mTv_attention.setText(user.getFollow());
            mTv_fans.setText(user.getFans());
            mTv_time.setText(user.getMotion_time());
            mTv_number.setText(user.getTimes());
            mTv_consume.setText(user.getKcal());
            mTv_signature.setText("个性签名：" + user.getSignature());
            // Post count shown as text, for example three entries give "3".
            more_num.setText(talkinfo.size() + "");
            // A new adapter is built on every call, so each refresh rebuilds the strip from the
            // current talkinfo.
            baseRVAdapter = new BaseRVAdapter(getContext(), talkinfo) {
                public int getLayoutId(int viewType) {
                    return R.layout.my_list_recycler_image;
                }

                @Override
                public void onBind(BaseViewHolder holder, int position) {

                    // Loads each post image by URL with shopoptions, so the placeholder fills the
                    // cell until the download completes.
                    x.image().bind(holder.getImageView(R.id.iv_image), talkinfo.get(position).getUrl(), shopoptions);

                    holder.getImageView(R.id.iv_image).setOnClickListener(itemClick);
                    // The tag records each image's adapter position.
                    holder.getImageView(R.id.iv_image).setTag(position);

                }

            };
            recycler.setAdapter(baseRVAdapter);
        }
    }


    private MainActivity activity;
    /**
     * Created in qqShare and passed to every share sent from the board.
     */
    private UMShareListener mShareListener;
    private ShareAction mShareAction;

    /**
     * Builds the share board once with four platforms. Buttons whose mShowWord is one of the two
     * copy keys only show a toast; any other tap builds a web page from the current url with a
     * fixed title, description and the app logo as thumbnail, then sends it to the chosen platform
     * with mShareListener.
     */
    private void qqShare() {

        /*增加自定义按钮的分享面板*/
        mShareListener = new CustomShareListener(this);

        mShareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            Toast.makeText(activity, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                            Toast.makeText(activity, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else {
                            // url is read at tap time, so the page carries whatever upFenLoad last
                            // stored.
                            UMWeb web1 = new UMWeb(url);
                            web1.setTitle("来自Acme");
                            web1.setDescription("来自Acme App分享");
                            web1.setThumb(new UMImage(activity, R.mipmap.logo));
                            // A fresh ShareAction is used for the actual send, separate from the
                            // board's own mShareAction.
                            new ShareAction(activity).withMedia(web1).setPlatform(share_media).setCallback(mShareListener).share();
                        }

                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so share flows that return through an activity
        // result can complete; codes 201 and 202 pass through here as well.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismisses an open share board when the configuration changes.
        mShareAction.close();
    }

    //自定义回调
    private static class CustomShareListener implements UMShareListener {


        /**
         * Held weakly so the listener, which the share SDK keeps during a share, does not keep the
         * activity alive.
         */
        private WeakReference<Context> mActivity;

        /**
         * Captures the activity once; qqShare runs from onCreateView, when the fragment is
         * attached.
         */
        private CustomShareListener(HomeFragment4 fragment) {
            mActivity = new WeakReference<Context>(fragment.getActivity());
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            // The WEIXIN_FAVORITE platform is matched by enum name and gets a saved-to-favourites
            // toast instead of the success toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // Success toasts are skipped for twelve platforms: MORE, SMS, EMAIL, FLICKR,
                // FOURSQUARE, TUMBLR, POCKET, PINTEREST, INSTAGRAM, GOOGLEPLUS, YNOTE and
                // EVERNOTE.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The same twelve platforms are skipped for failure toasts; for the rest, the
            // throwable's message is also logged through the share SDK's logger when one is given.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
                }
            }

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancellation shows a toast for every platform, with no exclusion list.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}

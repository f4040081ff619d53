/*
 * Shows a home tab with a banner carousel and a sideways hot-course strip inside a header view,
 * above a pull-to-refresh list of news items. UpHomwF2Data posts the token and a page number to
 * the index endpoint and parses the reply with Gson. It then replaces the banner and course lists,
 * resets or appends to the news list, and calls initData to rebuild the header. Tapping a row's
 * star posts to the collection endpoint and raises the count on success. Taps from rows and header
 * share one onClick that routes by view id, with row positions carried in view tags.
 */
package com.sellavel.hk.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sellavel.hk.R;
import com.sellavel.hk.activity.ClassItemActivity;
import com.sellavel.hk.activity.ClassroomFragment2Activity;
import com.sellavel.hk.activity.ConsultDetailsActivity;
import com.sellavel.hk.activity.F2SeekActivity;
import com.sellavel.hk.activity.H5Activity;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.F2DataBean;
import com.sellavel.hk.utils.GlideImageLoader;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.pull.PullLoadMoreRecyclerView;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeFragment2 extends Fragment implements View.OnClickListener {


    private View view;
    private Banner banner;
    private PullLoadMoreRecyclerView recycler_message;
    private View head;
    private TextView tv_look_All;
    private RecyclerView recyclerView;
    /**
     * Used to build the intents in onClick for course, news and "view all" taps, so setContext
     * must have been called before those taps; it is not taken from the host activity.
     */
    Context context;
    private BaseActivity activity;
    public void setContext(Context context) {
        this.context = context;
    }
    /**
     * The banner and course lists are replaced wholesale by each successful index reply; initData
     * reads whichever lists are current when it rebuilds the header.
     */
    private List<F2DataBean.InfoBean.BannerBean> bannerBeen =new ArrayList<F2DataBean.InfoBean.BannerBean>();//轮播图
    private List<F2DataBean.InfoBean.ClasBean> clasBeen=new ArrayList<F2DataBean.InfoBean.ClasBean>();//热门课程
    /**
     * Unlike the other two lists, this is the instance the news adapter was built with, so replies
     * clear and fill it in place rather than assigning a new list.
     */
    private List<F2DataBean.InfoBean.MationBean> mationBeen=new ArrayList<F2DataBean.InfoBean.MationBean>();//资讯
    /**
     * Server page index: a refresh resets it to 0 and each load-more raises it by one, e.g. a
     * refresh followed by two load-mores sends 0, 1, then 2.
     */
    private int page;
    /**
     * These two views are reassigned on every bind, so they hold the star views of whichever row
     * was bound last.
     */
    private TextView tv_look_start;
    private ImageView iv_look_start;
    private BaseRVAdapter baseRVAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_fragment2, container, false);
        head = inflater.inflate(R.layout.fragment2head, container, false);
        // The host must be a MainActivity or this cast throws; it is kept as a BaseActivity for
        // MyToast and as the context for the adapters and Glide.
        activity= (MainActivity) getActivity();
        // Keeps the soft keyboard from opening when this tab is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initView must run first because setInitData attaches the adapter to recycler_message,
        // which initView looks up.
        initView();
        setInitData();
        return view;
    }

    private void setInitData() {
        baseRVAdapter= new BaseRVAdapter(activity,mationBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_pull_list_fragment2;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                // The position stored as a tag is read back in onClick to find the news entry for
                // the tapped row.
                holder.getView(R.id.ll_item_click).setTag(position);
                holder.getView(R.id.ll_item_click).setOnClickListener(HomeFragment2.this);

                // Only the first row shows the heading and divider above it; every later row hides
                // them.
                if(position==0){
                    holder.getView(R.id.tv_guanzhu).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_line).setVisibility(View.VISIBLE);
                }else {
                    holder.getView(R.id.tv_guanzhu).setVisibility(View.GONE);
                    holder.getView(R.id.tv_line).setVisibility(View.GONE);
                }
                    ImageView iv_head = holder.getImageView(R.id.iv_head);
                x.image().bind(iv_head, mationBeen.get(position).getHead_img(), MyApplication.getInstance().shopoptionsHead);
                holder.getTextView(R.id.tv_name).setText(mationBeen.get(position).getName());
                holder.getTextView(R.id.tv_time_data).setText(mationBeen.get(position).getAddtime());
                ImageView iv_collect_image = holder.getImageView(R.id.iv_collect_image);
                Glide.with(activity)
                        .load(mationBeen.get(position).getImg())
                        .error(R.drawable.zhanweitu)
                        .into(iv_collect_image);

                holder.getTextView(R.id.tv_title).setText(mationBeen.get(position).getTitle());
                holder.getTextView(R.id.tv_content).setText(mationBeen.get(position).getContent());
                holder.getTextView(R.id.look_num1).setText(mationBeen.get(position).getClick());
               tv_look_start = holder.getTextView(R.id.tv_look_start);
                tv_look_start.setText(mationBeen.get(position).getColl());
               iv_look_start = holder.getImageView(R.id.iv_look_start);

                // Status 1 draws the plain star; any other value draws the filled yellow one.
                if(mationBeen.get(position).getStatus()==1) {//1为未收藏
                    iv_look_start.setImageResource(R.drawable.collection);
                }else {
                    iv_look_start.setImageResource(R.drawable.ic_shoucang_yellow_selected);
                }

                // A new listener is set on each bind so that it captures this row's position for
                // the collection request.
                iv_look_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpHomwF2ShoucangData(position);
                    }
                });
            }
        };
        // The header holding the banner and course strip is added before the adapter is attached,
        // so it scrolls together with the news rows.
        baseRVAdapter.addHeaderView(head);
        recycler_message.setAdapter(baseRVAdapter);

        /**
         * 首页F2请求数据
         */
        UpHomwF2Data(0);
        // Pull-to-refresh requests page 0 and replaces the news rows; load-more requests the next
        // page and appends it.
        recycler_message.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                //刷新
                UpHomwF2Data(0);
            }

            @Override
            public void onLoadMore() {

                //加载更多
                UpHomwF2Data(1);
            }
        });


    }

    private void initView() {
        view.findViewById(R.id.search).setOnClickListener(this);
        banner = head.findViewById(R.id.banner);
        tv_look_All = head.findViewById(R.id.tv_look_All);
        recyclerView = head.findViewById(R.id.recycler);
        // The course strip scrolls horizontally inside the header.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));

        recycler_message= view.findViewById(R.id.recycler_message);
        recycler_message.setLinearLayout();//普通布局列表

        tv_look_All.setOnClickListener(this);

        // The banner position indexes bannerBeen, whose order matches the URL list built in
        // initData, so a tap opens that banner's link in the web activity.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent=new Intent(activity,H5Activity.class);
                intent.putExtra("url",bannerBeen.get(position).getUrl());
                startActivity(intent);
            }
        });

        view.findViewById(R.id.ll_seek).setOnClickListener(this);
    }
    /**
     * Options for the course thumbnails: a placeholder while loading and on failure, memory cache
     * on, no circular crop, and GIFs kept.
     */
    ImageOptions shopoptions = new ImageOptions.Builder()
            .setLoadingDrawableId(R.drawable.zhanweitu)         //加载中默认显示图片
            .setFailureDrawableId(R.drawable.zhanweitu)         //加载失败后默认显示图片
            .setUseMemCache(true)                   //启用内存缓存
            .setCircular(false)                     //不显示为圆形
            .setIgnoreGif(false)                    //是否忽略GIF格式的图片
            .build();

    private List<String> url ;
    /**
     * Rebuilds the header from the current bannerBeen and clasBeen. It copies each banner image
     * URL into url in order, restarts the carousel with a Glide loader, and sets a fresh course
     * adapter. It must run after those lists are replaced, or the header keeps showing the old
     * data.
     */
    private void initData() {
        url= new ArrayList<String>();
        for (int i=0 ; i<bannerBeen.size();i++){
            url.add(bannerBeen.get(i).getImg());
        }
        banner.setImages(url).setImageLoader(new GlideImageLoader())
                .start();

         recyclerView.setAdapter(new BaseRVAdapter(activity,clasBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_class_recycler;
            }

            @Override
            public void onBind(BaseViewHolder holder, final int position) {
                holder.getView(R.id.item_rl_class).setTag(position);
                holder.getView(R.id.item_rl_class).setOnClickListener(HomeFragment2.this);
               if(position==0){
                    holder.getView(R.id.line).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.line).setVisibility(View.GONE);
                }
                ImageView iv_img = holder.getImageView(R.id.iv_img);

                x.image().bind(iv_img,clasBeen.get(position).getImg(),shopoptions);
                holder.getTextView(R.id.tv_biaoqian).setText(clasBeen.get(position).getLabel());
                holder.getTextView(R.id.tv_title).setText(clasBeen.get(position).getTitle());
                // Level "1" reads beginner, "2" intermediate, and anything else, null included,
                // advanced; e.g. min 30, level "2" and popularity 120 give "30分钟/中级/人气120".
                if("1".equals(clasBeen.get(position).getLevel())){
                    holder.getTextView(R.id.tv_Time_peo).setText(clasBeen.get(position).getMin()+"分钟/初级/人气"+clasBeen.get(position).getPopularity());
                }else if("2".equals(clasBeen.get(position).getLevel())){
                    holder.getTextView(R.id.tv_Time_peo).setText(clasBeen.get(position).getMin()+"分钟/中级/人气"+clasBeen.get(position).getPopularity());
                }else {
                    holder.getTextView(R.id.tv_Time_peo).setText(clasBeen.get(position).getMin()+"分钟/高级/人气"+clasBeen.get(position).getPopularity());
                }
            }
        });
    }


    @Override
    public void onStart() {
        // Auto-play runs only while the fragment is started, so the carousel pauses when the tab
        // is no longer visible.
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }
    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        // Routes every tap by view id; row views carry their position as a tag, which is parsed
        // back from its string form.
        switch (v.getId()){
            case R.id.ll_seek:
                startActivity(new Intent(activity,F2SeekActivity.class));
                break;
            case R.id.item_rl_class:
                Intent intent=new Intent(context,ClassItemActivity.class);
                int position = Integer.parseInt(v.getTag().toString());//记录当前位置
                intent.putExtra("position", position);
                startActivity(intent);
                activity.MyToast("此功能暂未开放");
                break;
            case R.id.ll_item_click:
                Intent intent1= new Intent(context,ConsultDetailsActivity.class);
                int position1 = Integer.parseInt(v.getTag().toString());//记录当前位置
                // A news tap passes that entry's cid to the detail screen.
                intent1.putExtra("cid",mationBeen.get(position1).getCid());//传递咨询id
                startActivity(intent1);
                break;
            case R.id.tv_look_All:
                startActivity(new Intent(context,ClassroomFragment2Activity.class));
                break;
            default:
                break;
        }

    }

    /**
     * F2收藏接口
     */

    private void UpHomwF2ShoucangData(final int position) {
        // Sends nothing when no user is logged in; otherwise it posts the token, the row's cid and
        // type 1.
        Map<String,Object>map=new HashMap<>();
        if(MyApplication.getInstance().userBean!=null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            map.put("cid",mationBeen.get(position).getCid());
            map.put("type",1);
            XUtil.Post("https://app-server.example/Api/Api/Find_collection", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Log.e("===f2=shoucangresult", jsonObject.toString());
                        String re =  jsonObject.optString("re");
                        String info =  jsonObject.optString("info");
                        // When re is "1", the count string is raised by one and the status set to
                        // 2, so the next bind draws a filled star; e.g. coll "5" becomes "6". The
                        // server's info text is shown whether or not the request succeeded.
                        if ("1".equals(re)) {
                            mationBeen.get(position).setColl(""+(Integer.parseInt(mationBeen.get(position).getColl())+1));
                            mationBeen.get(position).setStatus(2);
                            iv_look_start.setImageResource(R.drawable.ic_shoucang_yellow_selected);
                        }
                        activity.MyToast(info);
                        // Redraws every row from the updated entries.
                        baseRVAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Runs after both success and failure, and rebuilds the banner and course
                    // strip from the lists as they stand.
                    initData();
                }
            });

        }
    }


    /**
     * F2请求数据
     */

    private void UpHomwF2Data(final int loadType) {
      // Unlike the collection request, the token is optional here and the request is sent without
      // it when no user is logged in.
      Map<String,Object>map=new HashMap<>();
        if(MyApplication.getInstance().userBean!=null) {
                map.put("token",MyApplication.getInstance().userBean.getToken());
        }if(loadType==0){
            page=0;
        }else{
            page++;
        }
        map.put("page",page);
        XUtil.Post("https://app-server.example/Api/Api/Find_index", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f2=result",jsonObject.toString());
                    String re =  jsonObject.optString("re");
                    jsonObject.optString("info");
                    if ("1".equals(re)) {
                        Gson gson=new Gson();
                        F2DataBean f2DataBean = gson.fromJson(result, F2DataBean.class);
                         bannerBeen=f2DataBean.getInfo().getBanner();//轮播图
                        clasBeen=f2DataBean.getInfo().getClas();//热门课程
                        List<F2DataBean.InfoBean.MationBean> mationBeen1 = f2DataBean.getInfo().getMation();//资讯

                        // Only a refresh drops the existing rows; a load-more adds the new page
                        // after them.
                        if(loadType==0){
                            mationBeen.clear();
                        }
                            mationBeen.addAll(mationBeen1);//资讯
                            baseRVAdapter.notifyDataSetChanged();
                            initData();
                    }else if ("-1".equals(re)) {
                        activity.MyToast("请登录");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Ends the pull or load-more indicator whatever the outcome of the request.
                recycler_message.setPullLoadMoreCompleted();
                super.onFinished();
            }
        });

    }

    /**
     * Lets the host reload from page 0, the same as a pull-to-refresh.
     */
    public void refresh() {
        UpHomwF2Data(0);
    }
}

/*
 * Shows a running plan's details fetched from the server, and lets the user adopt the plan, pick a
 * reminder time and share it. On create, the views are bound, a list of date labels is built and
 * the details request is sent; the same request runs again on every resume. Whenever a details
 * request finishes, the header is filled from the first plan entry and the day list adapter is
 * attached. Adopting starts with a check request: depending on its result, the user either
 * confirms directly or must first cancel the running plan, and a successful cancel then triggers
 * the adopt request. Scrolling swaps the title bar style, and a share board built once in onCreate
 * sends a web link through the share SDK.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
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
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.PlanRunDetailBean;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.MyScrollView;
import com.sellavel.hk.view.SwitchView;
import com.sellavel.hk.wheel.MyApplication;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the reminder switch, for view clicks and for scroll
 * offsets; initView registers the click and scroll listeners, and initData registers the switch
 * listener.
 */
public class NewPlanDetails extends BaseActivity implements SwitchView.OnStateChangedListener, View.OnClickListener, MyScrollView.OnScrollListener {
    private SwitchView switchButton;
    private RecyclerView recycler;
    private TextView tv_day_number, tv_xiaohao, tv_time, tv_haoxhu, tv_shiyong, tv_shiyong1, tv_jinji, tv_jinji1, tv_time2, class_text1;
    private ImageView iv_image, main_left, upload;
    /**
     * Intent extras read in initView: PlanRunId is sent as pid by the details, check and adopt
     * requests, while mypid is used only by the cancel request and only when tui is not "1".
     */
    private String PlanRunId, mypid, tui;
    private MyScrollView scrollView;
    private RelativeLayout rl_close;
    private LinearLayout title;
    //用于保存服务器读取到的具体跑步详情集合
    private List<PlanRunDetailBean.InfoBean.PlanBean> planBeen = new ArrayList<>();
    /**
     * Per-day rows shown by the RecyclerView; each successful details response replaces this list,
     * and planBeen above, by reference rather than appending to it.
     */
    private List<PlanRunDetailBean.InfoBean.PlaninfoBean> planinfoBeen = new ArrayList<>();
    //用于保存获取到的日期
    private List<String> planTimeDate = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_plan_details);
        //设置透明状态栏.
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above content can draw under the status bar; onScroll pads rl_max by
            // MyApplication.barHeight once the title turns white.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        // Fills planTimeDate synchronously before any request is sent.
        initPlanTimeData();
        //更新详情
        UpXiangQingData();
        //设置默认开关到开
        switchButton.setOpened(true);

        // Builds the share board once; the rl_fenxiang click relies on mShareAction already
        // existing.
        qqShare();

    }

    private void initView() {
        // Each getStringExtra returns null when the launching intent did not supply that extra; a
        // null tui makes UpQuXiaoJiHua fall back to mypid.
        PlanRunId = getIntent().getStringExtra("runId");
        //我的跑步
        mypid = getIntent().getStringExtra("mypid");
        //推荐跑步跳转过来
        tui = getIntent().getStringExtra("tui");
        class_text1 = findViewById(R.id.class_text1);
        tv_day_number = findViewById(R.id.tv_day_number);
        tv_xiaohao = findViewById(R.id.tv_xiaohao);
        tv_time = findViewById(R.id.tv_time);
        tv_haoxhu = findViewById(R.id.tv_haoxhu);
        tv_shiyong = findViewById(R.id.tv_shiyong);
        tv_shiyong1 = findViewById(R.id.tv_shiyong1);
        tv_jinji = findViewById(R.id.tv_jinji);
        tv_jinji1 = findViewById(R.id.tv_jinji1);
        iv_image = findViewById(R.id.iv_image);
        switchButton = findViewById(R.id.switchButton);
        findViewById(R.id.is_remind).setOnClickListener(this);
        tv_time2 = findViewById(R.id.tv_time2);
        findViewById(R.id.use_this_plan).setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        scrollView.scrollTo(0, 0);
        title = findViewById(R.id.title);
        scrollView.setOnScrollListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        main_left = findViewById(R.id.main_left);
        main_left.setOnClickListener(this);
        findViewById(R.id.rl_fenxiang).setOnClickListener(this);
        upload = findViewById(R.id.upload);
        recycler = findViewById(R.id.recycler);
        // Vertical, non-reversed list, so day rows appear top to bottom in list order.
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    }

    /**
     * 加载RecyclerView适配器
     */
    private void initData() {
        // Called from the details request's onFinished, so the switch listener and a fresh adapter
        // are installed after every fetch, including one that failed.
        switchButton.setOnStateChangedListener(this);

        // The adapter receives the current planinfoBeen, which is the list from the latest
        // successful response, or the previous list if the latest request failed.
        recycler.setAdapter(new BaseRVAdapter(this, planinfoBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_plan_details_day;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                // Each row reads from the field by position; kcal and kilometre get unit suffixes
                // appended, so a kcal of 120 shows as "120千卡" and a kilometre of 3 as "3公里".
                holder.getTextView(R.id.tv_days).setText(planinfoBeen.get(position).getDays());
                holder.getTextView(R.id.tv_title).setText(planinfoBeen.get(position).getTitle());
                holder.getTextView(R.id.tv_xiaohao).setText(planinfoBeen.get(position).getKcal() + "千卡");
                holder.getTextView(R.id.tv_licheng).setText(planinfoBeen.get(position).getKilometre() + "公里");
            }
        });
    }

    /**
     * 获取到详情的第一条数据  并赋值给相应控件
     */
    private void inDataPlanDetail() {
        // Only element 0 is read, and the caller has already checked that planBeen is non-null and
        // non-empty. The title is always set, but an empty days, kcal, times or benefit string
        // leaves that view's existing text in place instead of blanking it.
        class_text1.setText(planBeen.get(0).getTitle());
        if (!"".equals(planBeen.get(0).getDays())) {
            tv_day_number.setText(planBeen.get(0).getDays());
        }
        if (!"".equals(planBeen.get(0).getKcal())) {
            tv_xiaohao.setText(planBeen.get(0).getKcal());
        }
        if (!"".equals(planBeen.get(0).getTimes())) {
            tv_time.setText(planBeen.get(0).getTimes());
        }
        if (!"".equals(planBeen.get(0).getBenefit())) {
            tv_haoxhu.setText(planBeen.get(0).getBenefit());
        }
        // At most the first two apply and taboo entries are shown, each prefixed with " · ". A
        // one-entry list fills only the first view, and entries beyond the second are ignored.
        if (planBeen.get(0).getApply().size() > 0) {
            tv_shiyong.setText(" · " + planBeen.get(0).getApply().get(0));
        }
        if (planBeen.get(0).getApply().size() > 1) {
            tv_shiyong1.setText(" · " + planBeen.get(0).getApply().get(1));
        }
        if (planBeen.get(0).getTaboo().size() > 0) {
            tv_jinji.setText(" · " + planBeen.get(0).getTaboo().get(0));
        }
        if (planBeen.get(0).getTaboo().size() > 1) {
            tv_jinji1.setText(" · " + planBeen.get(0).getTaboo().get(1));
        }
        if (!"".equals(planBeen.get(0).getKcal())) {
            Glide.with(this).load(planBeen.get(0).getImg()).error(R.drawable.zhanweitu).into(iv_image);
        }


    }

    /**
     * 计算日期列表: 今天、明天、后天及之后四天
     */

    private void initPlanTimeData() {
        // Month without padding, two-digit day and the short weekday name in the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat("M月dd E");
        planTimeDate.add("今天");
        planTimeDate.add("明天");
        planTimeDate.add("后天");
        String currentTime = null;
        //得到当前日期  past：2日后   以及formatter格式
        Date curDate1 = new Date(System.currentTimeMillis());
        Calendar ca = new GregorianCalendar();
        ca.setTime(curDate1);
        // Starts two days ahead, so with today as day D the first loop pass lands on D+3.
        ca.add(Calendar.DATE, 2);
        Date past = ca.getTime();
        // Four passes, each adding one day to the previous result, append D+3, D+4, D+5 and D+6.
        // planTimeDate therefore ends with seven entries: the three fixed words followed by four
        // formatted dates.
        for (int i = 1; i < 5; i++) {
            Calendar ca1 = new GregorianCalendar();
            ca1.setTime(past);
            ca1.add(Calendar.DATE, 1);
            Date past2 = ca1.getTime();
            currentTime = formatter.format(past2.getTime());
            past = past2;
            planTimeDate.add(currentTime);
        }

    }

    @Override
    public void toggleToOn(View view) {
        // The reminder row is visible only while the switch is on; toggleToOff uses GONE, so the
        // hidden row takes no layout space.
        findViewById(R.id.is_remind).setVisibility(View.VISIBLE);
        switchButton.setOpened(true);

    }

    @Override
    public void toggleToOff(View view) {
        findViewById(R.id.is_remind).setVisibility(View.GONE);
        switchButton.setOpened(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.is_remind:
                // The picker offers hours and minutes only. The chosen time is written to tv_time2
                // as zero-padded 24-hour text, so 7:05 in the evening shows as "19:05"; in this
                // class it is only displayed.
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                        tv_time2.setText(formatter.format(date));
                    }
                }).setType(TimePickerView.Type.HOURS_MINS)
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setContentSize(18)//滚轮文字大小
                        .setTitleSize(20)//标题文字大小
                        .setTitleText("提醒时间")//标题文字
                        .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTitleColor(getResources().getColor(R.color.text_three))//标题文字颜色
                        .setSubmitColor(getResources().getColor(R.color.textjuhuang))//确定按钮文字颜色
                        .setCancelColor(getResources().getColor(R.color.textjuhuang))//取消按钮文字颜色
                        .setTitleBgColor(getResources().getColor(R.color.white))//标题背景颜色 Night mode
                        .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色 Night mode
                        .setLabel(null, null, null, ":", "", null)//小时后显示冒号
                        .isDialog(true)//是否显示为对话框样式
                        .build();
                pvTime.show();
                break;
            case R.id.use_this_plan:
                //使用此计划,先判断是否已经存在计划
                UpPanDuanJiHuaData();
                break;
            case R.id.rl_fenxiang:
                // Opens the board built in qqShare; the actual share is started from the board's
                // click callback.
                mShareAction.open();
        }

    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so a first display sends the details request
        // twice; each response refills the lists and reattaches the adapter.
        super.onResume();
        //更新详情数据
        UpXiangQingData();
    }

    /**
     * 首先判断是否已经有计划运行中   1为无
     */
    private void UpPanDuanJiHuaData() {
        // The token is added only when a user bean exists; the server's re value in the response
        // decides which dialog appears.
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("pid", PlanRunId);
        showDialog();
        XUtil.Post("https://plan-service.example/Api/Api/Plan_getPlan", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===xiang", "onSuccess=" + jsonObject.toString());
                    String re = jsonObject.optString("re");
                    jsonObject.optString("info");
                    //dialog样式

                    if ("1".equals(re)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewPlanDetails.this);
                        View view = View.inflate(NewPlanDetails.this, R.layout.dialog_use_this_plan, null);
                        TextView confirm = view.findViewById(R.id.confirm);
                        TextView dialog_title = view.findViewById(R.id.dialog_title);
                        // The dialog title is filled only when details have loaded; otherwise the
                        // layout's own text stays.
                        if (!planBeen.isEmpty()) {
                            dialog_title.setText(planBeen.get(0).getTitle());
                        }
                        builder.setView(view);
                        final AlertDialog show = builder.show();
                        Window dialogWindow = show.getWindow();
                        WindowManager m = NewPlanDetails.this.getWindowManager();
                        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值

                        // Multiplying by 1. keeps the dialog at the full display size: a 1080 x
                        // 1920 display gives a 1080 x 1920 dialog window.
                        lp.height = (int) (d.getHeight() * 1.); //宽高与屏幕相同
                        lp.width = (int) (d.getWidth() * 1.);
                        // Replaces the dialog window's default background with the plan drawable
                        // before the new size is applied.
                        dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_plan_yuyuechenggong));
                        dialogWindow.setAttributes(lp);

                        confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                show.dismiss();
                                //使用此计划.
                                UpShiYongJiHuaData();

                            }
                        });

                    } else {

                        // Shown when the check does not return "1": cancle only closes the dialog,
                        // while confirm2 cancels the running plan and, if that succeeds, adopts
                        // this one.
                        AlertDialog.Builder builder = new AlertDialog.Builder(NewPlanDetails.this);
                        View view = View.inflate(NewPlanDetails.this, R.layout.dialog_yicunzai, null);
                        TextView confirm2 = view.findViewById(R.id.confirm2);
                        TextView cancle = view.findViewById(R.id.cancle);

                        builder.setView(view);
                        final AlertDialog show = builder.show();
                        Window dialogWindow = show.getWindow();
                        WindowManager m = NewPlanDetails.this.getWindowManager();
                        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高


                        //获取对话框当前的参数值
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

                        lp.height = (int) (d.getHeight() * 1.); //宽高与屏幕相同
                        lp.width = (int) (d.getWidth() * 1.);
                        dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_plan_yuyuechenggong));
                        dialogWindow.setAttributes(lp);

                        cancle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                show.dismiss();
                            }
                        });


                        confirm2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                show.dismiss();
                                //取消计划,
                                UpQuXiaoJiHua();


                            }
                        });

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
        });
    }

    /**
     * 取消计划
     */
    private void UpQuXiaoJiHua() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // tui equal to "1" sends PlanRunId as the plan to cancel; any other value, null included,
        // sends mypid.
        if ("1".equals(tui)) {
            map.put("pid", PlanRunId);
        } else {
            map.put("pid", mypid);
        }

        showDialog();
        XUtil.Post("https://plan-service.example/Api/Api/Plan_cancelPlan", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===取消计划=", jsonObject.toString());
                    // getString throws JSONException when re is absent, which lands in the catch
                    // and skips adopting. Only re "1" chains to UpShiYongJiHuaData, so a failed
                    // cancel leaves the current plan in place.
                    if ("1".equals(jsonObject.getString("re"))) {
                        //使用此计划.
                        UpShiYongJiHuaData();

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
        });
    }

    /**
     * 获取详情数据
     */
    private void UpXiangQingData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        map.put("pid", PlanRunId);
        showDialog();
        XUtil.Post("https://plan-service.example/Api/Api/Plan_planinfo", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===xiangdata", "onSuccess=" + jsonObject.toString());
                    if ("1".equals(jsonObject.optString("re"))) {
                        Gson gson = new Gson();
                        // Gson parses the whole response again into the bean. Both lists are
                        // replaced by reference, so planBeen can become null when the plan field
                        // is absent, which onFinished checks before reading it.
                        PlanRunDetailBean planRunDetailBean = gson.fromJson(result, PlanRunDetailBean.class);
                        planBeen = planRunDetailBean.getInfo().getPlan();
                        planinfoBeen = planRunDetailBean.getInfo().getPlaninfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // The header and adapter are refreshed here rather than in onSuccess, so they also
                // run after a failed or unparsable response and then show whatever the lists held
                // before.
                closeDialog();
                //请求失败时没有数据可显示
                if (planBeen != null && !planBeen.isEmpty()) {
                    inDataPlanDetail();
                }
                // initData runs even without plan data, installing an adapter over the current
                // planinfoBeen, which may still be the empty initial list.
                initData();
                super.onFinished();
            }
        });
    }


    /**
     * 使用此计划
     */
    private void UpShiYongJiHuaData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // Always adopts PlanRunId whatever tui holds, and the same id is passed on to
        // MyPlanActivity on success.
        map.put("pid", PlanRunId);
        showDialog();
        XUtil.Post("https://plan-service.example/Api/Api/Plan_usingPlan", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===使用计划", "onSuccess=" + jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String info = jsonObject.optString("info");
                    // On re "1" MyPlanActivity opens with the pid extra and this screen finishes.
                    // In every parsed case the server's info text is then toasted, and it is empty
                    // when info is missing.
                    if ("1".equals(re)) {
                        jsonObject.optString("pid");

                        Intent intent = new Intent(NewPlanDetails.this, MyPlanActivity.class).putExtra("pid", PlanRunId);
                        startActivity(intent);
                        finish();
                    }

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
        });
    }

    @Override
    public void onScroll(int y) {
        // 500 is the scroll offset where the title switches. At y 499 the title stays transparent
        // with the light icons and no top padding; at 500 it turns white with the yellow icons,
        // shows tv_line, hides max_line and pads rl_max by MyApplication.barHeight.
        if (y < 500) {

            main_left.setImageResource(R.drawable.more_5);
            title.setBackgroundResource(R.color.transparent_li);
            upload.setImageResource(R.drawable.ic_ketang_fenxiang);
            findViewById(R.id.tv_line).setVisibility(View.GONE);
            findViewById(R.id.rl_max).setPadding(0, 0, 0, 0);
            findViewById(R.id.max_line).setVisibility(View.VISIBLE);
        } else {
            main_left.setImageResource(R.drawable.yellow_return);
            upload.setImageResource(R.drawable.ic_ketang_fenxiang_yellow);
            findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
            title.setBackgroundResource(R.color.white);
            findViewById(R.id.rl_max).setPadding(0, MyApplication.barHeight, 0, 0);
            findViewById(R.id.max_line).setVisibility(View.GONE);
        }
    }


    /**
     * Created in qqShare during onCreate; it receives the outcome of each share started from the
     * board.
     */
    private UMShareListener mShareListener;
    private ShareAction mShareAction;

    private void qqShare() {

        // Keeps only a weak reference to this activity, so the listener does not hold the screen
        // alive.
        mShareListener = new CustomShareListener(this);

        /*分享面板*/
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        )
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // mShowWord identifies the tapped board entry. The two copy entries only
                        // show a toast and start no share.
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            Toast.makeText(NewPlanDetails.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {

                            Toast.makeText(NewPlanDetails.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else if (!planBeen.isEmpty()) {
                            // A platform tap shares only once details have loaded, using the first
                            // plan's image URL as the link target and the app logo as the
                            // thumbnail; if planBeen is still empty, the tap does nothing.
                            UMWeb web = new UMWeb(planBeen.get(0).getImg());
                            web.setTitle("来自ExampleRun");
                            web.setDescription("来自ExampleRun计划");
                            web.setThumb(new UMImage(NewPlanDetails.this, R.mipmap.logo));
                            new ShareAction(NewPlanDetails.this).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();
                        }

                    }
                });

    }


    /**
     * Static, so it holds no implicit reference to the activity; the WeakReference lets the
     * activity be collected while the share SDK still holds this listener, and after that
     * mActivity.get() returns null.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<BaseActivity> mActivity;

        private CustomShareListener(NewPlanDetails activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {


        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // WEIXIN_FAVORITE gets its own favorite message. Every other platform gets the success
            // toast unless it is one of the platforms listed in the condition below.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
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
            // Uses the same exclusion list as onResult. For any other platform it shows the
            // failure toast and logs the throwable's message when one is given.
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
            // Cancellation shows a toast for every platform, with no exclusions.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }



    //分享结果回调交给友盟处理.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK receives every activity result so it can complete a share that went
        // through another app's screen and then call mShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the open share board when the configuration changes; mShareAction is non-null
        // here because qqShare runs in onCreate.
        mShareAction.close();

    }


}

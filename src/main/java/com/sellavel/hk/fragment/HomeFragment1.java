/*
 * Runs the home tab: device connection status, exercise totals, local weather, and shortcuts into
 * the run, plan, data and device screens. onCreateView registers a receiver for two broadcast
 * actions, requests the default device image, home stats and weather, and starts a single AMap
 * location fix. onResume starts a 15-second poll of the device connection state through myHandler
 * and refreshes stats and state at once. Scanning a QR code sends the scanned text with the login
 * token to the sweep endpoint, then re-queries the connection state. The fields model, makid and
 * islianjie are filled by these responses and forwarded to the device detail screen.
 */
package com.sellavel.hk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.sellavel.hk.R;
import com.sellavel.hk.activity.AboutRunActivity;
import com.sellavel.hk.activity.AllPlanRunActivity;
import com.sellavel.hk.activity.AllSheBeiActivity;
import com.sellavel.hk.activity.DataActivity;
import com.sellavel.hk.activity.FinishAndPauseActivity;
import com.sellavel.hk.activity.H5Activity;
import com.sellavel.hk.activity.LoginActivity;
import com.sellavel.hk.activity.MyPlanActivity;
import com.sellavel.hk.activity.PaoBuJiXiangQingActivity;
import com.sellavel.hk.activity.RunProcessActivity;
import com.sellavel.hk.activity.VitalityActivity;
import com.sellavel.hk.base.BaseFragment;
import com.sellavel.hk.bean.WeAtherBean;
import com.sellavel.hk.bean.erwimaBean;
import com.sellavel.hk.ble.LanPingRunActivity;
import com.sellavel.hk.utils.BroadCastReceiverUtil;
import com.sellavel.hk.utils.FontTextView;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.MoreWindow;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyAMapLocationListener;
import com.sellavel.hk.wheel.MyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class HomeFragment1 extends BaseFragment implements View.OnClickListener, MyAMapLocationListener.MyLocationCallBack, GeocodeSearch.OnGeocodeSearchListener, BroadCastReceiverUtil.OnReceiveBroadcast {

    /**
     * Has the same value as SCANNIN_GREQUEST_CODE, so scans started from either the start-using
     * button or the scan icon are handled by the REQUEST_CODE case in onActivityResult.
     */
    public static final int REQUEST_CODE = 111;

    private View view;
    private MainActivity activity;
    private TextView tv_lianjie;
    private TextView tv_lianjie1;
    private MoreWindow mMoreWindow;
    private TextView tv_shebei_name;
    private TextView tv_shebei_title;
    private TextView tv_huolizhi;
    private FontTextView tv_times_ci;
    private FontTextView tv_kcal;
    private FontTextView tv_motion_time;
    private String editon;
    private TextView tv_daka;
    private TextView tv_yundong_ci;
    erwimaBean erwBean;
    // ================   定位    ==================

    private AMapLocationClient mlocationClient;
    private MyAMapLocationListener mListener;
    private AMapLocationClientOption mLocationOption;
    private double locateLat;
    private double locateLng;
    private String getMyLat;
    private String getMyLng;

    private TextView tv_tianqi;
    private ImageView tv_shebei_img;
    private String model;
    private String makid;

    /**
     * Message 1 drives the connection-state poll; it keeps re-posting itself every 15 seconds
     * until onDestroy clears the queue.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Drops any other pending poll first, so extra posts from repeated onResume
                    // calls collapse into one: two pending messages become one after the first
                    // fires.
                    myHandler.removeMessages(1);
                    upIsLianjie();
                    myHandler.sendEmptyMessageDelayed(1, 15000);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Placeholder instances, replaced by the parsed weather body on each successful weather
     * response.
     */
    WeAtherBean.ShowapiResBodyBean.NowBean nowBeanw = new WeAtherBean.ShowapiResBodyBean.NowBean();
    WeAtherBean.ShowapiResBodyBean.NowBean.AqiDetailBean aqiDetail = new WeAtherBean.ShowapiResBodyBean.NowBean.AqiDetailBean();
    /**
     * Set to "1" or "0" by upIsLianjie from the server's re field, and passed to
     * PaoBuJiXiangQingActivity; stays "0" until the first state response arrives.
     */
    private String islianjie="0";

    /**
     * Each resume posts one delayed poll and also queries stats and state right away, so the
     * screen updates without waiting the first 15 seconds.
     */
    @Override
    public void onResume() {
        super.onResume();
        myHandler.sendEmptyMessageDelayed(1, 15000);
        upf1Data();
        upIsLianjie();
    }

    public HomeFragment1() {
    }

    /**
     * 当前fragment绑定的布局
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: views must be bound by initView before any response callback
        // writes to tv_shebei_img, tv_tianqi or the stat labels, and all of these are bound before
        // this method returns.
        view = inflater.inflate(R.layout.fragment_home_fragment1, container, false);
        activity = (MainActivity) getActivity();
        // The receiver is kept in broadcastReceiver so that onDestroy can unregister the same
        // instance from the same activity.
        broadcastReceiver = BroadCastReceiverUtil.
                registerBroadcastReceiver(activity, new String[]{"SUCCESS_FINISH", "DISCONNET"}, this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        UpMoRenImage();
        initData();
        initView();
        upf1Data();
        initLocation();
        // Unless a location callback has already run, getMyLat and getMyLng are still null here,
        // so this first weather request carries null coordinates; getLocation sends it again once
        // a fix arrives.
        upTianQi(getMyLat, getMyLng);
        return view;
    }

    /**
     * Binds every clickable area to onClick and keeps references to the labels that the network
     * callbacks and onReceive update later.
     */
    private void initView() {
        view.findViewById(R.id.ll_man_zhang).setOnClickListener(this);
        view.findViewById(R.id.ll_man_shou).setOnClickListener(this);
        view.findViewById(R.id.ll_man_lan).setOnClickListener(this);
        view.findViewById(R.id.ll_about_run).setOnClickListener(this);
        view.findViewById(R.id.ll_plan).setOnClickListener(this);
        view.findViewById(R.id.ll_start_using).setOnClickListener(this);
        view.findViewById(R.id.iv_scan).setOnClickListener(this);
        view.findViewById(R.id.goto_start_run).setOnClickListener(this);
        view.findViewById(R.id.ll_all_data).setOnClickListener(this);
        view.findViewById(R.id.my_shebei).setOnClickListener(this);
        view.findViewById(R.id.iv_belowBanner).setOnClickListener(this);
        tv_lianjie = ((TextView) view.findViewById(R.id.tv_lianjie));
        tv_lianjie1 = ((TextView) view.findViewById(R.id.tv_lianjie1));
        tv_shebei_name = ((TextView) view.findViewById(R.id.tv_shebei_name));
        tv_shebei_img = ((ImageView) view.findViewById(R.id.tv_shebei_img));
        tv_shebei_title = ((TextView) view.findViewById(R.id.tv_shebei_title));
        tv_huolizhi = ((TextView) view.findViewById(R.id.tv_huolizhi));
        tv_huolizhi.setOnClickListener(this);
        tv_times_ci = ((FontTextView) view.findViewById(R.id.tv_times_ci));
        tv_kcal = ((FontTextView) view.findViewById(R.id.tv_kcal));
        tv_motion_time = ((FontTextView) view.findViewById(R.id.tv_motion_time));
        tv_daka = ((TextView) view.findViewById(R.id.tv_daka));
        tv_yundong_ci = ((TextView) view.findViewById(R.id.tv_yundong_ci));
        tv_tianqi = ((TextView) view.findViewById(R.id.tv_tianqi));
        tv_shebei_img.setOnClickListener(this);
    }

    private void initData() {
    }

    /**
     * Same value as REQUEST_CODE (111), so the scan result reaches the same case in
     * onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 111;

    /**
     * Routes taps by view id; the two treadmill modes shown as upgrading only show a toast, and
     * the others open screens or start requests.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.ll_man_zhang:
                activity.MyToast("此功能正在升级中。。。");
                break;
            case R.id.ll_man_shou:
                activity.MyToast("此功能正在升级中。。。");
                break;
            // 蓝牙
            case R.id.ll_man_lan:

                // tv_lianjie1 is written only by onReceive, so this choice follows the last
                // SUCCESS_FINISH or DISCONNET broadcast: type "1" while it reads 未连接, type "2"
                // otherwise.
                if (tv_lianjie1.getText().equals("未连接")) {
                    startActivity(new Intent(activity, LanPingRunActivity.class).putExtra("type", "1"));
                } else {
                    startActivity(new Intent(activity, LanPingRunActivity.class).putExtra("type", "2"));
                }
                break;
            case R.id.ll_about_run:
                // Opening the run-booking screen requires a logged-in user; without a userBean the
                // login screen opens instead.
                if (MyApplication.getInstance().userBean != null) {
                    startActivity(new Intent(activity, AboutRunActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                break;
            case R.id.ll_plan:
                // 计划
                UpPlanRunData();
                break;

            case R.id.ll_start_using:
                // tv_lianjie is set by upIsLianjie from the polled state: when it reads 未连接 the
                // scanner opens so a device can be bound, and otherwise the run process screen
                // opens with type "2".
                if ("未连接".equals(tv_lianjie.getText().toString().trim())) {
                    Intent intent1 = new Intent(activity, CaptureActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE);
                } else {
                    Intent intent2 = new Intent(activity, RunProcessActivity.class);
                    intent2.putExtra("type", "2");
                    startActivity(intent2);
                }

                break;

            // 扫码按钮
            case R.id.iv_scan:
                intent = new Intent(activity, CaptureActivity.class);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                break;
            case R.id.goto_start_run:
                Intent goToStartRun = new Intent(activity, FinishAndPauseActivity.class);
                startActivity(goToStartRun);
                break;
            // pop_menu5 belongs to the MoreWindow, which receives this fragment as its listener;
            // the window is dismissed before the H5 screen opens.
            case R.id.pop_menu5:
                disMissMoreWindow(v);
                intent = new Intent(activity, H5Activity.class);
                startActivity(intent);
                break;
            case R.id.my_shebei:
                startActivity(new Intent(getContext(), AllSheBeiActivity.class));
                break;

            case R.id.ll_all_data:
                startActivity(new Intent(activity, DataActivity.class));
                break;
            case R.id.tv_shebei_img:
                // Passes the connection flag, model and makid last received from the server; each
                // can still be at its default ("0" or null) if no response has arrived yet.
                startActivity(new Intent(activity, PaoBuJiXiangQingActivity.class).putExtra("islianjie",islianjie).putExtra("model",model).putExtra("makid",makid));
                break;
            case R.id.tv_huolizhi:
                //活力值
                startActivity(new Intent(activity, VitalityActivity.class));
                break;
        }
    }

    // 计划
    private void UpPlanRunData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            XUtil.Post("https://api.example/Api/Api/Plan_index", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String re = jsonObject.optString("re");
                        String pid = jsonObject.optString("pid");
                        Log.e("====f1计划", "onSuccess=" + jsonObject.toString());
                        Log.e("====f1=re", "onSuccess=" + re);
                        if ("1".equals(re)) {
                            startActivity(new Intent(activity, AllPlanRunActivity.class).putExtra("isjihua", "2"));
                        } else {
                            startActivity(new Intent(activity, MyPlanActivity.class).putExtra("pid", pid).putExtra("isjihua", "1"));
                        }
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

    //首页默认图片接口
    private void UpMoRenImage() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        XUtil.Post("https://api.example/Api/Api/Index_default_goods", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("==首页默认图片", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String img = jsonObject.optString("img");
                    if ("1".equals(re)) {
                        x.image().bind(tv_shebei_img, img);
                    }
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
     * Creates the MoreWindow lazily once and reuses it afterwards; the second argument passed to
     * showMoreWindow evaluates to 100.
     */
    private void showMoreWindow(View view) {
        if (mMoreWindow == null) {

            mMoreWindow = new MoreWindow(activity, this);

            mMoreWindow.init();
        }

        mMoreWindow.showMoreWindow(view, 300 / 3);
    }

    /**
     * Safe to call before the window exists, since it only dismisses an instance that was already
     * created.
     */
    private void disMissMoreWindow(View view) {
        if (mMoreWindow != null)
            mMoreWindow.dismiss();
    }

    /**
     * The reply is parsed twice: JSONObject is used for logging and raises the JSONException
     * caught below when the body is not JSON, and Gson fills WeAtherBean from the same text.
     */
    private void upTianQi(String lat, String lng) {
        Map<String, Object> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lng", lng);
        XUtil.Post("https://api.example/Api/Api/Index_weather", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===天气=", jsonObject.toString());
                    Gson gson = new Gson();
                    WeAtherBean weAtherBean = gson.fromJson(result, WeAtherBean.class);
                    nowBeanw = weAtherBean.getShowapi_res_body().getNow();
                    aqiDetail = weAtherBean.getShowapi_res_body().getNow().getAqiDetail();
                    // Joins the fields into one line, e.g. temperature 20 and weather 晴 give "20℃
                    // 晴 " followed by wind direction, pm2.5 value, air quality and primary
                    // pollutant.
                    tv_tianqi.setText(nowBeanw.getTemperature() + "℃ " + nowBeanw.getWeather() + " " + nowBeanw.getWind_direction() + " pm2.5：" + aqiDetail.getPm2_5() + " " + aqiDetail.getQuality() + "  " + aqiDetail.getPrimary_pollutant());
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; a missing data intent or a missing extras bundle ends
        // handling without doing anything.
        switch (requestCode) {
            case REQUEST_CODE:
                //处理扫描结果
                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        // This early return also skips the super.onActivityResult call at the end
                        // of the method.
                        return;
                    }
                    // result_type 1 carries the decoded text in result_string; 2 means decoding
                    // failed; any other value is ignored.
                    if (bundle.getInt("result_type") == 1) {
                        wifierweima = bundle.getString("result_string");
                        upWIFILianjie();
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(activity, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Last scanned QR text, written in onActivityResult just before upWIFILianjie reads it.
     */
    private String wifierweima;

    //首页扫描接口
    private void upWIFILianjie() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
            map.put("info", wifierweima);
            Set<String> keys = map.keySet();
            if (keys != null) {
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    // Logs each request parameter, with the token value replaced by *** so only
                    // the scanned info appears in full.
                    Object key = iterator.next();
                    Object value = map.get(key);
                    // the token is not written to the log
                    Log.e("--f1wifi--" + key, ":" + ("token".equals(key) ? "***" : value) + "\n");
                }
            }
        } else {
            activity.MyToast("请重新登录");
            return;
        }
        XUtil.Post("https://api.example/Api/Api/Index_sweep", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===F1首页WIFI", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    // On re "1" the returned makid is stored both in this fragment, for the detail
                    // screen, and on the shared userBean.
                    if ("1".equals(re)) {
                        makid = jsonObject.optString("makid");
                        MyApplication.getInstance().userBean.setMakid(makid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, so the connection label is re-queried right after
                // every scan attempt.
                upIsLianjie();
            }
        });
    }

    /**
     * Fills the four stat labels only when re is "1"; keys missing from the reply come back from
     * optString as empty strings.
     */
    private void upf1Data() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());

        }
        XUtil.Post("https://api.example/Api/Api/Index_index", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f1首页数据", jsonObject.toString());
                    String re = jsonObject.optString("re");
                    String kcal = jsonObject.optString("kcal");
                    String times = jsonObject.optString("times");
                    String motion_time = jsonObject.optString("motion_time");
                    String vitality = jsonObject.optString("vitality");
                    if ("1".equals(re)) {

                        // Counts longer than two characters are cut to their first two characters
                        // plus "+", and the shorter label 次数 is used: "135" shows "13+". "7" shows
                        // as is, with 运动次数.
                        if (times.length() > 2) {
                            tv_times_ci.setText(times.substring(0, 2) + "+");
                            tv_yundong_ci.setText("次数");
                        } else {
                            tv_times_ci.setText(times);
                            tv_yundong_ci.setText("运动次数");
                        }
                        tv_kcal.setText(kcal);
                        tv_huolizhi.setText("活力值  " + vitality);
                        tv_motion_time.setText(motion_time);

                    }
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
     * Lets the host activity re-fetch the home stats without recreating the fragment.
     */
    public void refresh() {
        upf1Data();
    }

    /**
     * Called from onResume, from the 15-second poll and after each scan. model is overwritten on
     * every parsed reply, whatever re is.
     */
    private void upIsLianjie() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        XUtil.Post("https://api.example/Api/Api/Index_getState", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===f1连接设备彩屏", jsonObject.toString());
                    String goods_name = jsonObject.optString("goods_name");
                    String title = jsonObject.optString("title");
                    String img = jsonObject.optString("img");
                    String info = jsonObject.optString("info");
                    String re = jsonObject.optString("re");
                    model = jsonObject.optString("model");
                    // re "1" marks the device connected and fills name, title and image, using
                    // 我的设备, 跑步机-- and a bundled image when the server sends empty strings.
                    if ("1".equals(re)) {
                        islianjie="1";
                        tv_lianjie.setText("已连接");
                        tv_lianjie.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                        if (!"".equals(goods_name)) {
                            tv_shebei_name.setText(goods_name);

                        } else {
                            tv_shebei_name.setText("我的设备");
                        }
                        if (!"".equals(title)) {
                            tv_shebei_title.setText(title);

                        } else {
                            tv_shebei_title.setText("跑步机--");
                        }
                        if (!"".equals(img)) {
                            x.image().bind(tv_shebei_img, img);
                        } else {
                            tv_shebei_img.setImageResource(R.mipmap.bg_hone_img465);
                        }
                    } else if ("0".equals(re)) {
                        islianjie="0";
                        tv_lianjie.setText("未连接");
                        tv_lianjie.setBackgroundColor(getResources().getColor(R.color.texttime));
                    } else if ("-1".equals(re)) {
                    }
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
     * 初始化定位
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(getActivity());
        mListener = new MyAMapLocationListener(this);
        mlocationClient.setLocationListener(mListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // With once-location set, the client reports one fix and stops, so weather is refreshed
        // from location only once per view creation.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mlocationClient.setLocationOption(mLocationOption);
        doLocation();
    }

    /**
     * 开启定位
     */
    private void doLocation() {
        mlocationClient.startLocation();
    }

    @Override
    public void getLocation(String location, int locationResult, AMapLocation amapLocation) {
        if (locationResult == 0) {
            Toast.makeText(getActivity(), "定位失败，请选择您的城市", Toast.LENGTH_SHORT).show();
        } else if (locationResult == 1) {
            //定位成功后回调信息
            locateLat = amapLocation.getLatitude();
            locateLng = amapLocation.getLongitude();
            getMyLat = String.valueOf(locateLat);
            getMyLng = String.valueOf(locateLng);
            // The coordinates are also stored on MyApplication so other screens can read the
            // user's last position.
            MyApplication.getInstance().getUserLat=getMyLat;
            MyApplication.getInstance().getUserLng=getMyLng;
            //刷新天气
            upTianQi(getMyLat, getMyLng);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (rCode == 0) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                Log.i("home1", "onGeocodeSearched: rcode===" + rCode + "\naddress:" +
                        geocodeResult.getGeocodeAddressList().get(0).getFormatAddress());
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                getMyLat = "" + geocodeAddress.getLatLonPoint().getLatitude();
                getMyLng = "" + geocodeAddress.getLatLonPoint().getLongitude();
                MyApplication.getInstance().getUserLat=getMyLat;
                MyApplication.getInstance().getUserLng=getMyLng;
                //刷新天气
                upTianQi(getMyLat, getMyLng);
                Log.i("home1", "onGeocodeSearched: 经度===" + getMyLng + "\n维度===" + getMyLat + "\n位置描述===" + geocodeAddress.getFormatAddress());
            }
        }
    }

    /**
     * Clearing every handler message stops the connection poll; without it the poll would keep
     * posting requests after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        myHandler.removeCallbacksAndMessages(null);
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(activity, broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("SUCCESS_FINISH")) {
            tv_lianjie1.setText("已连接");
            tv_lianjie1.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
        } else {
            tv_lianjie1.setText("未连接");
            tv_lianjie1.setBackgroundColor(getResources().getColor(R.color.texttime));
        }
    }
}

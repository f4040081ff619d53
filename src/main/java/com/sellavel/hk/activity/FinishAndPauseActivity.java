/*
 * Tracks an outdoor run on an AMap 2D map and posts a summary record to the server. A one-second
 * Handler tick advances an elapsed-time counter and recomputes the speed and calorie text from the
 * distance total. That total grows in onLocationChanged, which receives fixes from the
 * AMapLocationClient created when the map calls activate. The start/pause button toggles the tick,
 * and the end button stops it and opens a summary dialog filled from the on-screen values, from
 * which the record is uploaded. A profile request made at creation supplies the name, avatar and
 * weight that the dialog and calorie figure use.
 */
package com.sellavel.hk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.sellavel.hk.R;
import com.sellavel.hk.utils.Distance2meter;
import com.sellavel.hk.utils.FontTextView;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.CircularImage;
import com.sellavel.hk.wheel.MyApplication;
import com.sellavel.hk.wheel.PermissionsActivity;
import com.sellavel.hk.wheel.PermissionsChecker;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * As the map's LocationSource, this activity is asked by the map to start and stop locating. As
 * the AMapLocationListener, it receives each fix back from the client it creates.
 */
public class FinishAndPauseActivity extends Activity implements LocationSource,
        AMapLocationListener, View.OnClickListener {
    private MapView mapView;
    private AMap aMap;

    /**
     * Created lazily in activate and nulled in deactivate, so it exists only between those two
     * calls.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    public static String text = "外跑运动";
    private Button tv_begin, tv_backout, tv_end;
    private FontTextView speed, time, tv_daka, distance;
    private RelativeLayout rl_all;
    private PermissionsChecker checker; // 权限检测器

    private LinearLayout line;
    private OnLocationChangedListener mListener;
    /**
     * Last accepted fix, from which the next segment's distance is measured. It is moved forward
     * on every fix that differs from it, even when no line is drawn.
     */
    private LatLng oldLatLng;
    /**
     * True until the first successful fix, which sets the start point and drops the start marker.
     */
    private boolean isFirstLatLng;
    /**
     * The summary dialog built in EndCpm. It stays null until the end button is first pressed.
     */
    private AlertDialog show;
    private CircularImage iv_head;
    /**
     * Filled asynchronously by upset when the server answers with re equal to "1". Until then they
     * stay null, so the dialog may show no name or avatar and no calories are computed.
     */
    private String name, userimg, weight, tims;
    private TextView tv_name, tv_datatime;
    private FontTextView tv_speed, tv_time, tv_kcal_ka, tv_gongli;
    /**
     * Running sum of each getDistance result divided by 1000. It is shown with two decimals in the
     * distance field and is the base for the speed and calorie values.
     */
    private double distanceMeter = 0;
    private boolean isLocation = false;

    private ShareAction mShareAction;
    private UMShareListener mShareListener;

    private static final int REQUEST_PERMISSIONS_CODE = 0;   //添加要传入的识别码

    /**
     * On API 23 and above, onResume checks this list and opens the permission screen if any entry
     * is missing.
     */
    private String[] strPermissions = new String[]{Manifest.permission.WAKE_LOCK};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_and_pause);
        checker = new PermissionsChecker(this);
        // A translucent status bar is only requested from API 19 on, where the flag exists.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mapView = findViewById(R.id.map);
        // The MapView must get every lifecycle call from its host. The matching forwards are in
        // onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // Set before any location can arrive, so the first fix is treated as the start point.
        isFirstLatLng = true;
        initView();
        // The profile request is asynchronous. Weight and name stay null until its callback runs,
        // which the timer and dialog tolerate by checking or showing null.
        upset();

    }

    private void initView() {
        rl_all = findViewById(R.id.rl_all);
        rl_all.setOnClickListener(this);
        tv_begin = findViewById(R.id.tv_begin);
        tv_backout = findViewById(R.id.tv_backout);
        tv_end = findViewById(R.id.tv_end);
        tv_begin.setOnClickListener(this);
        tv_backout.setOnClickListener(this);
        tv_end.setOnClickListener(this);

        speed = findViewById(R.id.speed);
        time = findViewById(R.id.time);
        tv_daka = findViewById(R.id.tv_daka);
        distance = findViewById(R.id.distance);


    }

    @Override
    public void onClick(View v) {
        // The start button's text doubles as the run state: "开始" means stopped and "暂停" means
        // running.
        switch (v.getId()) {
            case R.id.tv_backout:
                FinishAndPauseActivity.this.finish();
                break;
            case R.id.tv_begin:
                // Runs on every start or pause tap. Enabling the location layer with this activity
                // as source is what lets the map call activate and begin delivering fixes.
                init();

                if (tv_begin.getText().toString().equals("开始")) {
                    tv_backout.setVisibility(View.GONE);
                    tv_end.setVisibility(View.VISIBLE);
                    tv_begin.setText("暂停");
                    // Starts the tick chain. The handler reposts message 1 each second until the
                    // queue is cleared.
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // Clearing all messages stops the tick chain. The counters keep their values,
                    // so a later start resumes from the same time.
                    handler.removeCallbacksAndMessages(null);
                    tv_begin.setText("开始");
                }

                break;
            case R.id.tv_end:
                // The timer stops and the main panel hides before the summary dialog is built, so
                // the dialog shows frozen values.
                handler.removeCallbacksAndMessages(null);
                rl_all.setVisibility(View.GONE);
                EndCpm();
                break;
        }
    }


    /**
     * Builds and shows a full-screen summary dialog that copies the current time, speed, distance
     * and calorie text. Its three buttons resume the run, save and close the activity, or save
     * while staying paused. The tv_ fields it assigns are read later by upwaipaojiluset and
     * qqShare, so those depend on this dialog having been built first.
     */
    private void EndCpm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_plan_start_time, null);
        TextView tv_runBottomA = view.findViewById(R.id.tv_runBottomA);
        TextView tv_runBottomB = view.findViewById(R.id.tv_runBottomB);
        // The "continue" button restores the running state: the button reads "暂停", ticking
        // restarts, and the main panel returns.
        tv_runBottomB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (show != null) {
                    show.dismiss();
                    tv_begin.setText("暂停");
                    handler.sendEmptyMessageDelayed(1, 1000);
                    rl_all.setVisibility(View.VISIBLE);
                    tv_end.setVisibility(View.VISIBLE);
                    tv_backout.setVisibility(View.GONE);
                }
                show.dismiss();
            }
        });
        // Uploads the record, then closes the activity. The upload runs asynchronously and its
        // callback may arrive after finish.
        tv_runBottomA.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                upwaipaojiluset();
                finish();
            }

        });
        TextView tv_close = view.findViewById(R.id.tv_close);
        iv_head = view.findViewById(R.id.iv_head);
        tv_name = view.findViewById(R.id.tv_name);
        tv_datatime = view.findViewById(R.id.tv_datatime);
        tv_speed = view.findViewById(R.id.tv_speed);
        tv_time = view.findViewById(R.id.tv_time);
        tv_kcal_ka = view.findViewById(R.id.tv_kcal_ka);
        tv_gongli = view.findViewById(R.id.tv_gongli);

        // The dialog date is the moment the run ended, formatted to the minute, such as 2024-05-01
        // 18:30.
        SimpleDateFormat formattime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String begintime = formattime.format(new Date()).toString();

        String gongli = distance.getText().toString();
        String sudu = speed.getText().toString();
        String shijian = time.getText().toString();
        tv_speed.setText(sudu);
        tv_time.setText(shijian);
        tv_datatime.setText(begintime);
        tv_gongli.setText(gongli);
        tv_kcal_ka.setText(tv_daka.getText().toString());
        x.image().bind(iv_head, userimg, MyApplication.getInstance().shopoptionsHead);
        tv_name.setText(name);
        // Closing saves the record but keeps the activity open with the timer stopped and the
        // panel visible again.
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (show != null) {
                    show.dismiss();
                    handler.removeCallbacksAndMessages(null);
                    rl_all.setVisibility(View.VISIBLE);
                    tv_end.setVisibility(View.VISIBLE);
                    tv_backout.setVisibility(View.GONE);
                    upwaipaojiluset();

                }

            }
        });


        builder.setView(view);
        show = builder.show();
        Window dialogWindow = show.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim2); // 添加动画
        Display d = getWindowManager().getDefaultDisplay();
        // A factor of 1 makes the dialog cover the whole display in both directions.
        lp.height = (int) (d.getHeight() * 1); // 高度
        lp.width = (int) (d.getWidth() * 1); // 宽度
        dialogWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.wairundialog)); // 设置背景
        dialogWindow.setAttributes(lp);
    }

    /**
     * Posts the user token, if any, to the profile endpoint. When the response has re equal to
     * "1", it stores name, avatar, a tims value and weight in fields. Otherwise those stay as they
     * were, and parse errors are only printed.
     */
    private void upset() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }

        XUtil.Post("https://sports.example/Api/Api/Sports_getuserinfo", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {
                        name = jsonObject.getString("users");
                        userimg = jsonObject.getString("username");
                        tims = jsonObject.getString("tims");
                        weight = jsonObject.getString("weight");
                    }
                    Log.e("===外跑个人信息", jsonObject.toString());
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
     * Builds the run record from the dialog and timer text and posts it as type 3. Distance is
     * sent as 1000 times the dialog's distance number: "1.25" becomes 1250.0. A non-numeric
     * distance makes parseDouble throw before anything is sent.
     */
    private void upwaipaojiluset() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        String lucheng = tv_gongli.getText().toString().trim();
        Double lc = 1000 * Double.parseDouble(lucheng);
        map.put("kilometre", lc);
        map.put("kcal", tv_kcal_ka.getText().toString().trim());
        // Duration assumes the time text gives at least six digits once colons are removed, read
        // as hh, mm, ss. For example, "00:12:34" becomes "001234", then 0*3600 + 12*60 + 34 = 754
        // seconds. Shorter text makes substring throw.
        String time2 = time.getText().toString();
        String time3 = time2.replace(":", "");
        String hour = time3.substring(0, 2);
        String fenzhong = time3.substring(2, 4);
        String miao = time3.substring(4, 6);
        map.put("used", Integer.parseInt(hour) * 3600 + Integer.parseInt(fenzhong) * 60 + Integer.parseInt(miao));
        map.put("type", 3);


        // Logs every parameter, with the token value replaced by "***".
        Set<String> keys = map.keySet();
        if (keys != null) {
            for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                Object key = iterator.next();
                // 不在日志中输出token
                Object value = "token".equals(key) ? "***" : map.get(key);
                Log.e("--外跑参数--" + key, value + "\n");
            }
        }


        // The response is only logged. A re value other than "1" changes nothing here.
        XUtil.Post("https://sports.example/Api/Api/Treadmill_record", map, new MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.optString("re");
                    if ("1".equals(re)) {

                    }
                    Log.e("===外跑写入", jsonObject.toString());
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
     * Safe to call repeatedly. The map is fetched once, and the source, button, zoom 15 and
     * location marker style are reapplied each time.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15f));// 调整地图缩放等级
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.b));
        // Both the fill and the stroke of the accuracy circle are set from the transparent colour
        // resource.
        myLocationStyle.radiusFillColor(android.R.color.transparent);//设置定位蓝点精度圆圈的填充颜色的方法。
        myLocationStyle.strokeColor(android.R.color.transparent);//设置定位蓝点精度圆圈的边框颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are handled only while the map has an active listener, so fixes arriving after
        // deactivate are ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                float accuracy = amapLocation.getAccuracy();// 获取精度信息
                // Fixes reporting zero accuracy are skipped entirely: no distance, no line.
                if (accuracy > 0f) {
                    LatLng newLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    String address = amapLocation.getAddress();// 地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。

                    String country = amapLocation.getCountry();// 国家信息
                    String province = amapLocation.getProvince();// 省信息
                    String city = amapLocation.getCity();// 城市信息
                    String district = amapLocation.getDistrict();// 城区信息
                    String street = amapLocation.getStreet();// 街道信息
                    String streetNum = amapLocation.getStreetNum();// 街道门牌号信息
                    String cityCode = amapLocation.getCityCode();// 城市编码
                    String adCode = amapLocation.getAdCode();

                    // The first fix anchors both the distance origin and the line origin and
                    // places the start marker. The polyline drawn here has both ends equal, and
                    // the equality check below then adds no distance for this fix.
                    if (isFirstLatLng) {
                        oldLatLng = newLatLng;
                        upOld = newLatLng;
                        isFirstLatLng = false;

                        MarkerOptions mMarkerOption = new MarkerOptions()
                                .position(oldLatLng);
                        mMarkerOption.draggable(false);// 设置不可拖动
                        mMarkerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                                .decodeResource(
                                        getResources(),
                                        R.mipmap.a)));
                        aMap.addMarker(mMarkerOption.title("出发"));
                        setUpMap(oldLatLng, newLatLng);
                    }

                    // A fix at exactly the same coordinates as the last accepted one adds nothing.
                    if (oldLatLng.longitude == newLatLng.longitude
                            && oldLatLng.latitude == newLatLng.latitude) {
                        ;
                    } else {
                        double distance = Distance2meter
                                .getDistance(oldLatLng.longitude,
                                        oldLatLng.latitude,
                                        newLatLng.longitude,
                                        newLatLng.latitude) / 1000d;// 获取两点距离
                        // The distance is forced non-negative before it is added to the total.
                        if (distance < 0) {
                            distance *= -1;
                        }
                        distanceMeter += distance;
                        DecimalFormat df = new DecimalFormat("######0.00");
                        this.distance.setText("" + df.format(distanceMeter));
                        Log.e("---", distanceMeter - oldDis < 0 ? (distanceMeter - oldDis) * -1 + "" : distanceMeter - oldDis + "");
                        // Lines are drawn only once the total has grown at least 0.01 since the
                        // last drawn segment, measured in the same unit as distanceMeter. For
                        // example, oldDis 0.500 and a total of 0.505 gives a gap of 0.005, so no
                        // line is drawn and only oldLatLng moves. A next total of 0.512 gives
                        // 0.012, so a line is drawn from upOld to the new point and oldDis becomes
                        // 0.512.
                        if ((distanceMeter - oldDis < 0 ? (distanceMeter - oldDis) * -1 : distanceMeter - oldDis) < 0.01) {

                            oldLatLng = newLatLng;
                        } else {

                            setUpMap(upOld, newLatLng);
                            //oldLatLng 上次定位成功点
                            //newLatLng 新点
                            upOld = newLatLng;
                            oldLatLng = newLatLng;
                            oldDis = distanceMeter;

                        }

                    }
                }
            } else {
                // Failed fixes are logged with their error code and info and shown as a short
                // toast. They do not touch the distance or the points.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                Toast.makeText(FinishAndPauseActivity.this, "定位失败,", Toast.LENGTH_SHORT).show();
                if (isFirstLatLng) {

                }
            }
        }

    }

    /**
     * Distance total at the moment the last polyline segment was drawn.
     */
    double oldDis;
    /**
     * Start of the next polyline segment, the point where the last drawn segment ended. It can lag
     * behind oldLatLng when short moves are skipped.
     */
    LatLng upOld;

    /**
     * Each call adds a separate two-point red polyline 10 wide, so the route is a chain of
     * independent segments.
     */
    private void setUpMap(LatLng oldData, LatLng newData) {
        aMap.addPolyline((new PolylineOptions())
                .add(oldData, newData)
                .width(10).color(Color.RED));
    }


    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is only created when none exists. A
        // repeated activate therefore keeps the running client.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mLocationOption.setOnceLocation(false);//设置为连续定位
            mLocationOption.setGpsFirst(true); //设置进采用gps第一次定位,如果为true会等待gps 定位成功后返回，如果超过10秒没有定位成功就会返回网络定位
            // Requests continuous fixes every 5000 ms, GPS first, in high-accuracy mode.
            mLocationOption.setInterval(5 * 1000);//设置定位间隔。单位为毫秒。
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            // 启动定位
            mlocationClient.startLocation();
        }

    }

    @Override
    public void deactivate() {
        // Stops and destroys the client and clears both references, so the next activate creates a
        // fresh client. It is also called from onPause, so locating stops whenever the activity is
        // in the background.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;

    }

    @Override
    protected void onResume() {

        super.onResume();
        // 缺少权限时, 进入权限配置页面
        if (Build.VERSION.SDK_INT >= 23) {
            // The check runs on every resume, so the permission screen reopens each time the
            // permission is still missing.
            if (checker.lacksPermissions(strPermissions)) {
                permissionActivity();
            }
        }
        mapView.onResume();
    }

    /**
     * 权限的页面
     */
    private void permissionActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_PERMISSIONS_CODE, strPermissions);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The client may already be null here, because onPause runs before onDestroy and nulls it.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        // Clearing the handler queue stops the tick chain from posting to views of a destroyed
        // activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Builds a share board limited to WeChat, WeChat Moments, QQ and QZone. The copy-text and
     * copy-link entries only show a toast. Any other entry shares a web item whose text includes
     * the dialog's distance, so tv_gongli must already be set by EndCpm.
     */
    private void qqShare() {
        mShareListener = new CustomShareListener(this);

        /*增加自定义按钮的分享面板*/
        mShareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(
                            SnsPlatform snsPlatform,
                            SHARE_MEDIA share_media) {

                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            Toast.makeText(FinishAndPauseActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                            Toast.makeText(FinishAndPauseActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else {
                            UMWeb web = new UMWeb("今天运动" + tv_gongli.getText().toString() + "公里");
                            web.setTitle("来自亿健Yrun");//标题
                            web.setDescription("来自Yrun外跑");//描述
                            web.setThumb(new UMImage(FinishAndPauseActivity.this, R.mipmap.logo));
                            new ShareAction(FinishAndPauseActivity.this)
                                    .withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();
                        }
                    }
                });

    }

    //友盟分享结果监听
    private static class CustomShareListener implements UMShareListener {


        /**
         * Held weakly so a pending share result does not keep the activity alive.
         */
        private WeakReference<Activity> mActivity;

        private CustomShareListener(FinishAndPauseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure toast is suppressed for the listed platforms and shown for all others.
            if (platform != com.umeng.socialize.bean.SHARE_MEDIA.MORE && platform != com.umeng.socialize.bean.SHARE_MEDIA.SMS
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.EMAIL
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.FLICKR
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.FOURSQUARE
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.TUMBLR
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.POCKET
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.PINTEREST

                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.INSTAGRAM
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.GOOGLEPLUS
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.YNOTE
                    && platform != com.umeng.socialize.bean.SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share SDK, which needs them to complete shares that open another app.
        super.onActivityResult(requestCode, resultCode, data);
        // 将结果交给友盟分享处理
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    /**
     * 配置变化时关闭分享面板
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The board only exists after qqShare has run, hence the null check.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    /**
     * Elapsed run time, advanced one second per tick. They are never reset in this activity, so
     * pause and resume continue the same count.
     */
    private int hour = 0, minute = 0, second = 0;
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Carries overflow upward. For example, 0:59:59 plus one tick makes second 60,
                    // so second becomes 0 and minute 60, then minute becomes 0 and hour 1.
                    second++;
                    if (second > 59) {
                        second = 0;
                        minute++;
                        if (minute > 59) {
                            minute = 0;
                            hour++;
                        }
                    }
                    // Drops any other queued tick before reposting, so at most one tick is pending
                    // after this handler runs.
                    handler.removeMessages(1);

                    time.setText((hour < 10 ? "0" + hour : (hour == 0 ? "0" : hour + ":")) + ":" + (minute < 10 ? "0" + minute : (minute == 0 ? "0" : minute + "")) + ":" + (second < 10 ? "0" + second : (second == 0 ? "0" : second + "")));

                    DecimalFormat df = new DecimalFormat("######0.00");
                    DecimalFormat df1 = new DecimalFormat("######0.00");
                    // Speed is the distance total divided by elapsed minutes, hour*60 + minute +
                    // second/60. For example, 1.5 over 10 minutes shows 0.15. A zero total shows
                    // "--".
                    speed.setText(distanceMeter == 0 ? "--" : "" + df.format(distanceMeter / (hour * 60 + minute + second / 60.0)));
                    if (weight != null) {
                        // Weight must be an integer string when present, since it is parsed on
                        // every tick. Calories are total times weight times 1.05, so 2.00 at 60
                        // gives 126.00.
                        int weightValue = Integer.parseInt(weight);
                        tv_daka.setText(df.format(distanceMeter * weightValue * 1.05));
                    }
                    // 一秒后再次计时
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
                default:
                    break;
            }
        }
    };
}

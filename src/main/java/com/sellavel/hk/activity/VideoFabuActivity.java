/*
 * Lets the user publish a short video post. The screen shows either a recorded clip's screenshot
 * or a record button, collects text, an optional location and a tag, and then posts everything to
 * the server. initData fills the preview from the "video_uri" and "video_screenshot" extras of
 * whatever intent starts this activity. Tapping record configures the recorder library, hands off
 * to its activity with this class name as the target, and finishes this one. Turning on the
 * location switch starts a one-shot AMap fix. getLocation writes the city into tv_city, and the
 * upload sends that text only while the switch is open.
 */
package com.sellavel.hk.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.SwitchView;
import com.sellavel.hk.view.VideoPlayerActivity;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyAMapLocationListener;
import com.sellavel.hk.wheel.MyApplication;
import com.sellavel.hk.wheel.PermissionsActivity;
import com.sellavel.hk.wheel.PermissionsChecker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mabeijianxi.camera.MediaRecorderActivity;
import mabeijianxi.camera.VCamera;
import mabeijianxi.camera.model.AutoVBRMode;
import mabeijianxi.camera.model.BaseMediaBitrateConfig;
import mabeijianxi.camera.model.MediaRecorderConfig;
import mabeijianxi.camera.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFabuActivity extends BaseActivity implements View.OnClickListener, MyAMapLocationListener.MyLocationCallBack, GeocodeSearch.OnGeocodeSearchListener {
    private SwitchView switchButton;
    private RelativeLayout rl_videoimage;
    private RelativeLayout rl_video;
    private ImageView iv_imgvideo;
    private ImageView iv_video;
    private ImageView iv_video_cler, iv_video_screen;
    /**
     * Starts as "" but initData overwrites it with the extra, which may be null. Null selects the
     * record-button layout and also stops an upload.
     */
    private String videoScreenshot = "";
    /**
     * videoUri is the clip path that the preview plays and the upload sends as "urls1". The
     * discard dialog sets it to null, which blocks the upload. issue "1" shows the tag title and
     * sends file_type 1. biaoqian is both the shown title and the uploaded "title".
     */
    private String videoUri, issue, biaoqian;
    public int position;
    private long exitTime = 0L;

    private EditText et_state;
    private TextView tv_dialogue, tv_city, tv_title;
    private String path;
    private AlertDialog dialog;
    private SwitchView switchButton_site;
    /**
     * locateCity is the name from the last successful fix. chooseCity is that name minus its last
     * character, set only when the name contains "市".
     */
    private String locateCity, chooseCity, chooseArea;
    //声明AMapLocationClient类对象
    private AMapLocationClient mlocationClient;
    //声明AMapLocationClientOption对象

    private AMapLocationClientOption mLocationOption;
    private MyAMapLocationListener mListener;
    private double locateLat, locateLng;//定位到的维度，经度
    /**
     * String forms of the located coordinates, also copied into the application-wide fields
     * getUserLat and getUserLng.
     */
    private String getMyLat;
    private String getMyLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_fabu);

        // Created here because onResume uses it, and onCreate always runs before onResume.
        checker = new PermissionsChecker(this);//动态权限
        // Sets the recording library's cache folder and initializes it before any recording can
        // start.
        initSmallVideo(this);
        initView();
        initData();
    }


    /**
     * Requested at runtime from onResume on Android 6.0 and later.
     */
    private String[] strPermissions =
            new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
    private PermissionsChecker checker; // 权限检测器
    private static final int REQUEST_PERMISSIONS_CODE = 0; // 请求码

    private void initView() {
        issue = getIntent().getStringExtra("issue");
        biaoqian = getIntent().getStringExtra("biaoqian");
        tv_title = findViewById(R.id.tv_title);
        if ("1".equals(issue)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(biaoqian);
        }
        switchButton = findViewById(R.id.switchButton);
        switchButton.setOpened(true);//默认打开
        findViewById(R.id.iv_video_screen).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
        rl_videoimage = findViewById(R.id.rl_videoimage);
        rl_video = findViewById(R.id.rl_video);
        iv_imgvideo = findViewById(R.id.iv_imgvideo);
        // 关闭
        iv_video_cler = findViewById(R.id.iv_video_cler);
        iv_video_screen = findViewById(R.id.iv_video_screen);
        et_state = findViewById(R.id.et_state);
        tv_dialogue = findViewById(R.id.tv_dialogue);
        tv_dialogue.setOnClickListener(this);
        iv_video_cler.setOnClickListener(this);
        iv_imgvideo.setOnClickListener(this);

        tv_city = findViewById(R.id.tv_city);
        switchButton_site = findViewById(R.id.switchButton_site);//定位
        switchButton_site.setOpened(false);//默认关闭
        // The listener sets the opened state itself. Turning on starts a fresh location request.
        // Turning off restores the placeholder label, and the upload then sends an empty location.
        switchButton_site.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                initLocation();//定位
                switchButton_site.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                //不再定位
                switchButton_site.setOpened(false);
                tv_city.setText("位置显示");
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        videoUri = intent.getStringExtra("video_uri");
        videoScreenshot = intent.getStringExtra("video_screenshot");
        // A null screenshot means there is no clip yet, so only the record button is shown.
        // decodeFile loads the image at full size and returns null for an unreadable file, which
        // leaves the preview blank.
        if (videoScreenshot != null) {
            rl_videoimage.setVisibility(View.VISIBLE);
            rl_video.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeFile(videoScreenshot);
            iv_video_screen.setImageBitmap(bitmap);
        } else {
            rl_videoimage.setVisibility(View.GONE);
            rl_video.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume. Returning from the permission screen without granting
        // storage therefore opens it again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checker.lacksPermissions(strPermissions)) {
                permissionActivity();
            }
        }
    }

    private void permissionActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_PERMISSIONS_CODE, strPermissions);
    }


    /**
     * Static, so it needs only a Context. On ZTE devices with no DCIM folder, the path is
     * rewritten to external storage; for example, "/sdcard/DCIM" becomes
     * "/sdcard-ext/DCIM/mabeijianxi/". All other devices use DCIM plus "/mabeijianxi/" directly.
     */
    public static void initSmallVideo(Context context) {
        //上下文
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (DeviceUtils.isZte()) {

            if (dcim.exists()) {

                VCamera.setVideoCachePath(dcim + "/mabeijianxi/");
            } else {

                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/mabeijianxi/");
            }

        } else {
            VCamera.setVideoCachePath(dcim + "/mabeijianxi/");
        }
        // 开启log输出
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK
        VCamera.initialize(context);
    }

    /**
     * Records a square 1080×1080 clip at 20 fps, lasting 3 to 30 seconds, since the times are in
     * milliseconds. The string settings are parsed with Integer.valueOf. Recording uses a default
     * AutoVBRMode, and compression uses AutoVBRMode built with 0.
     */
    public void startVideoRecorder() {

        String videoWight = "1080";//宽
        String videoHight = "1080";//高
        String videoFramerate = "20";//帧， 频率
        String videoRecodeTime = "30000";//最长时间 ,mms
        String videoRecodeTime_Min = "3000"; //最短时间 ,mms


        BaseMediaBitrateConfig mMediaBitrateConfig = new AutoVBRMode();//录制的码率
        int length = 0;
        BaseMediaBitrateConfig mMediaBitrateConfig_recorder = new AutoVBRMode(length);
        BaseMediaBitrateConfig mMediaBitrateConfig_compress = new AutoVBRMode(length);//压缩时的码率大小


        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                .doH264Compress(mMediaBitrateConfig_compress)//硬件压缩
                .setMediaBitrateConfig(mMediaBitrateConfig)//设置录制的视频比特率
                .smallVideoWidth(Integer.valueOf(videoWight))//小视频的宽
                .smallVideoHeight(Integer.valueOf(videoHight))//小视频的高
                .recordTimeMax(Integer.valueOf(videoRecodeTime))//录制最长时间
                .maxFrameRate(Integer.valueOf(videoFramerate))//帧率，频率。。。
                .captureThumbnailsTime(1)//预览图时间
                .recordTimeMin(Integer.valueOf(videoRecodeTime_Min))//最短录制时间
                .build();
        // The class name tells the recorder which activity to open when recording is done.
        MediaRecorderActivity.goSmallVideoRecorder(this, VideoFabuActivity.class.getName(), config);
       // Finishing here removes this screen while recording runs, so its current text and switch
       // states are lost.
       finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();

                break;
            case R.id.tv_dialogue://发布
                // Hides the keyboard before the progress dialog appears.
                hideSoftKeybroad(tv_dialogue);
                Upf3FaNushipinData();
                break;
            case R.id.iv_imgvideo:
                startVideoRecorder();
                break;
            case R.id.iv_video_screen:
                startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("path", videoUri));
                break;
            case R.id.iv_video_cler:
                hesitate();//迟疑
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves at once, with no discard confirmation; only iv_video_cler asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dialog is built once and cached, and later calls just show it again. It cannot be
     * cancelled, so the user must pick a button. The negative button confirms the discard: it
     * swaps back to the record layout and clears videoUri. videoScreenshot keeps its value. The
     * positive button only closes the dialog.
     */
    private void hesitate() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setTitle(R.string.hint)
                    .setMessage(R.string.record_camera_exit_dialog_message)
                    .setNegativeButton(R.string.record_camera_cancel_dialog_yes,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    rl_videoimage.setVisibility(View.GONE);
                                    rl_video.setVisibility(View.VISIBLE);
                                    videoUri = null;
                                }
                            })
                    .setPositiveButton(R.string.record_camera_cancel_dialog_no, null)
                    .setCancelable(false).show();
        } else {
            dialog.show();
        }
    }

    /**
     * Checks run in order. Empty content shows a toast and stops. Then a null clip path or
     * screenshot path stops silently, before any progress dialog. The token is added only for a
     * logged-in user. The image and video go in as File objects next to the string and int fields.
     * is_img is fixed at 2 for video.
     */
    private void Upf3FaNushipinData() {
        Map<String, Object> map = new HashMap<>();
        if (MyApplication.getInstance().userBean != null) {
            map.put("token", MyApplication.getInstance().userBean.getToken());
        }
        // Only the empty string is rejected; text made only of spaces still passes.
        if ((et_state.getText().toString()) != null && !(et_state.getText().toString()).equals("")) {
            map.put("content", et_state.getText().toString());
        } else {
            MyToast("请输入发布内容");
            return;
        }
        if (videoScreenshot == null || videoUri == null) {
            return;
        }

        map.put("img", new File(videoScreenshot));//	分享图片
        map.put("urls1", new File(videoUri));//视频
        // When the switch is open, the location is whatever tv_city shows. If the fix failed or
        // has not arrived yet, that is still the earlier label text.
        if (!switchButton_site.isOpened()) {//侧边按钮 不显示的不上传
            map.put("location", "");
        } else {
            map.put("location", tv_city.getText().toString());

        }
        if ("1".equals(issue)) {
            map.put("file_type", 1);
        } else {
            map.put("file_type", 2);
        }
        map.put("is_img", 2);//2表示视频 ，1是图片
        map.put("title", biaoqian);//标签

        // The progress dialog shown here is closed in onFinished.
        showDialog();
        XUtil.Post("https://app-server.example/Api/Api/Circle_addTalk", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===tupianshangchuan=", jsonObject.optString("info"));

                    // On "re" equal to "1", this opens MainActivity with Pagination 2 and toasts
                    // the server's "info" message, but does not finish this activity. Any other
                    // "re" value is only logged, and a JSON parse error is only printed.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Intent intent = new Intent(VideoFabuActivity.this, MainActivity.class);
                        intent.putExtra("Pagination", 2);
                        startActivity(intent);
                        MyToast(jsonObject.optString("info"));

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
     * 隐藏手机键盘
     */
    public void hideSoftKeybroad(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the clicked view's window token to find the window whose keyboard to hide.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
    }

    /**
     * Each time the switch turns on, this builds a new client and listener. The request is a
     * single high-accuracy fix with an address, and mock locations are refused. The listener
     * reports back through getLocation on this activity.
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        //设置定位监听
        mListener = new MyAMapLocationListener(this);
        mlocationClient.setLocationListener(mListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //不允许模拟位置
        mLocationOption.setMockEnable(false);
        mlocationClient.setLocationOption(mLocationOption);
        doLocation();
    }

    private void doLocation() {
        //开始定位
        mlocationClient.startLocation();
    }

    @Override
    public void getLocation(String location, int locationResult, AMapLocation aMapLocation) {
        // Result 0 shows a failure toast and 1 stores the fix; any other value is ignored. On
        // success the city label and the app-wide coordinates are updated.
        if (locationResult == 0) {//定位失败
            Toast.makeText(this, "定位失败，请选择您的城市", Toast.LENGTH_SHORT).show();
        } else if (locationResult == 1) {
            locateCity = location;
            if (locateCity.contains("市")) {
                // Drops the last character whenever "市" appears anywhere in the name; for example,
                // a three-character name ending in it keeps its first two characters.
                chooseCity = locateCity.substring(0, (locateCity.length() - 1));
            }
            tv_city.setText(locateCity);
            locateLat = aMapLocation.getLatitude();
            locateLng = aMapLocation.getLongitude();
            getMyLat = String.valueOf(locateLat);
            getMyLng = String.valueOf(locateLng);
            MyApplication.getInstance().getUserLat = getMyLat;
            MyApplication.getInstance().getUserLng = getMyLng;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    //地理编码（地址转坐标）结果监听
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // On rCode 0 with a non-empty list, the first address's coordinates replace the stored
        // ones, both here and app-wide.
        Log.i("home1", "onGeocodeSearched: rcode===" + rCode + "\naddress:" + result.getGeocodeAddressList().get(0).getFormatAddress());
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                getMyLat = "" + address.getLatLonPoint().getLatitude();
                getMyLng = "" + address.getLatLonPoint().getLongitude();
                MyApplication.getInstance().getUserLat = getMyLat;
                MyApplication.getInstance().getUserLng = getMyLng;
                Log.i("home1", "onGeocodeSearched: 经度===" + getMyLng + "\n维度===" + getMyLat + "\n位置描述===" + address.getFormatAddress());
            }
        }
    }

}

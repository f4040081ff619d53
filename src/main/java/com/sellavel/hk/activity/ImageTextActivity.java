/*
 * Lets the user compose an image-and-text post: they pick up to six photos into a three-column
 * grid, can attach the current city, and then upload everything. Each picked photo is compressed
 * into a local folder as it arrives. imagePaths and compressPaths grow and shrink together, so the
 * upload sends the compressed copies in the same order the grid shows them. Location comes from a
 * one-shot locator whose result lands in getLocation and fills the city label, and that label's
 * text is sent with the post.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.sellavel.hk.adapter.MyPublicTaskRecycleAdapter;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.utils.BitmapUtils;
import com.sellavel.hk.utils.Confirg;
import com.sellavel.hk.utils.MyCallBack;
import com.sellavel.hk.utils.XUtil;
import com.sellavel.hk.view.SwitchView;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyAMapLocationListener;
import com.sellavel.hk.wheel.MyApplication;
import com.sellavel.hk.wheel.PermissionsActivity;
import com.sellavel.hk.wheel.PermissionsChecker;
import com.sellavel.hk.wheel.ShowImageDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTextActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, MyAMapLocationListener.MyLocationCallBack, GeocodeSearch.OnGeocodeSearchListener {
    private static final int REQUEST_PREVIEW_CODE = 20;
    private static final int REQUEST_CAMERA_CODE = 10;                  //相机
    /**
     * Always ends with a sentinel entry, the add-icon resource id as a string, added in initData.
     * Real picks are inserted before it so it stays last, which is how onClick and onLongClick
     * tell the add tile from a photo.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();           //图片路径
    private List<Integer> imageRes = new ArrayList<>();
    private MyPublicTaskRecycleAdapter mTaskImgAdapter;
    /**
     * Compressed copies of the real picks, matching imagePaths index for index without its
     * sentinel. The upload reads only this list, and onLongClick deletes the same index here as in
     * imagePaths.
     */
    private ArrayList<String> compressPaths = new ArrayList<>();
    private RecyclerView recyclerView;                                  //展示的图片
    private ImageView iv_addimag;
    private PermissionsChecker checker;
    private RelativeLayout rl_cl0se;
    private TextView tv_dialogue;
    private SwitchView switchButton;
    private TextView tv_title;                      //话题
    private String wenzi;

    private EditText et_state;
    private String compressImageFilePath;
    /**
     * Number of compressed files at the last upload; each one becomes a field named urls1 to
     * urlsN.
     */
    private int size;
    private SwitchView switchButton_site;//显示位置开关
    private String issue;
    private TextView tv_city;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private MyAMapLocationListener mListener;
    /**
     * Storage permissions checked on every resume from API 23 onward.
     */
    private String[] strPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private String getMyLat;
    private String getMyLng;
    /**
     * chooseCity is set only when the located name contains 市, by dropping the name's last
     * character.
     */
    private String locateCity, chooseCity;
    private String chooseArea;
    private double locateLng, locateLat;
    private SwitchView switchButtonB;
    private String biaoqian;
    private final int FROM_ALBUM_CODE = 102;
    private static final int REQUEST_PERMISSIONS_CODE = 0x00000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_text);
        checker = new PermissionsChecker(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // initData must run first so the sentinel is already in imagePaths when initView binds the
        // adapter to that same list.
        initData();
        initView();
        switchButton.setOpened(true);
    }

    public void initData() {
        imagePaths.add(R.mipmap.icon_add_image + ""); //添加+号
        // Folder for the compressed copies, created here if missing so later writes have a place
        // to go.
        compressImageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WorksComing/Compress/";
        File compressFile = new File(compressImageFilePath);
        if (!compressFile.exists()) {
            compressFile.mkdirs();
        }
    }

    private void initView() {
        // wenzi equal to "6" hides the photo grid; issue equal to "1" shows the topic label with
        // biaoqian and later selects file_type 1.
        wenzi = getIntent().getStringExtra("wenzi");
        issue = getIntent().getStringExtra("issue");
        biaoqian = getIntent().getStringExtra("biaoqian");
        tv_title = findViewById(R.id.tv_title);
        if ("1".equals(issue)) {
            tv_title.setVisibility(View.VISIBLE);    //标题显示
            tv_title.setText(biaoqian);
        }

        switchButton = findViewById(R.id.switchButton);

        tv_city = findViewById(R.id.tv_city);
        switchButton_site = findViewById(R.id.switchButton_site);
        switchButton_site.setOpened(false);
        // Turning the switch on starts a fresh one-shot location request every time. Turning it
        // off restores the placeholder label, and the upload then sends an empty location.
        switchButton_site.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(View view) {
                initLocation();
                switchButton_site.setOpened(true);
            }

            @Override
            public void toggleToOff(View view) {
                switchButton_site.setOpened(false);
                tv_city.setText("位置显示");
            }
        });

        recyclerView = findViewById(R.id.publish_task_recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        et_state = findViewById(R.id.et_state);

        tv_dialogue = findViewById(R.id.tv_dialogue);
        tv_dialogue.setOnClickListener(this);
        switchButton = findViewById(R.id.switchButton);
        findViewById(R.id.rl_close).setOnClickListener(this);

        // The adapter holds the same imagePaths list, so mutating it and calling
        // notifyDataSetChanged is enough to redraw. Tile clicks and long clicks come back to this
        // activity with the tile position in the view tag.
        mTaskImgAdapter = new MyPublicTaskRecycleAdapter(this, imageRes, imagePaths, this, this);
        recyclerView.setAdapter(mTaskImgAdapter);

        if ("6".equals(wenzi)) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.tv_dialogue:
                hideSoftKeybroad(tv_dialogue);
                // The keyboard is hidden before the upload starts.
                Upf3FaNuTextData();
                break;
            case R.id.item_publishTask_image:
                Integer index = (Integer) v.getTag();
                // The tag is the tile position, and the last position is the add tile.
                if (index == imagePaths.size() - 1) { //添加图片
                    // Seven entries means six photos plus the sentinel, which is the cap.
                    if (imagePaths.size() >= 7) {
                        Toast.makeText(this, "最多选择6张图片", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true); //是否显示摄像头
                        // The picker may return only what still fits: with two photos picked the
                        // list holds three entries, so 7 - 3 = 4 more are allowed, reaching six.
                        intent.putExtra("max_select_count", 7 - imagePaths.size()); //选择图片的最大数量
                        intent.putExtra("select_count_mode", 1);
                        startActivityForResult(intent, FROM_ALBUM_CODE);
                    }
                } else { //预览图片
                    List<String> paths = new ArrayList<>();
                    paths.addAll(imagePaths);
                    // Drops the trailing add tile so the preview gets only photos; the tapped
                    // index stays valid because the sentinel came after every photo.
                    paths.remove(paths.get(paths.size() - 1));
                    Intent intent = new Intent(this, ShowImageDetail.class);
                    intent.putStringArrayListExtra("paths", (ArrayList<String>) paths);
                    intent.putExtra("index", index);
                    startActivity(intent);     //输送图片到下个界面

                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FROM_ALBUM_CODE:      //相册选择
                    if (data != null) {
                        // Recreates the shared Confirg folder if it no longer exists.
                        if (!Confirg.compressFile.exists()) {
                            Confirg.compressFile = new File(Confirg.FilesPath);
                            Confirg.compressFile.mkdirs();
                        }
                        List<String> list = data.getStringArrayListExtra("select_result");
                        System.out.println("========：" + list.size());
                        // Only the count before this batch is checked here; the picker's
                        // max_select_count is what keeps the batch within six.
                        if (imagePaths.size() < 7) {
                            for (int x = 0; x < list.size(); x++) {
                                System.out.println("选中的路径：" + list.get(x));
                                String pic_path = list.get(x);
                                // Each copy is named from the current time via Confirg.df and
                                // compressed with the argument 40. The compressed path goes to
                                // compressPaths and the original to imagePaths, keeping both lists
                                // aligned.
                                String targetPath = compressImageFilePath + Confirg.df.format(new Date()) + ".jpg";
                                String compressImage = BitmapUtils.compressImage(pic_path, targetPath, 40);
                                Log.i("==f3imgcc==", "onActivityResult: ===compressImage==压缩图片路径==" + compressImage);
                                compressPaths.add(compressImage);
                                // Inserting at size - 1 places the photo just before the sentinel,
                                // so the add tile stays last.
                                imagePaths.add(imagePaths.size() - 1, list.get(x));
                            }
                        } else {
                            Toast.makeText(this, "无法添加更多图片！", Toast.LENGTH_SHORT).show();
                        }
                        mTaskImgAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

    }

    //目的是按下返回键的时候回到MainActivity页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only closes this screen and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 发布图文
     */
    private void Upf3FaNuTextData() {
        Map<String, Object> params = new HashMap<>();
        // The token is sent only when a user is logged in.
        if (MyApplication.getInstance().userBean != null) {
            params.put("token", MyApplication.getInstance().userBean.getToken()); //登录
        }
        size = compressPaths.size();

        // Files are numbered from one: three photos give urls1, urls2 and urls3.
        for (int x = 0; x < size; x++) {
            params.put("urls" + (x + 1), new File(compressPaths.get(x)));
        }
        // The label text is either the located city or the placeholder if no fix has arrived yet.
        if (!switchButton_site.isOpened()) {
            params.put("location", "");
        } else {
            params.put("location", tv_city.getText().toString());
        }
        // file_type is 1 for a topic post (issue "1") and 2 otherwise; is_img is always 1 here.
        if ("1".equals(issue)) {
            params.put("file_type", 1);
        } else {
            params.put("file_type", 2);
        }
        params.put("is_img", 1);
        params.put("title", biaoqian);   //话题
        params.put("content", et_state.getText().toString());   //输入的内容
        // The progress dialog is closed in onFinished.
        showDialog();
        XUtil.Post("https://publish.example/Api/Api/Circle_addTalk", params, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("===tupianshangchuan=", jsonObject.optString("info"));
                    // re equal to "1" means success and opens MainActivity with Pagination 2; the
                    // server's info text is toasted in both branches.
                    if ("1".equals(jsonObject.optString("re"))) {
                        Intent intent = new Intent(ImageTextActivity.this, MainActivity.class);
                        intent.putExtra("Pagination", 2);
                        startActivity(intent);
                        MyToast(jsonObject.optString("info"));
                    } else {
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
     * 键盘隐藏
     */
    public void hideSoftKeybroad(View view) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning without granting reopens the permission screen.
        if (Build.VERSION.SDK_INT >= 23) {
            // 缺少权限时, 进入权限配置页面
            if (checker.lacksPermissions(strPermissions)) {
                permissionActivity();
            }
        }
    }

    //调转到权限申请
    private void permissionActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_PERMISSIONS_CODE, strPermissions);
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag holds the long-pressed tile's position.
        final Integer index = (Integer) v.getTag();
        System.out.println("index:===" + index);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认删除？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the same position from both lists so they stay aligned, then redraws the
                // grid.
                imagePaths.remove(imagePaths.get(index));
                compressPaths.remove(compressPaths.get(index));
                mTaskImgAdapter.notifyDataSetChanged();
            }
        });
        // The add tile gets no delete dialog, but the long click is still consumed by returning
        // true.
        if (imagePaths.size() - 1 != index) {
            builder.show();
        }
        return true;
    }

    /**
     * A new client is built each time the switch turns on. It asks for a single high-accuracy fix
     * with address, and the listener routes the result back to getLocation.
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        mListener = new MyAMapLocationListener(this);
        mlocationClient.setLocationListener(mListener);
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否需要显示地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        doLocation();
    }

    /**
     * 开始定位
     */
    private void doLocation() {
        //启动定位
        mlocationClient.startLocation();
    }

    @Override
    public void getLocation(String location, int locationResult, AMapLocation amapLocation) {
        // 0 means failure and 1 means success; any other value is ignored.
        if (locationResult == 0) {
            Toast.makeText(this, "定位失败，请选择您的城市", Toast.LENGTH_SHORT).show();
        } else if (locationResult == 1) {

            locateCity = location;
            // A name ending in 市 loses its last character for chooseCity, while the label keeps
            // the full name.
            if (locateCity.contains("市")) {
                chooseCity = locateCity.substring(0, locateCity.length() - 1);
            }
            tv_city.setText(locateCity);
            locateLat = amapLocation.getLatitude();
            locateLng = amapLocation.getLongitude();
            getMyLat = String.valueOf(locateLat);
            getMyLng = String.valueOf(locateLng);
            // Coordinates are stored as strings on the application object for other screens to
            // read.
            MyApplication.getInstance().getUserLat = getMyLat;
            MyApplication.getInstance().getUserLng = getMyLng;
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
    }

    @Override
    public void onGeocodeSearched(GeocodeResult regeocodeResult, int i) {
        // This block only logs the first address when one exists.
        if (regeocodeResult != null && regeocodeResult.getGeocodeAddressList() != null
                && regeocodeResult.getGeocodeAddressList().size() > 0) {
            Log.i("home1", "onGeocodeSearched: rcode===" + i + "\naddress:" + regeocodeResult.getGeocodeAddressList().get(0).getFormatAddress());
        }
        // Coordinates are updated only when the result code is 0 and at least one address came
        // back, taking the first one.
        if (i == 0 && regeocodeResult != null && regeocodeResult.getGeocodeAddressList() != null
                && regeocodeResult.getGeocodeAddressList().size() > 0) {
            GeocodeAddress address = regeocodeResult.getGeocodeAddressList().get(0);
            getMyLat = "" + address.getLatLonPoint().getLatitude();
            getMyLng = "" + address.getLatLonPoint().getLongitude();
            MyApplication.getInstance().getUserLat = getMyLat;
            MyApplication.getInstance().getUserLng = getMyLng;

            Log.i("home1", "onGeocodeSearched: 经度===" + getMyLng + "\n维度===" + getMyLat + "\n位置描述===" + address.getFormatAddress());

        }
    }
}

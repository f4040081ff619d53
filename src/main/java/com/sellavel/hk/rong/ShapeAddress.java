/*
 * Lets the user share or view a location on an AMap map. If the Intent carries a "location"
 * LocationMessage, the screen only displays that point with a marker. Otherwise it runs a single
 * location fix and centres the map at zoom 14. When the send button is then tapped, it builds a
 * LocationMessage with a static map thumbnail URL, hands it to MyApplication's locationCallback
 * and closes. Map lifecycle calls are forwarded to the MapView, and the location client is stopped
 * in onStop and released in onDestroy.
 */
package com.sellavel.hk.rong;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.wheel.MyAMapLocationListener;
import com.sellavel.hk.wheel.MyApplication;

import io.rong.message.LocationMessage;

public class ShapeAddress extends BaseActivity implements
        MyAMapLocationListener.MyLocationCallBack, AMap.OnMapLoadedListener, AMap.OnCameraChangeListener,
        View.OnClickListener {
    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private UiSettings mUiSettings;
    private TextView title, view_main_right_text;
    private ImageView img;
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * The point shown and sent. It comes from the incoming message in view mode or from the first
     * accepted fix, and stays null until one of these sets it.
     */
    private LatLng locationLatLng;
    /**
     * Set only when the Intent carries a "location" extra; it stays null in locate mode.
     */
    private LocationMessage mMsg;
    /**
     * Cleared by the first accepted fix, so any later results are ignored.
     */
    boolean locationPending = true;
    private final static String TAG = "ShapeAddress";
    /**
     * Address text of the fix, sent as the message's POI text; it stays null until a fix is
     * accepted.
     */
    private String myaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_address);
        // 获取地图控件引用
        mapView = findViewById(R.id.task_map);
        initMap();
        // The MapView has to receive the Activity's lifecycle calls, starting here; the overrides
        // below forward the rest.
        mapView.onCreate(savedInstanceState);
        title = findViewById(R.id.view_main_middle_title);
        view_main_right_text = findViewById(R.id.view_main_right_text);
        view_main_right_text.setText("发送");
        view_main_right_text.setVisibility(View.VISIBLE);
        img = findViewById(R.id.img);
        title.setText("我的位置");
        findViewById(R.id.btn_main_left).setOnClickListener(this);
        findViewById(R.id.btn_main_right).setOnClickListener(this);
        // View mode: the send button and img are hidden and no location client is created, so
        // mlocationClient stays null.
        if (getIntent().hasExtra("location")) {
            mMsg = getIntent().getParcelableExtra("location");
            locationLatLng = new LatLng(mMsg.getLng(), mMsg.getLat());
            img.setVisibility(View.GONE);
            findViewById(R.id.btn_main_right).setVisibility(View.GONE);
        } else {
            // Locate mode: the result arrives later in getLocation.
            initLocation();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The guard makes repeated calls harmless, so listeners are attached only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    /**
     * Configures one high-accuracy fix with address lookup and mock locations disabled; results
     * reach getLocation through MyAMapLocationListener.
     */
    private void initLocation() {
        mlocationClient = new AMapLocationClient(this);
        mlocationClient.setLocationListener(new MyAMapLocationListener(this));
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        //设置定位一次
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mlocationClient.setLocationOption(mLocationOption);
        // 启动单次定位
        mlocationClient.startLocation();

    }

    /**
     * Only the first call with errorCode 1 is used. If that fix arrives after onMapLoaded, the
     * camera moves but no marker is drawn, because markers are added only in onMapLoaded.
     */
    @Override
    public void getLocation(String tag, int errorCode, AMapLocation aMapLocation) {
        // 只处理第一次定位结果
        if (locationPending && errorCode == 1) {
            locationPending = false;
            // Only the first good fix is used; a failed one leaves no location to send.
            locationLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            myaddress = aMapLocation.getAddress();
            MyMoveCamera(locationLatLng, 14);
        }
    }

    @Override
    public void onStop() {
        // Null in view mode, where no client is created.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        super.onStop();
    }

    /**
     * Makes two separate updates: it centres on lats first, then sets zoom level size (14 for
     * every caller here).
     */
    private void MyMoveCamera(LatLng lats, int size) {
        aMap.moveCamera(CameraUpdateFactory.newLatLng(lats));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(size));

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }

    }

    /**
     * Camera movements are not acted on.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    @Override
    public void onMapLoaded() {

        // View mode: the marker is titled with the message's POI, and its snippet shows the
        // message's lat,lng values.
        if (getIntent().hasExtra("location")) {
            MyMoveCamera(locationLatLng, 14);
            aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(locationLatLng)
                    .title(mMsg.getPoi())
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_renwuzuobiao2x))
                    .snippet(mMsg.getLat() + "," + mMsg.getLng())
                    .draggable(false));
        } else {
            // Locate mode: a marker is drawn only if the fix arrived before the map finished
            // loading.
            if (locationLatLng != null) {
                MyMoveCamera(locationLatLng, 14);
                aMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(locationLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_renwuzuobiao2x))
                        .draggable(false)
                );
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_left:
                finish();
                break;
            case R.id.btn_main_right:
                // Without a fix the tap does nothing and the screen stays open.
                if (locationLatLng == null) {
                    break;
                }
                // Builds the static thumbnail URL with centre and marker "A" both given as
                // longitude,latitude, at zoom 17, scale 2 and size 150*150. For example, a fix at
                // latitude 22.3, longitude 114.1 gives location=114.1,22.3.
                String url = "http://restapi.amap.com/v3/staticmap?location=" +
                        locationLatLng.longitude + "," + locationLatLng.latitude
                        + "&zoom=17&scale=2&size=150*150&markers=mid,,A:" + locationLatLng.longitude + "," + locationLatLng.latitude
                        + "&key=YOUR_AMAP_KEY";
                Uri uri = Uri.parse(url);
                // myaddress may be null.
                LocationMessage locationMessage = LocationMessage.obtain(locationLatLng.longitude, locationLatLng.latitude, myaddress, uri);
                // If no callback is set, the message is dropped; the screen finishes either way.
                if(MyApplication.getInstance().locationCallback!=null){
                    MyApplication.getInstance().locationCallback.onSuccess(locationMessage);
                }
                 finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Finds the treadmill's Bluetooth LE module by scanning and connects to it through
 * BluetoothLeService. onCreate checks for BLE support and an adapter, and initView then starts the
 * scan. When a device named ESLinker is seen, the scan callback stores its address and posts
 * message 2222 three seconds later. The handler then stops the scan and shows the success panel.
 * Tapping connect binds the service, and onServiceConnected passes the stored address to connect.
 * The screen closes when a SUCCESS_FINISH broadcast arrives. currentDeviceAddress, mScanning and
 * mLeDevices are shared by the scan callback, the handler and the lifecycle methods, all of which
 * run on the UI thread.
 */
package com.sellavel.hk.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.ble.Bluetooh.BluetoothLeService;
import com.sellavel.hk.utils.BroadCastReceiverUtil;
import com.sellavel.hk.utils.LogUtils;
import com.sellavel.hk.wheel.MyApplication;

import java.util.ArrayList;
import java.util.List;

import net.frakbot.jumpingbeans.JumpingBeans;

public class LanyaPeiDuiActivity extends BaseActivity implements View.OnClickListener, BroadCastReceiverUtil.OnReceiveBroadcast {
    private RelativeLayout rl_success, rl_fail;
    private TextView tv_connect, tv_try;
    private TextView mTextView;
    private JumpingBeans mJumpingBeans;
    /**
     * Filled by the scan callback without duplicates and also handed to BleServiceAdapter, so both
     * see the same list.
     */
    private List<BluetoothDevice> mLeDevices = new ArrayList<BluetoothDevice>();
    private BluetoothLeService mBluetoothLeService;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True between startLeScan and stopLeScan. The handler and onResume check it so a scan is not
     * stopped twice or started twice.
     */
    private boolean mScanning;
    /**
     * Set when a bind is requested, so that onDestroy only unbinds after a bindService call.
     */
    private boolean mBound;
    private String currentDeviceAddress;
    private BroadcastReceiver broadcastReceiver;
    private TextView tv_shaomiao;
    private static final long SCAN_PERIOD = 10000;
    private static final int REQUEST_ENABLE_BT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanya_pei_dui);

        broadcastReceiver = BroadCastReceiverUtil.
                registerBroadcastReceiver(this, new String[]{"SUCCESS_FINISH"}, this);

        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            finish();
        }
        // 初始化蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
            finish();

        } else {
            initView();
        }
    }

    private void initView() {
        LogUtils.e("=========开始进来=========", "开启扫描服务");
        // Scanning starts before the views are looked up. This works because scan results reach
        // the views only through the handler message, which is delayed by three seconds.
        scanLeDevice(true);
        mTextView = findViewById(R.id.textView);
        // The animated dots run while searching and are stopped in the handler and in onPause.
        mJumpingBeans = JumpingBeans.with(mTextView).appendJumpingDots().build();


        rl_success = findViewById(R.id.rl_success);
        tv_connect = findViewById(R.id.tv_connect);
        rl_fail = findViewById(R.id.rl_fail);
        tv_try = findViewById(R.id.tv_try);
        tv_connect.setOnClickListener(this);
        tv_try.setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭
            case R.id.rl_close:
                finish();
                break;
            case R.id.tv_connect:
                showDialog();
                Intent gattServiceIntent = new Intent(LanyaPeiDuiActivity.this, BluetoothLeService.class);
                LogUtils.e("=========点击自动连接=========", "连接中");
                // BIND_AUTO_CREATE creates the service if needed. The actual connect happens in
                // onServiceConnected, using the address the scan callback stored.
                bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                mBound = true;
                break;
            case R.id.tv_try:
                LogUtils.e("=========点击扫描搜索=========", "开启扫描服务");
                // A retry restarts the scan, and the panel switch comes again through message 2222
                // once the device is seen.
                scanLeDevice(true);
                break;
        }
    }

    public final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // LocalBinder hands back the service object itself, so its methods are called
            // directly.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (!mBluetoothLeService.initialize()) {
                LogUtils.e("----------", "无法初始化蓝牙");
                finish();
            }
            mBluetoothLeService.connect(currentDeviceAddress);


        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // When the service connection is lost, the search text and success panel are hidden
            // and the fail panel with its retry button is shown.
            mBluetoothLeService = null;
            mTextView.setVisibility(View.GONE);
            rl_success.setVisibility(View.GONE);
            rl_fail.setVisibility(View.VISIBLE);
        }
    };



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("SUCCESS_FINISH")) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the system to enable Bluetooth; onActivityResult closes the screen if the user
        // cancels.
        if (!mBluetoothAdapter.isEnabled()) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
        // A new scan starts only if none is running and the search text is still visible, so
        // nothing rescans once the success panel has replaced it. The dots are rebuilt because
        // onPause stopped them.
        if (!mScanning && mTextView.getVisibility() == View.VISIBLE) {
            scanLeDevice(true);
            mJumpingBeans = JumpingBeans.with(mTextView).appendJumpingDots().build();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the scan whenever the screen leaves the foreground and clears mScanning, so
        // onResume can start it again.
        scanLeDevice(false);
        mJumpingBeans.stopJumping();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
        if (mBound) {
            unbindService(mServiceConnection);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 扫描
     *
     * @param enable true开始扫描，false停止扫描。
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mScanning = true;

            mBluetoothAdapter.startLeScan(mLeScanCallback);
            LogUtils.e("=========开始搜索 enable=========", "" + enable);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }





    /**
     * 设备扫描回调。
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // onLeScan can be called off the main thread, so all handling is moved to the UI
            // thread, where the shared fields are read.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //  找到ESLinker
                    if (device.getName() != null && device.getName().equals("ESLinker")) {
                        currentDeviceAddress = device.getAddress();
                        if (MyApplication.getInstance().userBean != null) {
                            MyApplication.getInstance().userBean.setBleaddress(device.getAddress().toString());
                        }
                        LogUtils.e("=========包含、存在currentDeviceAddress=========", currentDeviceAddress);

                        // The three-second delay lets the scan keep running briefly after the
                        // first match before the screen switches.
                        myHandler.sendEmptyMessageDelayed(2222, 3000);
                    }
                    // BluetoothDevice equality compares hardware addresses, so repeated
                    // advertisements from one device add only one entry.
                    if (!mLeDevices.contains(device)) {
                        mLeDevices.add(device);
                    }
                }
            });
        }
    };

    // 找到设备后停止扫描并显示连接界面
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2222:
                    if (mScanning) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        mScanning = false;
                    }
                    mJumpingBeans.stopJumping();
                    mTextView.setVisibility(View.GONE);
                    rl_success.setVisibility(View.VISIBLE);
                    LogUtils.e("=========包含、存在=========", "切换界面");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Works on the activity's mLeDevices list directly, so addDevice and clear change the same
     * data the scan callback fills.
     */
    class BleServiceAdapter extends BaseRVAdapter {
        public BleServiceAdapter(Context context) {
            super(context, mLeDevices);
        }

        public void addDevice(BluetoothDevice device) {
            if (!mLeDevices.contains(device)) {
                mLeDevices.add(device);
            }
        }

        public void clear() {
            mLeDevices.clear();
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.listitem_device;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {


            LogUtils.e("=========蓝牙服务的数量=========", mLeDevices.size() + "");
            // Position indexes straight into the shared list, so the item count and the list must
            // match at bind time.
            final BluetoothDevice device = mLeDevices.get(position);
            final String deviceName = device.getName();

            if (deviceName != null && deviceName.length() > 0)
                holder.getTextView(R.id.device_name).setText(deviceName);
            else
                holder.getTextView(R.id.device_name).setText(R.string.unknown_device);
            holder.getTextView(R.id.device_name).setText(device.getAddress());
            holder.getView(R.id.ll_seivice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}

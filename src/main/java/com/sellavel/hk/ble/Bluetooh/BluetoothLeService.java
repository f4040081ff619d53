package com.sellavel.hk.ble.Bluetooh;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sellavel.hk.utils.BroadCastReceiverUtil;
import com.sellavel.hk.utils.LogUtils;

/**
 * Holds the GATT link to the Bluetooth treadmill (its BLE module "ESLinker"). LanyaPeiDuiActivity binds it and calls
 * initialize() and connect(address). The outcome is broadcast: "SUCCESS_FINISH" once connected, "FAIL_FINISH" when
 * the connection fails or ends. The broadcast "DISCONNET" ends the connection. While connected the service keeps
 * itself started, so the link outlives the pairing screen.
 */
public class BluetoothLeService extends Service implements BroadCastReceiverUtil.OnReceiveBroadcast {
    private static final String TAG = "BluetoothLeService";

    private final IBinder mBinder = new LocalBinder();
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    private BroadcastReceiver broadcastReceiver;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This receiver stays registered for the service's whole life so "DISCONNET" can end the
        // link from any screen. onDestroy unregisters it.
        broadcastReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(this, new String[]{"DISCONNET"}, this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        BroadCastReceiverUtil.unRegisterBroadcastReceiver(this, broadcastReceiver);
        // Releases the GATT client even when no disconnect was ever reported.
        close();
        super.onDestroy();
    }

    /**
     * Finds the phone's Bluetooth adapter.
     *
     * @return false when the phone has none
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LogUtils.e(TAG, "no BluetoothManager");
                return false;
            }
        }
        // The manager is cached, but the adapter is read again on every call.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LogUtils.e(TAG, "no BluetoothAdapter");
            return false;
        }
        return true;
    }

    /**
     * Starts connecting to the device with this address; the result comes as a broadcast.
     *
     * @return false when the connection could not be started ("FAIL_FINISH" has then been sent)
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            LogUtils.e(TAG, "not initialized or no address");
            BroadCastReceiverUtil.sendBroadcast(this, "FAIL_FINISH");
            return false;
        }
        // Releases any earlier link first, so the service holds at most one GATT client.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // autoConnect false asks for a direct attempt. A failed attempt arrives as
        // STATE_DISCONNECTED and so sends "FAIL_FINISH".
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        if (mBluetoothGatt == null) {
            LogUtils.e(TAG, "connectGatt failed");
            BroadCastReceiverUtil.sendBroadcast(this, "FAIL_FINISH");
            return false;
        }
        LogUtils.e(TAG, "connecting to " + address);
        return true;
    }

    /** Ends the connection; "FAIL_FINISH" follows when the device reports it. */
    private void disconnect() {
        if (mBluetoothGatt == null) {
            // With no link, no callback will come, so the service stops itself here.
            stopSelf();
            return;
        }
        mBluetoothGatt.disconnect();
    }

    private void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("DISCONNET".equals(intent.getAction())) {
            disconnect();
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // The GATT callbacks run on a Bluetooth binder thread, not the main thread.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtils.e(TAG, "connected");
                // Once started, the service outlives the pairing screen's unbinding. The stopSelf
                // below is what ends this started state.
                startService(new Intent(BluetoothLeService.this, BluetoothLeService.class));
                BroadCastReceiverUtil.sendBroadcast(BluetoothLeService.this, "SUCCESS_FINISH");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                LogUtils.e(TAG, "disconnected, status " + status);
                gatt.close();
                // A late callback from a GATT already replaced by connect() must not clear the
                // newer one.
                if (gatt == mBluetoothGatt) {
                    mBluetoothGatt = null;
                }
                BroadCastReceiverUtil.sendBroadcast(BluetoothLeService.this, "FAIL_FINISH");
                stopSelf();
            }
        }
    };
}

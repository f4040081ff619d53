/*
 * Exercises the Bluetooth LE pairing flow against Robolectric's Bluetooth shadows and a backend
 * seeded with runs. setUp signs a user in, turns on LE and the adapter, and wires bindService to a
 * real BluetoothLeService, so the pairing screen talks to the app's own service. Each test opens
 * the pairing screen, injects scan results through the callback the screen registered, and
 * advances the main looper past the screen's delays. It then drives the GATT shadow to connect,
 * fail or close, and checks the screens, broadcasts and service bindings that follow.
 */
package com.sellavel.hk.ble;

import static android.os.Looper.getMainLooper;
import static com.sellavel.hk.TestUtil.fromTab;
import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.sellavel.hk.R;
import com.sellavel.hk.ble.Bluetooh.BluetoothLeService;
import com.sellavel.hk.utils.BroadCastReceiverUtil;
import com.sellavel.hk.wheel.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.RunArea;
import backend.User;

/** Pairing the Bluetooth treadmill ("ESLinker"); Robolectric's Bluetooth shadows are the radio and the treadmill. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTreadmillTest {
    private Backend b;
    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        b = Backend.start();
        User user = signIn(b, "小明");
        // Only the two kind 2 runs feed the Bluetooth run screen: 1500 + 1000 = 2500, shown as 2.5
        // km; 80 + 45.5 = 125.5 kcal; 900 + 600 = 1500 s, shown as 25 minutes; and a count of 2.
        // The kind 1 run is left out.
        RunArea.add(b.store, user.uid, 2, 1500, 80, 900);
        RunArea.add(b.store, user.uid, 2, 1000, 45.5, 600);
        RunArea.add(b.store, user.uid, 1, 3000, 150, 1200);

        app = RuntimeEnvironment.getApplication();
        // The pairing screen checks both the LE feature and whether the adapter is enabled. Both
        // are on here, and withoutBluetoothThePairingScreenCloses turns each off.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(BluetoothManager.class)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // bindService reaches the app's own service
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        Intent bind = new Intent(app, BluetoothLeService.class);
        // A bindService call with an equal intent receives the binder from service.onBind, so the
        // one service created above is shared for the whole test.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BluetoothLeService.class), service.onBind(bind));
    }

    @After
    public void tearDown() {
        b.stop();
    }

    private BluetoothDevice device(String address, String name) {
        // getRemoteDevice gives a device for the address, and the name is set on its shadow
        // because the scan handling decides by name, as otherDevicesDoNotOfferAConnection shows.
        BluetoothDevice d = adapter.getRemoteDevice(address);
        shadowOf(d).setName(name);
        return d;
    }

    /** The treadmill answers the scan; after the screen's 3 s the connect view shows. */
    private BluetoothDevice findTreadmill(LanyaPeiDuiActivity pei) {
        BluetoothDevice treadmill = device("00:11:22:33:44:55", "ESLinker");
        // Feeds the treadmill into the callback the screen registered when it started scanning; a
        // signal of -60 and an empty scan record are enough for it to be accepted.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(treadmill, -60, new byte[0]);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, pei.findViewById(R.id.rl_success).getVisibility());
        return treadmill;
    }

    @Test
    public void pairTheTreadmillThenDisconnect() {
        LanPingRunActivity run = fromTab(0, R.id.ll_man_lan, LanPingRunActivity.class);
        // Waits for the backend figures to load; setUp shows how 2.5, 125.5, 25 and 2 are made.
        waitFor(() -> text(run, R.id.tv_kilometre).equals("2.5"));
        assertEquals("125.5", text(run, R.id.tv_kcal_ka));
        assertEquals("25", text(run, R.id.tv_shichang));
        assertEquals("2", text(run, R.id.tv_times_ci));

        run.findViewById(R.id.use_this_equipment).performClick();
        Intent pair = shadowOf(run).getNextStartedActivity();
        assertEquals(LanyaPeiDuiActivity.class.getName(), pair.getComponent().getClassName());
        // Robolectric only records the start, so the pairing screen is built by hand from the
        // recorded intent.
        LanyaPeiDuiActivity pei = Robolectric.buildActivity(LanyaPeiDuiActivity.class, pair).setup().get();
        BluetoothDevice treadmill = findTreadmill(pei);

        // Connecting goes through the bound service, which opens a GATT client on the device.
        // After idling, the shadow lists that client, and notifyConnection reports it connected.
        pei.findViewById(R.id.tv_connect).performClick();
        shadowOf(getMainLooper()).idle();
        BluetoothGatt gatt = shadowOf(treadmill).getBluetoothGatts().get(0);
        shadowOf(gatt).notifyConnection(treadmill.getAddress());
        shadowOf(getMainLooper()).idle();
        // A successful connection finishes the pairing screen and switches the run screen's button
        // to its disconnect label.
        assertTrue(pei.isFinishing());
        assertEquals("断开连接", text(run, R.id.use_this_equipment));

        run.findViewById(R.id.ll_notice).performClick();
        Intent notice = shadowOf(run).getNextStartedActivity();
        assertEquals(LanYaDataActivity.class.getName(), notice.getComponent().getClassName());
        LanYaDataActivity data = Robolectric.buildActivity(LanYaDataActivity.class, notice).setup().get();
        assertEquals("蓝牙跑步机已连接", text(data, R.id.tv_state));

        // Pressing the button again disconnects: the GATT is closed and the label returns. After
        // that, the notice row only shows a toast instead of opening the data screen.
        run.findViewById(R.id.use_this_equipment).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(gatt).isClosed());
        assertEquals("蓝牙连接跑步机", text(run, R.id.use_this_equipment));
        run.findViewById(R.id.ll_notice).performClick();
        assertEquals("请连接跑步机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutBluetoothThePairingScreenCloses() {
        // Without the LE feature the screen finishes at once with the not-supported toast.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        LanyaPeiDuiActivity noBle = Robolectric.buildActivity(LanyaPeiDuiActivity.class).setup().get();
        assertTrue(noBle.isFinishing());
        assertEquals(app.getString(R.string.ble_not_supported), ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // With LE present but the adapter off, the screen asks the user to enable Bluetooth and
        // stays open; cancelling that request finishes it.
        shadowOf(adapter).setEnabled(false);
        LanyaPeiDuiActivity off = Robolectric.buildActivity(LanyaPeiDuiActivity.class).setup().get();
        Intent ask = shadowOf(off).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        assertFalse(off.isFinishing());
        shadowOf(off).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(off.isFinishing());
    }

    @Test
    public void otherDevicesDoNotOfferAConnection() {
        LanyaPeiDuiActivity pei = Robolectric.buildActivity(LanyaPeiDuiActivity.class).setup().get();
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        // Neither a device with another name nor one with no name is accepted.
        scan.onLeScan(device("AA:BB:CC:DD:EE:01", "Headset"), -50, new byte[0]);
        scan.onLeScan(device("AA:BB:CC:DD:EE:02", null), -70, new byte[0]);
        // Five seconds is past the 3 s that findTreadmill needs, so the connect view would have
        // shown by now if either device had been accepted.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(View.GONE, pei.findViewById(R.id.rl_success).getVisibility());
        assertEquals(View.VISIBLE, pei.findViewById(R.id.textView).getVisibility());
        // Exactly one scan callback is still registered after the rejected results.
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
    }

    @Test
    public void aFailedConnectionIsReportedAndReleased() {
        final List<String> broadcasts = new ArrayList<>();
        // Listens for both outcome broadcasts, so the check below can prove that only the failure
        // one arrived.
        BroadCastReceiverUtil.registerBroadcastReceiver(app, new String[]{"SUCCESS_FINISH", "FAIL_FINISH"},
                (context, intent) -> broadcasts.add(intent.getAction()));
        LanyaPeiDuiActivity pei = Robolectric.buildActivity(LanyaPeiDuiActivity.class).setup().get();
        BluetoothDevice treadmill = findTreadmill(pei);
        pei.findViewById(R.id.tv_connect).performClick();
        shadowOf(getMainLooper()).idle();
        BluetoothGatt gatt = shadowOf(treadmill).getBluetoothGatts().get(0);

        // Status 133 with STATE_DISCONNECTED is a failed connect. The app broadcasts FAIL_FINISH,
        // closes the GATT and leaves the pairing screen open for another try.
        shadowOf(treadmill).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("FAIL_FINISH"), broadcasts);
        assertTrue(shadowOf(gatt).isClosed());
        assertFalse(pei.isFinishing());
    }

    @Test
    public void theSearchGoesOnWhenThePairingScreenComesBack() {
        ActivityController<LanyaPeiDuiActivity> pei = Robolectric.buildActivity(LanyaPeiDuiActivity.class).setup();
        // After a pause and a resume, the screen must still be scanning and find the treadmill.
        pei.pause().resume();
        findTreadmill(pei.get());
    }

    @Test
    public void closingThePairingScreenReleasesTheService() {
        ActivityController<LanyaPeiDuiActivity> pei = Robolectric.buildActivity(LanyaPeiDuiActivity.class).setup();
        findTreadmill(pei.get());
        pei.get().findViewById(R.id.tv_connect).performClick();
        shadowOf(getMainLooper()).idle();
        // Destroying the screen after a connect attempt must unbind it, leaving no bound
        // connection on the application shadow.
        pei.pause().stop().destroy();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void theTreadmillIsFoundWhileSignedOut() {
        // Scanning and the connect view do not depend on a signed-in user.
        MyApplication.getInstance().userBean = null;
        findTreadmill(Robolectric.buildActivity(LanyaPeiDuiActivity.class).setup().get());
    }
}

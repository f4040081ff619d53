/*
 * Drives the treadmill screens end to end under Robolectric, with a fresh in-process backend for
 * each test. Each test signs a user in, seeds the backend through its areas (bindings, runs,
 * rooms, plans), opens screens with the Screens helpers and clicks through them. It then checks
 * both the labels shown and the backend state left behind. Scanner results and permission answers
 * are fed in through the activity shadows, not a camera. Screens opened with open or next are
 * recorded, so tearDown can end them before the backend stops.
 */
package com.sellavel.hk.activity;

import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.bind;
import static com.sellavel.hk.activity.Screens.closeAll;
import static com.sellavel.hk.activity.Screens.confirm;
import static com.sellavel.hk.activity.Screens.next;
import static com.sellavel.hk.activity.Screens.open;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import backend.Backend;
import backend.PlanArea;
import backend.RunArea;
import backend.RunRoomArea;
import backend.TreadmillArea;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Treadmill: connect by QR code, my treadmill and disconnect, the catalogue, a free run. */
@RunWith(RobolectricTestRunner.class)
public class TreadmillTest {

    private Backend b;
    private User me;

    @Before
    public void setUp() {
        // Each test gets its own backend, so bindings, runs and sessions never carry over. signIn
        // also replaces the application's userBean, which some tests later change or set to null.
        b = Backend.start();
        me = signIn(b, "小明");
    }

    @After
    public void tearDown() {
        // Screens are ended before the backend stops, so their timers and periodic refreshes no
        // longer run against it.
        closeAll();
        b.stop();
    }

    @Test
    public void connectATreadmillByItsQrCode() {
        // The camera is granted before the click, so the connect button starts the scanner
        // directly instead of asking for the permission first, as
        // theScannerOpensOnceTheCameraIsAllowed does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        AddEquipmentActivity add = open(AddEquipmentActivity.class);
        add.findViewById(R.id.iv_connect).performClick();
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Plays the scanner's answer back to the screen: result_type 1 with a code whose makid and
        // model parts end up in the backend binding checked below.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "http://makid=T100&model=R3&editon=2带扬升"));

        PaoBuJiXiangQingActivity treadmill = next(add, PaoBuJiXiangQingActivity.class);
        // The detail screen opens already connected, and the connection is checked in three
        // places: the backend binding's makid, its model, and the makid the app keeps in its
        // userBean.
        assertEquals("断开连接", text(treadmill, R.id.use_this_equipment));
        assertEquals("T100", TreadmillArea.binding(b, me.uid).makid);
        assertEquals("R3", TreadmillArea.binding(b, me.uid).model);
        assertEquals("T100", MyApplication.getInstance().userBean.getMakid());
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScannerOpensOnceTheCameraIsAllowed() {
        AddEquipmentActivity add = open(AddEquipmentActivity.class);
        add.findViewById(R.id.iv_connect).performClick();
        // Without the camera permission the click requests it; Robolectric records that request as
        // an activity started for result with the screen's request code, so no scanner has started
        // yet.
        assertEquals(AddEquipmentActivity.REQUEST_CAMERA_PERM, shadowOf(add).getNextStartedActivityForResult().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        // The permission answer is delivered by calling the callback directly, and only then is
        // the scanner started.
        add.onRequestPermissionsResult(AddEquipmentActivity.REQUEST_CAMERA_PERM,
                new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
    }

    @Test
    public void aBadQrCodeConnectsNothing() {
        AllSheBeiActivity all = open(AllSheBeiActivity.class);
        all.findViewById(R.id.iv_connect).performClick();
        Intent scan = shadowOf(all).getNextStartedActivityForResult().intent;
        // result_type 2 is a failed decode and is rejected with its own toast before any result
        // string is read.
        shadowOf(all).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // This code decodes, but its editon part lacks the suffix of the code accepted in
        // connectATreadmillByItsQrCode. It is refused, and no binding is created.
        shadowOf(all).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "http://makid=T100&model=R3&editon=2"));
        assertEquals("二维码错误", ShadowToast.getTextOfLatestToast());
        assertNull(TreadmillArea.binding(b, me.uid));
    }

    @Test
    public void viewMyTreadmillAndDisconnectIt() {
        bind(b, me);
        // The app's own makid is set to match the backend binding, as a completed connection would
        // leave it.
        MyApplication.getInstance().userBean.setMakid("T100");
        // Only the two kind 1 runs count on the treadmill screen: 2 runs; 3500 + 2000 = 5500,
        // shown as 5.5 km; and 1500 + 900 = 2400 s, shown as 40 minutes. The kind 3 run is left
        // out of all three figures.
        RunArea.add(b.store, me.uid, 1, 3500, 210, 1500);
        RunArea.add(b.store, me.uid, 1, 2000, 120, 900);
        RunArea.add(b.store, me.uid, 3, 5000, 300, 1800);
        MainActivity home = open(MainActivity.class);
        // The home tab loads its connection state from the backend asynchronously, hence the wait.
        waitFor(() -> text(home, R.id.tv_lianjie).equals("已连接"));
        home.findViewById(R.id.tv_shebei_img).performClick();
        PaoBuJiXiangQingActivity treadmill = next(home, PaoBuJiXiangQingActivity.class);
        waitFor(() -> text(treadmill, R.id.tv_times_ci).equals("2"));
        assertEquals("5.5", text(treadmill, R.id.tv_kilometre));
        assertEquals("40", text(treadmill, R.id.tv_shichang));

        // The first press disconnects: the label switches and the backend binding is removed. The
        // same button then leads to AddEquipmentActivity to connect again.
        treadmill.findViewById(R.id.use_this_equipment).performClick();
        waitFor(() -> text(treadmill, R.id.use_this_equipment).equals("扫码连接跑步机"));
        assertNull(TreadmillArea.binding(b, me.uid));
        treadmill.findViewById(R.id.use_this_equipment).performClick();
        next(treadmill, AddEquipmentActivity.class);

        // the home tab asks again every 15 s; its treadmill screen then opens as not connected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> text(home, R.id.tv_lianjie).equals("未连接"));
        home.findViewById(R.id.tv_shebei_img).performClick();
        // After its refresh, the home tab hands the detail screen islianjie 0, the not-connected
        // value.
        assertEquals("0", next(home, PaoBuJiXiangQingActivity.class).getIntent().getStringExtra("islianjie"));
    }

    @Test
    public void disconnectingWhenSignedOutKeepsTheTreadmill() {
        PaoBuJiXiangQingActivity treadmill = open(PaoBuJiXiangQingActivity.class, new Intent()
                .putExtra("islianjie", "1").putExtra("makid", "T100"));
        // The user is signed out after the screen opens, so the disconnect press finds no user and
        // the screen keeps its connected label.
        MyApplication.getInstance().userBean = null;
        treadmill.findViewById(R.id.use_this_equipment).performClick();
        assertEquals("断开连接", text(treadmill, R.id.use_this_equipment));
    }

    @Test
    public void browseTheTreadmillCatalogue() {
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.my_shebei).performClick();
        AllSheBeiActivity all = next(home, AllSheBeiActivity.class);
        GridView grid = all.findViewById(R.id.gridview);
        // The catalogue arrives from the backend asynchronously; exactly three entries are
        // expected.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // getView with a null convertView builds the second entry's view afresh, so its name can
        // be read without the grid laying out.
        TextView second = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_name);
        assertEquals("折叠跑步机 R3 带扬升", second.getText().toString());

        // Position 1 and id 1 both pick the second entry; the detail screen then loads it by
        // itself and shows its model.
        grid.performItemClick(null, 1, 1);
        LookAllSheBeiItemActivity item = next(all, LookAllSheBeiItemActivity.class);
        waitFor(() -> text(item, R.id.tv_name).equals("折叠跑步机 R3 带扬升"));
        assertEquals("型号：R3", text(item, R.id.tv_model));
    }

    @Test
    public void aFreeRunOnTheTreadmill() {
        bind(b, me);
        PaoBuJiXiangQingActivity treadmill = open(PaoBuJiXiangQingActivity.class, new Intent()
                .putExtra("islianjie", "1").putExtra("makid", "T100"));
        treadmill.findViewById(R.id.tv_suiyipao).performClick();
        RunProcessActivity run = next(treadmill, RunProcessActivity.class);
        waitFor(() -> text(run, R.id.tv_state).equals("跑步中"));
        assertEquals("随意跑", text(run, R.id.tv_title));

        // Moving the backend session's start 600000 ms earlier makes the run ten minutes old when
        // it ends, which the 10:0x run time and the distance near 1.3 km below expect.
        TreadmillArea.session(b, me.uid).start -= 10 * 60_000;
        // Ending asks for confirmation first; confirm waits for that dialog's message and presses
        // its positive button.
        run.findViewById(R.id.tv_end).performClick();
        confirm("确定结束本次跑步？");
        waitFor(() -> text(run, R.id.tv_state).equals("已结束"));
        assertTrue(text(run, R.id.tv_kilometre).startsWith("1.3"));
        assertTrue(text(run, R.id.tv_run_time).startsWith("10:0"));
        // The saved run's metres divided by 1000 must lie within 0.05 of 1.3, so anything from
        // 1.25 to 1.35 km passes.
        assertEquals(1.3, RunArea.runs(b.store, me.uid).get(0).metres / 1000, 0.05);
    }

    @Test
    public void withoutABoundTreadmillTheRunScreensAskToConnectOne() {
        // No treadmill is bound, so the run screen sends the user to AddEquipmentActivity, shows a
        // toast and finishes without opening a backend session.
        RunProcessActivity run = open(RunProcessActivity.class, new Intent().putExtra("type", "2"));
        next(run, AddEquipmentActivity.class);
        assertEquals("请连接设备", ShadowToast.getTextOfLatestToast());
        assertTrue(run.isFinishing());
        assertTrue(TreadmillArea.of(b).sessions.isEmpty());

        // The same redirect is then checked from a run room and from an adopted plan.
        RunRoomArea.Room room = RunRoomTest.room(b, me, 10, 30, 3, 4);
        F1MyRunRoomActivity roomScreen = open(F1MyRunRoomActivity.class, new Intent().putExtra("run_id", "" + room.id));
        waitFor(() -> text(roomScreen, R.id.tv_roomID).equals("ID : " + room.num));
        roomScreen.findViewById(R.id.tv_runBottomA).performClick();
        next(roomScreen, AddEquipmentActivity.class);
        // The member's runStatus is still 1, so pressing start changed nothing on the backend.
        assertEquals("1", room.members.get(0).runStatus);

        PlanArea.Active plan = PlanTest.adopt(b, me, "2");
        MyPlanActivity myPlan = open(MyPlanActivity.class, new Intent().putExtra("pid", "2"));
        waitFor(() -> text(myPlan, R.id.tv_title_name).equals("走跑结合"));
        myPlan.findViewById(R.id.use_this_equipment).performClick();
        next(myPlan, AddEquipmentActivity.class);
        assertEquals("请连接设备", ShadowToast.getTextOfLatestToast());
        // The plan's status stays empty, and neither screen hides its start control.
        assertTrue(plan.status.isEmpty());
        assertEquals(View.VISIBLE, myPlan.findViewById(R.id.use_this_equipment).getVisibility());
        assertEquals(View.VISIBLE, roomScreen.findViewById(R.id.ll_run).getVisibility());
    }
}

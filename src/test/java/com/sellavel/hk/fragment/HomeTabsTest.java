/*
 * Robolectric tests of MainActivity's home tab (Pagination 0) and profile tab (Pagination 3), run
 * against a Backend that setUp starts and tearDown stops, so each test gets its own server and a
 * signed-in user. Tests seed the backend store with runs, follows and posts, and build
 * MainActivity through tab(). They wait for text that arrives asynchronously, then check view
 * text, the next started Intent, toasts and dialogs. Several tests set MyApplication's userBean to
 * null or replace it; this is application-wide state, and the app reads it to decide whether a
 * user is signed in.
 */
package com.sellavel.hk.fragment;

import static com.sellavel.hk.TestUtil.fromTab;
import static com.sellavel.hk.TestUtil.nextStarted;
import static com.sellavel.hk.TestUtil.post;
import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.AboutActivity;
import com.sellavel.hk.activity.AboutRunActivity;
import com.sellavel.hk.activity.AllPlanRunActivity;
import com.sellavel.hk.activity.AllSheBeiActivity;
import com.sellavel.hk.activity.AttentionFansActivity;
import com.sellavel.hk.activity.CollectActivity;
import com.sellavel.hk.activity.DataActivity;
import com.sellavel.hk.activity.FinishAndPauseActivity;
import com.sellavel.hk.activity.HealthDataActivity;
import com.sellavel.hk.activity.LoginActivity;
import com.sellavel.hk.activity.MoreDynamicActivity;
import com.sellavel.hk.activity.MyDetailsActivity;
import com.sellavel.hk.activity.MyPlanActivity;
import com.sellavel.hk.activity.PaoBuJiXiangQingActivity;
import com.sellavel.hk.activity.RunProcessActivity;
import com.sellavel.hk.activity.ServiceActivity;
import com.sellavel.hk.activity.SettingActivity;
import com.sellavel.hk.activity.VitalityActivity;
import com.sellavel.hk.bean.UserBean;
import com.sellavel.hk.ble.LanPingRunActivity;
import com.sellavel.hk.rong.RongMessageActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import backend.Backend;
import backend.RunArea;
import backend.TreadmillArea;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;

/** The home and profile tabs, and the screens each tab opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Server for the current test; it is stopped in tearDown, or earlier by a test that needs no
     * replies.
     */
    private Backend b;
    private User me;

    @Before
    public void setUp() {
        b = Backend.start();
        // The second argument is the name the profile tab is later expected to show in tv_name.
        me = signIn(b, "小跑");
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so no server is left running into the next test.
        b.stop();
    }

    @Test
    public void homeDashboardShowsTodaysNumbersWeatherAndTheTreadmill() {
        // Two runs for the user. The checks below expect their sums: 300 + 180.5 = 480.5 for kcal,
        // and 1800 + 1200 = 3000, shown as 50, for motion time. The run count is 2.
        RunArea.add(b.store, me.uid, 3, 5000, 300, 1800);
        RunArea.add(b.store, me.uid, 1, 3000, 180.5, 1200);
        MainActivity main = tab(0);
        // The numbers come from the backend asynchronously, so the test waits for the run count
        // and then reads the other fields, expecting them to be filled by then.
        waitFor(() -> "2".equals(text(main, R.id.tv_times_ci)));
        assertEquals("运动次数", text(main, R.id.tv_yundong_ci));
        assertEquals("480.5", text(main, R.id.tv_kcal));
        assertEquals("50", text(main, R.id.tv_motion_time));
        assertEquals("活力值  100", text(main, R.id.tv_huolizhi));
        // The weather is awaited on its own because it may arrive later than the run numbers;
        // startsWith allows more text after the air quality.
        waitFor(() -> text(main, R.id.tv_tianqi).startsWith("20℃ 晴 东南风 pm2.5：35 优"));
        // Before any scan no treadmill is bound, so the status reads not connected.
        assertEquals("未连接", text(main, R.id.tv_lianjie));

        // the treadmill is bound by scanning its code
        main.findViewById(R.id.iv_scan).performClick();
        // The scan button starts the code scanner for a result rather than scanning itself.
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Simulates the scanner returning. result_type 1 marks a code that was read, and
        // result_string carries makid, model and editon; from it the app takes makid HK0001 and
        // model R1 into the names checked below.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "http://makid=HK0001&model=R1&editon=2带扬升"));
        // Binding goes through the backend, so the test waits for the connected status before
        // checking the names and the stored makid.
        waitFor(() -> "已连接".equals(text(main, R.id.tv_lianjie)));
        assertEquals("家用智能跑步机 R1", text(main, R.id.tv_shebei_name));
        assertEquals("跑步机 R1", text(main, R.id.tv_shebei_title));
        assertEquals("HK0001", MyApplication.getInstance().userBean.getMakid());
        // Once bound, this button starts a run with type "2"; unbound, it opens the scanner, as
        // homeTabOpensEachScreen checks.
        main.findViewById(R.id.ll_start_using).performClick();
        Intent run = shadowOf(main).getNextStartedActivity();
        assertEquals(RunProcessActivity.class.getName(), run.getComponent().getClassName());
        assertEquals("2", run.getStringExtra("type"));
    }

    @Test
    public void noWeatherReplyLeavesTheWeatherBlank() {
        // Stopping the server before the activity exists means the weather request gets no answer.
        b.stop();
        MainActivity main = tab(0);
        // Lets two seconds of wall time pass, so a reply would have had time to show before the
        // blank text is checked.
        long until = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals("", text(main, R.id.tv_tianqi));
    }

    @Test
    public void anUnreadCodeOrNoUserBindsNothing() {
        MainActivity main = tab(0);
        main.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        // With result_type 2 the app shows the parse-failure toast and binds nothing.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        // With no user in the application, a well-formed code is refused with a request to sign in
        // again, and the backend keeps no binding for this user.
        MyApplication.getInstance().userBean = null;
        main.findViewById(R.id.iv_scan).performClick();
        scan = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1)
                .putExtra("result_string", "http://makid=HK0001&model=R1&editon=2带扬升"));
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(TreadmillArea.binding(b, me.uid));
    }

    @Test
    public void homeTabOpensEachScreen() throws IOException {
        // Signed out, the about-run row leads to the login screen instead of AboutRunActivity.
        MyApplication.getInstance().userBean = null;
        MainActivity signedOut = tab(0);
        signedOut.findViewById(R.id.ll_about_run).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        // A bean holding only the token is enough for the tab to act signed in; its other fields
        // stay unset.
        UserBean bean = new UserBean();
        bean.setToken(me.token);
        MyApplication.getInstance().userBean = bean;
        MainActivity main = tab(0);
        // Pairs of view id and the activity its click must start. No treadmill is bound here, so
        // ll_start_using and iv_scan both open the scanner, and tv_shebei_img passes islianjie
        // "0".
        Object[][] buttons = {
                {R.id.ll_about_run, AboutRunActivity.class}, {R.id.iv_scan, CaptureActivity.class},
                {R.id.ll_start_using, CaptureActivity.class}, {R.id.goto_start_run, FinishAndPauseActivity.class},
                {R.id.my_shebei, AllSheBeiActivity.class}, {R.id.ll_all_data, DataActivity.class},
                {R.id.tv_shebei_img, PaoBuJiXiangQingActivity.class}, {R.id.tv_huolizhi, VitalityActivity.class},
                {R.id.ll_man_lan, LanPingRunActivity.class}, {R.id.ll_plan, AllPlanRunActivity.class}};
        // Clicks run in order on the same activity, and each must start the activity listed beside
        // it.
        for (Object[] button : buttons) {
            main.findViewById((Integer) button[0]).performClick();
            Intent started = nextStarted(main);
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
            // Two rows also carry an extra: the big-screen run gets type "1", and the device
            // details get the connection flag.
            if ((Integer) button[0] == R.id.ll_man_lan) {
                assertEquals("1", started.getStringExtra("type"));
            } else if ((Integer) button[0] == R.id.tv_shebei_img) {
                assertEquals("0", started.getStringExtra("islianjie"));
            }
        }
        // with a plan under way the plan button opens it
        post(b, "Plan_usingPlan", "token=" + me.token + "&pid=2");
        main.findViewById(R.id.ll_plan).performClick();
        Intent plan = nextStarted(main);
        assertEquals(MyPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("2", plan.getStringExtra("pid"));

        // This row only shows an upgrade notice toast and starts nothing.
        main.findViewById(R.id.ll_man_zhang).performClick();
        assertEquals("此功能正在升级中。。。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void profileTabShowsMyNumbersAndPosts() throws IOException {
        // Set on the store's user object before the tab loads, so the profile reply carries them.
        me.city = "广东-深圳";
        me.birth = "1990-05-03";
        me.signature = "每天五公里";
        // Follows: me follows other (attention 1), while other and third follow me (fans 2).
        User other = b.store.addUser("13800000013", "secret1");
        post(b, "Circle_focus", "token=" + me.token + "&uid=" + other.uid);
        post(b, "Circle_focus", "token=" + other.token + "&uid=" + me.uid);
        User third = b.store.addUser("13800000014", "secret1");
        post(b, "Circle_focus", "token=" + third.token + "&uid=" + me.uid);
        // The same two runs as the home test give time 50 and count 2; their 480.5 kcal shows on
        // the profile rounded to 481.
        RunArea.add(b.store, me.uid, 3, 5000, 300, 1800);
        RunArea.add(b.store, me.uid, 1, 3000, 180.5, 1200);
        // Two posts, which give the more-count of 2 and two rows in the recycler.
        CircleTabTest.post(b, me, "湖边晨跑", b.imageUrl("lake"));
        CircleTabTest.post(b, me, "湖边晨跑", b.imageUrl("hill"));

        MainActivity main = tab(3);
        // The name arrives with the profile reply, so the other fields are read after it shows.
        waitFor(() -> "小跑".equals(text(main, R.id.tv_name)));
        // Period counts only whole years, so before the birthday in the current year the age is
        // one less than the plain difference of years; computing it here keeps the test from going
        // stale.
        int age = Period.between(LocalDate.parse("1990-05-03"), LocalDate.now()).getYears();
        // The city shows only the part after the dash in 广东-深圳, then two spaces and the age.
        assertEquals("深圳  " + age + "岁", text(main, R.id.tv_city));
        assertEquals("个性签名：每天五公里", text(main, R.id.tv_signature));
        assertEquals("1", text(main, R.id.tv_attention));
        assertEquals("2", text(main, R.id.tv_fans));
        assertEquals("50", text(main, R.id.tv_time));
        assertEquals("2", text(main, R.id.tv_number));
        assertEquals("481", text(main, R.id.tv_consume));
        assertEquals("2", text(main, R.id.more_num));
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void profileTabOpensEachRow() {
        MainActivity main = tab(3);
        // Pairs of view id and expected activity. Follows and fans open the same
        // AttentionFansActivity and differ only by the int extra type, 201 and 202.
        Object[][] rows = {
                {R.id.iv_head, MyDetailsActivity.class}, {R.id.iv_img, RongMessageActivity.class},
                {R.id.ll_guanzhu, AttentionFansActivity.class}, {R.id.ll_fans, AttentionFansActivity.class},
                {R.id.ll_more, MoreDynamicActivity.class}, {R.id.ll_vitality, HealthDataActivity.class},
                {R.id.healthData, VitalityActivity.class}, {R.id.ll_collect, CollectActivity.class},
                {R.id.ll_service, ServiceActivity.class}, {R.id.ll_regard, AboutActivity.class},
                {R.id.ll_setting, SettingActivity.class}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            if ((Integer) row[0] == R.id.ll_guanzhu) {
                assertEquals(201, started.getIntExtra("type", 0));
            } else if ((Integer) row[0] == R.id.ll_fans) {
                assertEquals(202, started.getIntExtra("type", 0));
            }
        }
        // The grade row starts no activity.
        main.findViewById(R.id.ll_grade).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void signedOutTheProfileScreensOpen() {
        // Signed out, these two rows still open their own screens.
        MyApplication.getInstance().userBean = null;
        fromTab(3, R.id.iv_head, MyDetailsActivity.class);
        fromTab(3, R.id.ll_vitality, HealthDataActivity.class);
        // Requires a dialog to have been shown, and waits until it is closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareTheAppFromTheProfileTab() {
        MainActivity main = tab(3);
        // The share row opens a dialog list with four targets; the first target leads to the
        // WeChat share, as the toast text shows.
        main.findViewById(R.id.ll_share).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, board.getListView().getCount());
        shadowOf(board).clickOnItem(0);
        // the stand-in cannot reach WeChat, so the share ends in its error answer
        waitFor(() -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpQuestionsEachOpenTheirAnswer() {
        // The four questions load asynchronously, so the list is awaited until four rows are laid
        // out.
        ServiceActivity help = fromTab(3, R.id.ll_service, ServiceActivity.class);
        final RecyclerView list = help.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        View first = list.getChildAt(0);
        TextView answer = first.findViewById(R.id.daan);
        assertEquals("怎样连接跑步机？", ((TextView) first.findViewById(R.id.wenti)).getText().toString());
        // Answers start collapsed; a click on the question toggles only that row's answer.
        assertEquals(View.GONE, answer.getVisibility());
        first.findViewById(R.id.wenti).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().contains("扫描跑步机屏幕上的二维码"));
        // The second row stays collapsed while the first is open.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.daan).getVisibility());
        first.findViewById(R.id.wenti).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aReusedHelpRowShowsItsOwnQuestionsAnswerState() {
        ServiceActivity help = fromTab(3, R.id.ll_service, ServiceActivity.class);
        final RecyclerView list = help.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        // Opens the answer of question 0, then binds that same holder to question 1 and back, as a
        // RecyclerView does when it reuses a row.
        list.getChildAt(0).findViewById(R.id.wenti).performClick();
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 1);
        // Question 1 was never opened, so the reused row must hide its answer; rebinding to 0 must
        // show it again, so the open state follows the position and not the view.
        assertEquals(View.GONE, row.itemView.findViewById(R.id.daan).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.daan).getVisibility());
    }

    // ---- helpers

    private static MainActivity tab(int index) {
        // Builds MainActivity with the Pagination extra naming the tab to show, and runs it
        // through setup so it is created, started and resumed; 0 is home and 3 is profile in these
        // tests.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Pagination", index)).setup().get();
    }
}

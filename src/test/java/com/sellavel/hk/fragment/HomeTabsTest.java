package com.sellavel.hk.fragment;

import static com.sellavel.hk.TestUtil.fromTab;
import static com.sellavel.hk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.AboutActivity;
import com.sellavel.hk.activity.AttentionFansActivity;
import com.sellavel.hk.activity.CollectActivity;
import com.sellavel.hk.activity.HealthDataActivity;
import com.sellavel.hk.activity.MoreDynamicActivity;
import com.sellavel.hk.activity.MyDetailsActivity;
import com.sellavel.hk.activity.ServiceActivity;
import com.sellavel.hk.activity.SettingActivity;
import com.sellavel.hk.activity.VitalityActivity;
import com.sellavel.hk.bean.UserBean;
import com.sellavel.hk.rong.RongMessageActivity;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

import backend.Backend;
import backend.CircleArea;
import backend.RunArea;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;

/** The home and profile tabs (jobs J15, J43, J44), and the screens each tab opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private Backend b;
    private User me;

    @Before
    public void setUp() {
        b = Backend.start();
        me = b.store.addUser("13800000012", "secret1");
        me.nickname = "小跑";
        UserBean bean = new UserBean();
        bean.setToken(me.token);
        bean.setType("1");
        MyApplication.getInstance().userBean = bean;
    }

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void profileTabShowsMyNumbersAndPosts() throws IOException {
        me.city = "广东-深圳";
        me.birth = "1990-05-03";
        me.signature = "每天五公里";
        User other = b.store.addUser("13800000013", "secret1");
        post("Circle_focus", "token=" + me.token + "&uid=" + other.uid);
        post("Circle_focus", "token=" + other.token + "&uid=" + me.uid);
        User third = b.store.addUser("13800000014", "secret1");
        post("Circle_focus", "token=" + third.token + "&uid=" + me.uid);
        RunArea.add(b.store, me.uid, 3, 5000, 300, 1800);
        RunArea.add(b.store, me.uid, 1, 3000, 180.5, 1200);
        myPost(b.imageUrl("lake"));
        myPost(b.imageUrl("hill"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Pagination", 3)).setup().get();
        waitFor(() -> "小跑".equals(text(main, R.id.tv_name)));
        int age = Period.between(LocalDate.parse("1990-05-03"), LocalDate.now()).getYears();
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Pagination", 3)).setup().get();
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
        main.findViewById(R.id.ll_grade).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareTheAppFromTheProfileTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Pagination", 3)).setup().get();
        main.findViewById(R.id.ll_share).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, board.getListView().getCount());
        shadowOf(board).clickOnItem(0);
        // the stand-in cannot reach WeChat, so the share ends in its error answer
        waitFor(() -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpQuestionsEachOpenTheirAnswer() {
        ServiceActivity help = fromTab(3, R.id.ll_service, ServiceActivity.class);
        final RecyclerView list = help.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 4);
        View first = list.getChildAt(0);
        TextView answer = first.findViewById(R.id.daan);
        assertEquals("怎样连接跑步机？", ((TextView) first.findViewById(R.id.wenti)).getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        first.findViewById(R.id.wenti).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().contains("扫描跑步机屏幕上的二维码"));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.daan).getVisibility());
        first.findViewById(R.id.wenti).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    // ---- helpers

    /** Posts a form to the backend as the app does (e.g. a follow from another runner's phone). */
    private void post(String endpoint, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(b.url() + "/Api/Api/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"re\":\"1\""));
    }

    private void myPost(String picture) {
        CircleArea.Post p = new CircleArea.Post();
        p.author = me;
        p.content = "湖边晨跑";
        p.urls.add(picture);
        p.tid = b.store.nextId();
        p.time = System.currentTimeMillis();
        CircleArea.state(b).posts.put(p.tid, p);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

package com.sellavel.hk.activity;

import static com.sellavel.hk.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.bean.UserBean;
import com.sellavel.hk.wheel.MyApplication;

import backend.Backend;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Exercise data, the weekly board, health data and vitality (jobs J30-J33). */
@RunWith(RobolectricTestRunner.class)
public class ExerciseDataTest {

    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM/dd");
    private Backend b;
    private User me;

    @Before
    public void setUp() {
        b = Backend.start();
        me = b.store.addUser("13800000009", "123456");
        me.nickname = "小明";
        UserBean bean = new UserBean();
        bean.setToken(me.token);
        MyApplication.getInstance().userBean = bean;
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** Stores a run as the outdoor run screen does: metres, kcal, seconds. */
    private void run(User u, int metres, String kcal, int seconds) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(b.url() + "/Api/Api/Treadmill_record").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("token=" + u.token + "&kilometre=" + metres + "&kcal=" + kcal + "&used=" + seconds
                + "&type=3").getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"re\":\"1\""));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void aWeekWithNoRunsShowsItsDatesAndNoDays() throws Exception {
        run(me, 3200, "210", 1800);
        RecentlyActivity a = Robolectric.buildActivity(RecentlyActivity.class).setup().get();
        LocalDate today = LocalDate.now();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> text(a, R.id.tv_data).equals(today.minusDays(6).format(MONTH_DAY) + "-" + today.format(MONTH_DAY))
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        a.findViewById(R.id.iv_DataA).performClick();
        waitFor(() -> text(a, R.id.tv_data).equals(
                today.minusDays(13).format(MONTH_DAY) + "-" + today.minusDays(7).format(MONTH_DAY)));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("日平均：0分钟", text(a, R.id.tv_pingjun));
    }

    @Test
    public void vitalityShowsThePointsRunsEarnedAndTheRule() throws Exception {
        run(me, 3200, "210", 1800);
        VitalityActivity a = Robolectric.buildActivity(VitalityActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        waitFor(() -> text(a, R.id.tv_huolizhi).equals("40") && list.getChildCount() == 1);
        assertEquals("210", text(a, R.id.tv_xiaohao));
        assertEquals("40", text(a, R.id.tv_huoqu));
        assertEquals("完成运动3.2公里", rowText(list, 0, R.id.tv_tilte));
        assertEquals("+40", rowText(list, 0, R.id.tv_num));
        assertEquals(LocalDate.now().format(MONTH_DAY), rowText(list, 0, R.id.tv_time));

        a.findViewById(R.id.tv_rule).performClick();
        Intent rule = shadowOf(a).getNextStartedActivity();
        HuoQuRuleActivity r = Robolectric.buildActivity(HuoQuRuleActivity.class, rule).setup().get();
        assertTrue(text(r, R.id.tv_rule).contains("每跑满1公里"));
    }
}

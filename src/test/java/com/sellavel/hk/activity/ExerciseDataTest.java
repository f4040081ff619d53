/*
 * Checks the exercise statistics, recent days, weekly board, vitality and health data screens
 * under Robolectric, against a Backend started anew for each test. Runs and body data are recorded
 * by posting forms straight to the backend. Screens are then opened from a main tab or built
 * directly and polled with waitFor until the loaded values appear. Charts are checked by rendering
 * them onto a canvas that collects every string drawn, and icons by the resource id their drawable
 * was created from.
 */
package com.sellavel.hk.activity;

import static com.sellavel.hk.TestUtil.fromTab;
import static com.sellavel.hk.TestUtil.post;
import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.pick;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sellavel.hk.R;
import com.sellavel.hk.view.chartView.BarChart03View;
import com.sellavel.hk.view.chartView.LineChart03View;
import com.sellavel.hk.wheel.MyApplication;

import backend.Backend;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowToast;
import org.xclcharts.view.GraphicalView;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Exercise data, the weekly board, health data and vitality. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseDataTest {

    /**
     * The day format the screens show, so today on 5 March formats as "03/05".
     */
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM/dd");
    private Backend b;
    private User me;

    @Before
    public void setUp() {
        b = Backend.start();
        me = signIn(b, "小明");
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /** A run of the given metres, kcal and seconds. */
    private void run(User u, int metres, String kcal, int seconds) throws IOException {
        // Posts a treadmill record as the user named by token; metres go in the kilometre field,
        // so run(me, 3200, "210", 1800) sends kilometre=3200, with type fixed at 3.
        post(b, "Treadmill_record", "token=" + u.token + "&kilometre=" + metres + "&kcal=" + kcal + "&used=" + seconds + "&type=3");
    }

    /** The texts a chart view draws. */
    private static List<String> drawn(View chart) {
        // Renders onto a 1600x800 bitmap whose drawText is overridden to collect strings instead
        // of painting them; each call renders anew, so repeated calls inside waitFor see current
        // data.
        final List<String> texts = new ArrayList<>();
        ((GraphicalView) chart).render(new Canvas(Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    @Test
    public void exerciseStatisticsShowTheWeekAndEachDay() throws Exception {
        run(me, 3200, "210", 1800);
        run(me, 1800, "120", 900);
        DataActivity a = fromTab(0, R.id.ll_all_data, DataActivity.class);
        waitFor(() -> text(a, R.id.tv_times_ci).equals("2"));
        // 3200 + 1800 metres gives 5 km, 210 + 120 gives 330 kcal, and 1800 + 900 seconds gives 45
        // minutes.
        assertEquals("5", text(a, R.id.tv_kilometre));
        assertEquals("330", text(a, R.id.tv_kcal_ka));
        assertEquals("45", text(a, R.id.tv_shichang));
        // 45 minutes over seven days is about 6.4, shown as 6.
        assertEquals("日平均：6分钟", text(a, R.id.tv_pingjun));
        String today = LocalDate.now().format(MONTH_DAY);
        BarChart03View week = a.findViewById(R.id.BarChart07View);
        waitFor(() -> drawn(week).contains(today));
        // The week chart labels today and the day six days back, seven days in all.
        assertTrue(drawn(week).contains(LocalDate.now().minusDays(6).format(MONTH_DAY)));

        a.findViewById(R.id.rl_recently).performClick();
        RecentlyActivity recent = Robolectric.buildActivity(RecentlyActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView days = recent.findViewById(R.id.recyclerView);
        // Both runs fall on today, so they merge into a single day row.
        waitFor(() -> days.getChildCount() == 1);
        assertEquals(today, text(days.getChildAt(0), R.id.tv_data));
        assertEquals("随意跑5公里", text(days.getChildAt(0), R.id.tv_suiyi));
        assertEquals("45分", text(days.getChildAt(0), R.id.tv_time));

        days.getChildAt(0).performClick();
        RecordDetailsActivity day = Robolectric.buildActivity(RecordDetailsActivity.class,
                shadowOf(recent).getNextStartedActivity()).setup().get();
        waitFor(() -> text(day, R.id.tv_gongli).equals("5"));
        assertEquals(today, text(day, R.id.tv_data));
        // 5 km in 45 minutes is 5 / 0.75 = 6.67 km/h, shown as 6.7.
        assertEquals("6.7", text(day, R.id.tv_cishu));
    }

    /** Opens the weekly board from the data screen, where I (30 min) come second after a runner with 50 min. */
    private YiJianZhouBangActivity weeklyBoard(User other) throws Exception {
        run(me, 3200, "210", 1800);
        run(other, 6000, "400", 3000);
        DataActivity data = fromTab(0, R.id.ll_all_data, DataActivity.class);
        data.findViewById(R.id.ll_notice).performClick();
        YiJianZhouBangActivity a = Robolectric.buildActivity(YiJianZhouBangActivity.class,
                shadowOf(data).getNextStartedActivity()).setup().get();
        RecyclerView board = a.findViewById(R.id.recyclerView);
        // Ranking is by time, so 3000 s (50 min) places the other runner first and the signed-in
        // user's 1800 s second.
        waitFor(() -> board.getChildCount() == 2 && text(a, R.id.tv_ranking).equals("2"));
        return a;
    }

    /**
     * Returns the resource id that the row's ImageView drawable was created from, so the icons can
     * be compared with R.drawable values.
     */
    private static int shownImage(RecyclerView list, int row, int id) {
        return ((ShadowDrawable) shadowOf(((android.widget.ImageView) list.getChildAt(row).findViewById(id))
                .getDrawable())).getCreatedFromResId();
    }

    @Test
    public void weeklyBoardRanksRunnersAndTakesLikes() throws Exception {
        User other = b.store.addUser("13800000010", "123456");
        other.nickname = "阿强";
        YiJianZhouBangActivity a = weeklyBoard(other);
        RecyclerView board = a.findViewById(R.id.recyclerView);
        assertEquals("30", text(a, R.id.tv_time));
        assertEquals("阿强", text(board.getChildAt(0), R.id.tv_name));
        assertEquals("50分钟", text(board.getChildAt(0), R.id.tv_time));
        // Ranks 1 and 2 show medal images.
        assertEquals(R.drawable.ic_record_no1x, shownImage(board, 0, R.id.iv_ranking));
        assertEquals(R.drawable.ic_record_no22x, shownImage(board, 1, R.id.iv_ranking));

        board.getChildAt(0).findViewById(R.id.iv_praise).performClick();
        waitFor(() -> text(board.getChildAt(0), R.id.tv_praise).equals("1"));
        assertEquals(R.drawable.fabulous, shownImage(board, 0, R.id.iv_praise));
        // A board built from scratch also shows the like, so it was stored by the backend rather
        // than only changed on screen.
        YiJianZhouBangActivity again = Robolectric.buildActivity(YiJianZhouBangActivity.class).setup().get();
        RecyclerView board2 = again.findViewById(R.id.recyclerView);
        waitFor(() -> board2.getChildCount() == 2 && text(board2.getChildAt(0), R.id.tv_praise).equals("1"));

        board.getChildAt(0).findViewById(R.id.iv_head).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(OtherHomePageActivity.class.getName(), profile.getComponent().getClassName());
        // The avatar opens the runner's home page with that runner's token.
        assertEquals(other.token, profile.getStringExtra("token"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowReusedForTheTopThreeShowsTheirMedal() throws Exception {
        for (int i = 1; i <= 4; i++) {
            // User i runs i km in 10·i minutes, so user 4 ranks first and the signed-in user's 5
            // minutes rank fifth of five rows.
            run(b.store.addUser("1380000002" + i, "123456"), 1000 * i, "100", 600 * i);
        }
        run(me, 500, "50", 300);
        YiJianZhouBangActivity a = Robolectric.buildActivity(YiJianZhouBangActivity.class).setup().get();
        RecyclerView board = a.findViewById(R.id.recyclerView);
        waitFor(() -> board.getChildCount() == 5);
        RecyclerView.ViewHolder fourth = board.getChildViewHolder(board.getChildAt(3));
        ((RecyclerView.Adapter) board.getAdapter()).bindViewHolder(fourth, 0);
        assertEquals(View.VISIBLE, fourth.itemView.findViewById(R.id.iv_ranking).getVisibility());
        assertEquals(View.GONE, fourth.itemView.findViewById(R.id.tv_ranking).getVisibility());
    }

    @Test
    public void aSecondLikeTakesTheLikeBack() throws Exception {
        User other = b.store.addUser("13800000010", "123456");
        // A like is sent before the board opens, so the first row starts at 1 like.
        post(b, "Index_fabulous", "token=" + me.token + "&user_token=" + other.token);
        YiJianZhouBangActivity a = weeklyBoard(other);
        RecyclerView board = a.findViewById(R.id.recyclerView);
        assertEquals("1", text(board.getChildAt(0), R.id.tv_praise));
        assertEquals(R.drawable.fabulous, shownImage(board, 0, R.id.iv_praise));

        board.getChildAt(0).findViewById(R.id.iv_praise).performClick();
        // A second tap takes the like back, bringing the count to 0, showing the unliked icon and
        // a toast.
        waitFor(() -> text(board.getChildAt(0), R.id.tv_praise).equals("0"));
        assertEquals(R.drawable.ic_dongtai_dianzan, shownImage(board, 0, R.id.iv_praise));
        assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeekWithNoRunsShowsItsDatesAndNoDays() throws Exception {
        run(me, 3200, "210", 1800);
        RecentlyActivity a = Robolectric.buildActivity(RecentlyActivity.class).setup().get();
        LocalDate today = LocalDate.now();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The header spans today minus 6 to today, and the one run gives a single day item.
        waitFor(() -> text(a, R.id.tv_data).equals(today.minusDays(6).format(MONTH_DAY) + "-" + today.format(MONTH_DAY))
                && list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        // iv_DataA steps back one week, to today minus 13 through today minus 7, where there are
        // no runs.
        a.findViewById(R.id.iv_DataA).performClick();
        waitFor(() -> text(a, R.id.tv_data).equals(
                today.minusDays(13).format(MONTH_DAY) + "-" + today.minusDays(7).format(MONTH_DAY)));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("日平均：0分钟", text(a, R.id.tv_pingjun));
    }

    @Test
    public void vitalityShowsThePointsRunsEarnedAndTheRule() throws Exception {
        run(me, 3200, "210", 1800);
        VitalityActivity a = fromTab(3, R.id.healthData, VitalityActivity.class);
        RecyclerView list = a.findViewById(R.id.recycler);
        // The 3.2 km run earns 40 vitality points and one list entry; the consumed figure is the
        // run's 210 kcal.
        waitFor(() -> text(a, R.id.tv_huolizhi).equals("40") && list.getChildCount() == 1);
        assertEquals("210", text(a, R.id.tv_xiaohao));
        assertEquals("40", text(a, R.id.tv_huoqu));
        assertEquals("完成运动3.2公里", text(list.getChildAt(0), R.id.tv_tilte));
        assertEquals("+40", text(list.getChildAt(0), R.id.tv_num));
        assertEquals(LocalDate.now().format(MONTH_DAY), text(list.getChildAt(0), R.id.tv_time));

        a.findViewById(R.id.tv_rule).performClick();
        Intent rule = shadowOf(a).getNextStartedActivity();
        HuoQuRuleActivity r = Robolectric.buildActivity(HuoQuRuleActivity.class, rule).setup().get();
        assertTrue(text(r, R.id.tv_rule).contains("每跑满1公里"));
    }

    @Test
    public void vitalityThatDoesNotComeLeavesTheScreenOpen() {
        // A token the backend does not know makes the vitality load fail; the rule link gaining
        // its listener is the sign that the screen has finished setting up.
        MyApplication.getInstance().userBean.setToken("gone");
        VitalityActivity a = Robolectric.buildActivity(VitalityActivity.class).setup().get();
        waitFor(() -> a.findViewById(R.id.tv_rule).hasOnClickListeners());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void healthDataRecordsHeightAndWeight() {
        HealthDataActivity a = fromTab(3, R.id.ll_vitality, HealthDataActivity.class);
        a.findViewById(R.id.rl_height).performClick();
        // Picks index 175 - 60 = 115 in the height wheel, which the screen saves as 175cm.
        pick("确定", 175 - 60);
        waitFor(() -> "身高保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("175cm", me.height);
        assertEquals("175cm", text(a, R.id.tv_height));

        a.findViewById(R.id.rl_weight).performClick();
        // Index 70 - 20 = 50 in the weight wheel is saved as 70kg, and the weight chart is redrawn
        // with it.
        pick("确定", 70 - 20);
        waitFor(() -> "体重保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("70kg", me.weight);
        waitFor(() -> drawn(a.findViewById(R.id.lineChartView_right)).contains("70"));
    }

    @Test
    public void theBmiChartShowsWeightOverHeightSquared() throws Exception {
        // w_type 1 writes the height and w_type 2 the weight, in the same form the health screen
        // saves.
        post(b, "Ucenter_writeIn", "token=" + me.token + "&w_type=1&shape=175cm");
        post(b, "Ucenter_writeIn", "token=" + me.token + "&w_type=2&shape=70kg");
        HealthDataActivity a = Robolectric.buildActivity(HealthDataActivity.class).setup().get();
        LineChart03View weight = a.findViewById(R.id.lineChartView_right);
        // The BMI chart is the first child of the first child of the horizontal scroll view.
        View bmi = ((ViewGroup) ((ViewGroup) a.findViewById(R.id.horizontalScrollViewBMI)).getChildAt(0)).getChildAt(0);
        // 70 / 1.75² = 22.86, drawn as 22.9.
        waitFor(() -> drawn(weight).contains("70") && drawn(bmi).contains("22.9"));
        assertTrue(drawn(bmi).contains(LocalDate.now().format(MONTH_DAY)));
        assertEquals("175cm", text(a, R.id.tv_height));
    }
}

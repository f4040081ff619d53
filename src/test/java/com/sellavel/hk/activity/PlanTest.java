/*
 * Walks the training-plan screens end to end against an in-process backend. The flows covered are
 * browsing and reading plans, adopting one through its confirm dialog, replacing a plan already
 * running, sending today's session to the treadmill and giving a plan up. Each test signs a user
 * in and may seed the backend's active-plan map through adopt. It then opens a screen, follows
 * each activity a click starts through the shared Screens helpers, and waits for asynchronous
 * loads before asserting. Outcomes are checked both on screen and in the backend's PlanArea state,
 * and tearDown closes all screens before stopping the backend.
 */
package com.sellavel.hk.activity;

import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.bind;
import static com.sellavel.hk.activity.Screens.closeAll;
import static com.sellavel.hk.activity.Screens.confirm;
import static com.sellavel.hk.activity.Screens.dialogWith;
import static com.sellavel.hk.activity.Screens.next;
import static com.sellavel.hk.activity.Screens.open;
import static com.sellavel.hk.activity.Screens.row;
import static com.sellavel.hk.activity.Screens.rows;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellavel.hk.R;
import com.sellavel.hk.wheel.MainActivity;

import backend.Backend;
import backend.PlanArea;
import backend.TreadmillArea;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Training plans: browse, read and adopt one; follow my plan. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    private Backend b;
    private User me;

    @Before
    public void setUp() {
        b = Backend.start();
        me = signIn(b, "小明");
    }

    @After
    public void tearDown() {
        // Screens are closed before the backend they load from is stopped.
        closeAll();
        b.stop();
    }

    /**
     * Seeds an adopted plan directly in the backend, keyed by the user's uid and starting today.
     * The put replaces any plan the user already had, and the returned object is the one stored,
     * so tests can read its status later.
     */
    static PlanArea.Active adopt(Backend b, User u, String pid) {
        PlanArea.Active plan = new PlanArea.Active();
        plan.pid = pid;
        plan.start = LocalDate.now();
        PlanArea.of(b).active.put(u.uid, plan);
        return plan;
    }

    @Test
    public void browsePlansReadOneAndAdoptIt() {
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.ll_plan).performClick();
        AllPlanRunActivity plans = next(home, AllPlanRunActivity.class);
        // The header shows one plan's title and the recycler lists two more; both are waited for
        // because they load asynchronously.
        waitFor(() -> text(plans, R.id.tv_title).equals("3天减脂跑"));
        RecyclerView others = plans.findViewById(R.id.recycler);
        waitFor(() -> rows(others) == 2);
        assertEquals("| 3560人参加", text(row(others, 0), R.id.tv_peoplenum));

        plans.findViewById(R.id.plan_details).performClick();
        NewPlanDetails details = next(plans, NewPlanDetails.class);
        waitFor(() -> text(details, R.id.class_text1).equals("3天减脂跑"));
        assertEquals(" · 想减脂塑形的跑者", text(details, R.id.tv_shiyong));
        RecyclerView days = details.findViewById(R.id.recycler);
        // The chosen plan has three days, and the third row shows that day's distance.
        waitFor(() -> rows(days) == 3);
        assertEquals("3.5公里", text(row(days, 2), R.id.tv_licheng));

        details.findViewById(R.id.use_this_plan).performClick();
        // dialogWith finds the open dialog by a view id it contains; the plain confirm id is the
        // one shown when no plan is active.
        Dialog use = dialogWith(R.id.confirm);
        assertEquals("3天减脂跑", text(use.getWindow().getDecorView(), R.id.dialog_title));
        use.findViewById(R.id.confirm).performClick();
        MyPlanActivity mine = next(details, MyPlanActivity.class);
        // Adopting the header plan stores pid 1 as the user's active plan and moves on to the
        // my-plan screen.
        assertEquals("1", PlanArea.of(b).active.get(me.uid).pid);
        waitFor(() -> text(mine, R.id.tv_title_name).equals("热身慢跑"));
    }

    @Test
    public void adoptingAPlanWhileOneRunsReplacesIt() {
        // The user already follows plan 2 before opening plan 3's details.
        adopt(b, me, "2");
        NewPlanDetails details = open(NewPlanDetails.class, new Intent().putExtra("runId", "3")
                .putExtra("mypid", "2").putExtra("tui", "2"));
        waitFor(() -> text(details, R.id.class_text1).equals("10公里进阶"));
        details.findViewById(R.id.use_this_plan).performClick();
        // With a plan already active, the dialog carries confirm2 instead of confirm, and
        // confirming replaces plan 2 with plan 3.
        dialogWith(R.id.confirm2).findViewById(R.id.confirm2).performClick();
        next(details, MyPlanActivity.class);
        assertEquals("3", PlanArea.of(b).active.get(me.uid).pid);
    }

    @Test
    public void aPlanWhoseDetailsFailCanStillBeSharedAndUsed() {
        // The backend has no plan 99, so its details fail to load.
        NewPlanDetails details = open(NewPlanDetails.class, new Intent().putExtra("runId", "99"));
        details.findViewById(R.id.rl_fenxiang).performClick();
        // Sharing still opens a chooser, and its first item can be clicked without error.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        details.findViewById(R.id.use_this_plan).performClick();
        dialogWith(R.id.confirm).findViewById(R.id.confirm).performClick();
        // Using the plan still asks for confirmation, and the backend's refusal arrives as a
        // toast.
        waitFor(() -> "计划不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followMyPlanSendTodaysRunAndGiveUp() {
        bind(b, me);
        PlanArea.Active plan = adopt(b, me, "1");
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.ll_plan).performClick();
        MyPlanActivity mine = next(home, MyPlanActivity.class);
        waitFor(() -> text(mine, R.id.tv_title_name).equals("热身慢跑"));
        // Nothing is done yet: 0% and day 1 of a plan adopted today.
        assertEquals("0%", text(mine, R.id.tv_progress));
        assertEquals("2公里", text(mine, R.id.tv_gongli));
        assertEquals("第1天", text(mine, R.id.tv_data_time));

        mine.findViewById(R.id.use_this_equipment).performClick();
        Dialog sent = dialogWith(R.id.dialog_title1);
        assertEquals("方案已传送至跑步机", text(sent.getWindow().getDecorView(), R.id.dialog_title1));
        // The send updates the first day's status on the very object adopt returned.
        assertEquals("3", plan.status.get(0));
        sent.findViewById(R.id.iv_close).performClick();
        // Once the plan is sent, the same button is relabelled, and the next click on it opens the
        // running screen.
        assertEquals("跑步数据", text(mine, R.id.use_this_equipment));

        mine.findViewById(R.id.use_this_equipment).performClick();
        RunProcessActivity run = next(mine, RunProcessActivity.class);
        waitFor(() -> text(run, R.id.tv_state).equals("跑步中"));
        assertEquals("计划跑", text(run, R.id.tv_title));

        // Moves the treadmill session's start back 15 minutes so the backend counts day 1 as done:
        // one of three days is 33%.
        TreadmillArea.session(b, me.uid).start -= 15 * 60_000;
        mine.findViewById(R.id.progress_details).performClick();
        SetMyPlanActivity progress = next(mine, SetMyPlanActivity.class);
        waitFor(() -> text(progress, R.id.tv_percent).equals("33%"));
        RecyclerView days = progress.findViewById(R.id.recycler);
        assertEquals("已完成", text(row(days, 0), R.id.tv_status));
        assertEquals("未开始", text(row(days, 1), R.id.tv_status));

        mine.findViewById(R.id.use_this_left).performClick();
        // Giving up an unfinished plan asks first, then returns home and removes the active plan.
        confirm("计划还未完成，现在就放弃？");
        next(mine, MainActivity.class);
        assertNull(PlanArea.of(b).active.get(me.uid));
    }

    @Test
    public void anUploadThatFailedCanBeSentAgain() {
        bind(b, me);
        PlanArea.Active plan = adopt(b, me, "1");
        MyPlanActivity mine = open(MyPlanActivity.class, new Intent().putExtra("pid", "1"));
        waitFor(() -> text(mine, R.id.tv_title_name).equals("热身慢跑"));
        // Removing the plan after the screen has loaded makes the send fail on the backend side.
        PlanArea.of(b).active.remove(me.uid);
        mine.findViewById(R.id.use_this_equipment).performClick();
        Dialog failed = dialogWith(R.id.dialog_title1);
        assertEquals("上传未成功", text(failed.getWindow().getDecorView(), R.id.dialog_title1));
        failed.findViewById(R.id.iv_close).performClick();
        // After the failure the send button stays visible, so it can be pressed again.
        assertTrue(mine.findViewById(R.id.use_this_equipment).isShown());

        PlanArea.of(b).active.put(me.uid, plan);
        mine.findViewById(R.id.use_this_equipment).performClick();
        // With the plan put back, the retry succeeds and updates day 1's status.
        waitFor(() -> "3".equals(plan.status.get(0)));
    }
}

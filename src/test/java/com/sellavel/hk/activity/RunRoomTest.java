/*
 * Exercises the run-room screens against an in-process backend. The flows covered are the lobby
 * and cancelling a reservation, creating a room within its limits, quick join, reserving, watching
 * and leaving rooms, hosting a room and sending it to the treadmill, a live race that ends on a
 * result screen, and the history of past rooms. Tests build rooms straight in the backend with
 * room, join and racing, using start times relative to now, then open screens and compare what
 * they show with the backend's RunRoomArea state. Race tests move the paused main looper clock by
 * hand, so each race ends at a known moment.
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
import static com.sellavel.hk.activity.Screens.pick;
import static com.sellavel.hk.activity.Screens.row;
import static com.sellavel.hk.activity.Screens.rows;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.register.AboutRunRoomActivity;
import com.sellavel.hk.wheel.MainActivity;

import backend.Backend;
import backend.RunRoomArea;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Run rooms: browse and cancel, create, join/reserve/watch, host, race, history. */
@RunWith(RobolectricTestRunner.class)
public class RunRoomTest {

    private Backend b;
    private User alice;
    private User bob;
    /**
     * Signed in last; me is the user every screen in these tests acts for, while alice and bob own
     * or join rooms.
     */
    private User me;

    @Before
    public void setUp() {
        // the live race screen animates its timer for the whole race: frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        b = Backend.start();
        alice = signIn(b, "alice");
        bob = signIn(b, "bob");
        me = signIn(b, "小明");
    }

    @After
    public void tearDown() {
        closeAll();
        b.stop();
    }

    /** A room of the owner that starts in the given minutes (negative: started that long ago). */
    static RunRoomArea.Room room(Backend b, User owner, int startsIn, int minutes, double km, int people) {
        RunRoomArea.Room room = new RunRoomArea.Room();
        room.id = b.store.nextId();
        // The display number is 200000 plus the store's next id, so each room gets its own.
        room.num = String.valueOf(200000 + room.id);
        room.owner = owner.uid;
        // The long literal keeps startsIn × 60000 from overflowing int; for example, -12 puts the
        // start 720000 ms in the past.
        room.begin = System.currentTimeMillis() + startsIn * 60_000L;
        room.runTime = minutes;
        room.km = km;
        room.people = people;
        RunRoomArea.of(b).rooms.put(room.id, room);
        // The owner always becomes member 1.
        join(room, owner);
        return room;
    }

    static RunRoomArea.Member join(RunRoomArea.Room room, User u) {
        RunRoomArea.Member m = new RunRoomArea.Member();
        m.uid = u.uid;
        // Members are numbered from 1 in join order, and nothing here stops the same user from
        // joining twice.
        m.no = room.members.size() + 1;
        room.members.add(m);
        return m;
    }

    /** The member has sent the room to the treadmill before the start. */
    static RunRoomArea.Member racing(RunRoomArea.Room room, User u) {
        RunRoomArea.Member m = join(room, u);
        m.runStatus = "2";
        // Synced at the start, so the member has been running since begin; tests that set syncedAt
        // to room.end() leave that member with no distance yet.
        m.syncedAt = room.begin;
        return m;
    }

    @Test
    public void browseRoomsAndCancelMyReservation() {
        // My reserved room starts in 10 minutes, and bob's room opens in 20.
        RunRoomArea.Room mine = room(b, alice, 10, 30, 3, 4);
        join(mine, me);
        room(b, bob, 20, 20, 5, 2);
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.ll_about_run).performClick();
        AboutRunActivity lobby = next(home, AboutRunActivity.class);
        RecyclerView list = lobby.findViewById(R.id.recycler);
        waitFor(() -> rows(list) == 2);
        assertEquals("bob", text(row(list, 0), R.id.tv_name));
        assertEquals("5km", text(row(list, 0), R.id.tv_mubiao));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.ll_MyRun).getVisibility());
        View myRoom = lobby.findViewById(R.id.ll_room_run);
        assertEquals("alice", text(myRoom, R.id.tv_name));
        assertEquals("邀约中", text(myRoom, R.id.tv_zhuangtai));

        lobby.findViewById(R.id.tv_cancel).performClick();
        confirm("是否取消预约？");
        // After confirming, the start button comes back, the panel hides and the backend room is
        // back to its owner alone.
        waitFor(() -> lobby.findViewById(R.id.ll_beginRun).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lobby.findViewById(R.id.ll_MyRun).getVisibility());
        assertEquals(1, mine.members.size());
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createARoom() {
        AboutRunActivity lobby = open(AboutRunActivity.class);
        lobby.findViewById(R.id.ll_found).performClick();
        // The lobby starts the create screen for a result; the test opens that screen itself with
        // the same intent and later hands the result back.
        Intent create = shadowOf(lobby).getNextStartedActivityForResult().intent;
        FoundRunActivity found = open(FoundRunActivity.class, create);
        waitFor(() -> text(found, R.id.tv_room).equals("房间ID：100001"));
        assertEquals("小明", text(found, R.id.tv_name));
        ((SeekBar) found.findViewById(R.id.progressBar)).setProgress(7);
        ((SeekBar) found.findViewById(R.id.progressBar2)).setProgress(4);
        // The distance bar moves in half-kilometre steps, so progress 7 shows 3.5.
        assertEquals("3.5", text(found, R.id.tv_mileage));
        found.findViewById(R.id.tv_found).performClick();
        // Creating a room finishes the screen with RESULT_OK.
        waitFor(found::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(found).getResultCode());

        RunRoomArea.Room room = RunRoomArea.current(b, me.uid);
        assertEquals(3.5, room.km, 0);
        assertEquals(4, room.people);
        // 30 minutes is what the room gets when the time bar is left alone.
        assertEquals(30, room.runTime);
        assertEquals(me.uid, room.owner);
        // Delivering the result lets the lobby refresh and show the new room in its panel.
        shadowOf(lobby).receiveResult(create, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.ll_MyRun).getVisibility());
    }

    @Test
    public void aRoomUnder1KmOrFor1PersonIsRefusedAndAnOldRoomCanBeCleared() {
        FoundRunActivity found = open(FoundRunActivity.class);
        SeekBar distance = found.findViewById(R.id.progressBar);
        SeekBar people = found.findViewById(R.id.progressBar2);
        // Progress 1 is 0.5 km, below the 1 km minimum.
        distance.setProgress(1);
        found.findViewById(R.id.tv_found).performClick();
        assertEquals("目标里程不能少于1公里", ShadowToast.getTextOfLatestToast());
        // Progress 2 is exactly 1 km and passes; a single person does not.
        distance.setProgress(2);
        people.setProgress(1);
        found.findViewById(R.id.tv_found).performClick();
        assertEquals("跑场不能少于2人", ShadowToast.getTextOfLatestToast());
        // Neither refusal stores a room.
        assertTrue(RunRoomArea.of(b).rooms.isEmpty());

        RunRoomArea.Room old = room(b, me, 30, 30, 3, 4);
        people.setProgress(2);
        found.findViewById(R.id.tv_found).performClick();
        confirm("是否清除已有跑场？");
        waitFor(() -> "已退出跑场".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing closes the old room and leaves me with no current room.
        assertTrue(old.closed);
        assertNull(RunRoomArea.current(b, me.uid));
    }

    @Test
    public void startTimeRollsOverTheHourAndMidnight() {
        TimeZone zone = TimeZone.getDefault();
        // a zone in which it is 20:59 now
        long day = 24 * 3600_000L;
        // The offset is 20:59 minus the current UTC time of day. Java's % keeps the sign of its
        // left side, so late in the UTC day the offset is negative: at 22:00 UTC it comes to -61
        // minutes.
        TimeZone.setDefault(new SimpleTimeZone((int) ((20 * 3600_000L + 59 * 60_000L - System.currentTimeMillis() % day) % day), "20:59"));
        try {
            FoundRunActivity found = open(FoundRunActivity.class);
            // The default start shown is one minute after the local 20:59.
            assertEquals("21:00", text(found, R.id.tv_time));
            found.findViewById(R.id.rl_time).performClick();
            pick("确定", 4, 0, 30); // 20, 21, 22, 23, 00, ...
            // Picking hour index 4 after 20:59 lands on 00:30 of the next day.
            assertEquals("00:30", text(found, R.id.tv_time));
            ((SeekBar) found.findViewById(R.id.progressBar)).setProgress(7);
            ((SeekBar) found.findViewById(R.id.progressBar2)).setProgress(4);
            found.findViewById(R.id.tv_found).performClick();
            waitFor(found::isFinishing);
            // From 20:59 to 00:30 is 3 h 31 min, or 211 minutes, give or take one.
            assertEquals(211, (RunRoomArea.current(b, me.uid).begin - System.currentTimeMillis()) / 60_000, 1);
        } finally {
            // The default zone is restored even when an assertion fails, so later tests keep the
            // real zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void reserveARoomByQuickJoinAndWatchARunningOne() {
        // alice's room is ten minutes away and has room for three.
        RunRoomArea.Room open = room(b, alice, 10, 30, 3, 3);
        QuickJoinActivity quick = open(QuickJoinActivity.class);
        waitFor(() -> quick.findViewById(R.id.ll_run_room).getVisibility() == View.VISIBLE);
        assertEquals("alice", text(quick, R.id.tv_name));
        quick.findViewById(R.id.ll_run_room).performClick();
        AboutRunRoomActivity room = next(quick, AboutRunRoomActivity.class);
        waitFor(() -> text(room, R.id.tv_runBottomA).equals("预约"));
        // Only the owner is in it yet: 1 of 3.
        assertEquals("1/3", text(room, R.id.tv_peopleNum));
        room.findViewById(R.id.tv_runBottomA).performClick();
        dialogWith(R.id.confirm).findViewById(R.id.confirm).performClick();
        waitFor(() -> text(room, R.id.tv_runBottomA).equals("同步跑步机"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // Reserving adds me as the second member.
        assertEquals(me.uid, open.members.get(1).uid);
        room.findViewById(R.id.rl_tuichu).performClick();
        confirm("是否退出跑场？");
        waitFor(room::isFinishing);
        // Leaving removes me again.
        assertEquals(1, open.members.size());

        // bob's room started five minutes ago, so it is already running.
        RunRoomArea.Room running = room(b, bob, -5, 30, 5, 3);
        AboutRunRoomActivity watch = open(AboutRunRoomActivity.class, new Intent().putExtra("run_id", "" + running.id)
                .putExtra("yuyue", "0").putExtra("full", "1").putExtra("jingxing", "1"));
        waitFor(() -> text(watch, R.id.tv_runBottomA).equals("去观战"));
        assertEquals("加入", text(watch, R.id.tv_runBottomB));
        watch.findViewById(R.id.tv_runBottomA).performClick();
        Intent spectate = shadowOf(watch).getNextStartedActivity();
        assertEquals(StartRunActivity.class.getName(), spectate.getComponent().getClassName());
        // Watching starts the live screen with isshebei set to 1 and joins nobody, so the room
        // keeps its single member.
        assertEquals("1", spectate.getStringExtra("isshebei"));
        assertEquals(1, running.members.size());
    }

    @Test
    public void hostMyRoomAndSendItToTheTreadmill() {
        bind(b, me);
        RunRoomArea.Room room = room(b, me, 10, 30, 3, 4);
        join(room, alice);
        F1MyRunRoomActivity host = open(F1MyRunRoomActivity.class, new Intent().putExtra("run_id", "" + room.id));
        waitFor(() -> text(host, R.id.tv_roomID).equals("ID : " + room.num));
        assertEquals("2/4", text(host, R.id.tv_peopleNum));
        RecyclerView members = host.findViewById(R.id.recycler);
        // Member rows follow join order: the owner first, then alice.
        assertEquals("alice", text(row(members, 1), R.id.tv_name));

        host.findViewById(R.id.tv_runBottomA).performClick();
        Dialog sent = dialogWith(R.id.dialog_title1);
        assertEquals("方案已传送至跑步机", text(sent.getWindow().getDecorView(), R.id.dialog_title1));
        // Sending sets the host's own member runStatus to 2, the value racing uses for a room sent
        // to the treadmill.
        assertEquals("2", room.members.get(0).runStatus);
        sent.findViewById(R.id.iv_close).performClick();
        // Once the room is sent, the same button is relabelled.
        assertEquals("进入跑场", text(host, R.id.tv_runBottomA));
    }

    @Test
    public void aRoomThatCannotBeLoadedSendsNothing() {
        // The backend has no room 999, so the page never loads.
        F1MyRunRoomActivity host = open(F1MyRunRoomActivity.class, new Intent().putExtra("run_id", "999"));
        host.findViewById(R.id.tv_runBottomA).performClick();
        // The press leaves the bottom panel visible and sends nothing.
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_run).getVisibility());
    }

    @Test
    public void quittingARoomLeavesIt() {
        RunRoomArea.Room waiting = room(b, alice, 10, 30, 3, 4);
        join(waiting, me);
        F1MyRunRoomActivity host = open(F1MyRunRoomActivity.class, new Intent().putExtra("run_id", "" + waiting.id));
        host.findViewById(R.id.rl_tuichu).performClick();
        confirm("是否退出跑场？");
        waitFor(host::isFinishing);
        // Quitting the waiting room drops me from its members.
        assertEquals(1, waiting.members.size());

        RunRoomArea.Room running = room(b, bob, -5, 6, 3, 4);
        RunRoomArea.Member racer = racing(running, me);
        StartRunActivity live = open(StartRunActivity.class, new Intent().putExtra("run_id", "" + running.id)
                .putExtra("isshebei", "2"));
        live.findViewById(R.id.rl_tuichu).performClick();
        confirm("是否退出跑场？");
        waitFor(live::isFinishing);
        assertTrue(racer.leftAt > 0);
        assertEquals("已退出跑场", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runLiveInARoomAndSeeTheResult() {
        // Started 12 minutes ago and 12 minutes long; moving begin forward by 4 s makes the race
        // end 4 s from now.
        RunRoomArea.Room room = room(b, alice, -12, 12, 3, 3);
        room.begin += 4000;
        RunRoomArea.Member racer = racing(room, me);
        StartRunActivity live = open(StartRunActivity.class, new Intent().putExtra("run_id", "" + room.id)
                .putExtra("isshebei", "2"));
        RecyclerView runners = live.findViewById(R.id.recyclerView);
        // Two rows: the owner alice, who never started, and me, racing.
        waitFor(() -> rows(runners) == 2);
        View first = row(runners, 0);
        assertEquals("No.01", text(first, R.id.tv_ranking));
        assertEquals("小明", text(first, R.id.tv_name));
        // At the 8 km/h noted in a later test, just under 12 minutes is about 1.6 km, which is 53%
        // of the 3 km target.
        assertEquals("完成53%", text(first, R.id.tv_bsifenbi));

        // Liking alice's row records my uid on her member in the backend.
        row(runners, 1).findViewById(R.id.rl_zan).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(room.members.get(0).likedBy.contains(me.uid));

        // Six seconds carry the clock past the race end 4 s away, so the result screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MissionActivity result = next(live, MissionActivity.class);
        assertEquals("53%", result.getIntent().getStringExtra("licheng"));
        waitFor(() -> text(result, R.id.tv_ranking).equals("目前排名第1"));
        assertEquals("任务未完成", text(result, R.id.tv_show1));
        assertEquals(1.6, Double.parseDouble(text(result, R.id.tv_mubiao)), 0.02);
        // The backend records me as having left once the result is shown.
        waitFor(() -> racer.leftAt > 0);
    }

    @Test
    public void anotherRunnerFinishingFirstEndsMyRaceUnfinished() {
        // The target is only 1 km, and the race has been running for 10 minutes.
        RunRoomArea.Room room = room(b, bob, -10, 30, 1, 3);
        racing(room, alice); // 10 minutes at 8 km/h: past 1 km, ranked first
        racing(room, me).syncedAt = room.end(); // no distance yet
        StartRunActivity live = open(StartRunActivity.class, new Intent().putExtra("run_id", "" + room.id)
                .putExtra("isshebei", "2"));
        // One second is enough: alice has already covered the distance, so the race ends at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MissionActivity result = next(live, MissionActivity.class);
        assertEquals("任务未完成", text(result, R.id.tv_show1));
    }

    @Test
    public void raceEndsWithMyRowOffScreen() {
        RunRoomArea.Room room = room(b, alice, -12, 12, 3, 12);
        room.begin += 4000;
        // Twelve places: alice, ten extra racers added straight to the store, then me, so my row
        // comes last in the live list.
        for (int i = 0; i < 10; i++) {
            racing(room, b.store.addUser("1390000" + i, "secret"));
        }
        racing(room, me).syncedAt = room.end(); // ranked last
        StartRunActivity live = open(StartRunActivity.class, new Intent().putExtra("run_id", "" + room.id)
                .putExtra("isshebei", "2"));
        // As in the earlier live race, the race ends 4 s after the screen opens and six seconds
        // pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MissionActivity result = next(live, MissionActivity.class);
        // My share is still reported, as 0%, when my row is not on screen.
        assertEquals("0%", result.getIntent().getStringExtra("licheng"));
    }

    @Test
    public void reviewRoomHistory() {
        // Started 40 minutes ago and 30 minutes long, so it ended 10 minutes ago and appears in
        // history.
        RunRoomArea.Room room = room(b, alice, -40, 30, 3, 3);
        racing(room, me);
        AthleticsRecordActivity history = open(AthleticsRecordActivity.class);
        ExpandableListView days = history.findViewById(R.id.listView);
        // History groups rooms by day, and this room makes the only group.
        waitFor(() -> days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter adapter = days.getExpandableListAdapter();
        // Builds the group's first child view straight from the adapter rather than finding it on
        // screen.
        View rec = adapter.getChildView(0, 0, true, null, days);
        assertEquals("ID: " + room.num, text(rec, R.id.tv_id));
        assertEquals("已结束", text(rec, R.id.tv_zhuangtai));

        rec.findViewById(R.id.ll_run_jilu).performClick();
        HistroyRecordActivity ranking = next(history, HistroyRecordActivity.class);
        RecyclerView list = ranking.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 2);
        View first = row(list, 0);
        assertEquals("NO.01", text(first, R.id.tv_paiming));
        assertEquals("小明", text(first, R.id.tv_name));
        assertEquals("3", text(first, R.id.tv_mubiao));
        // At 8 km/h, the 3 km target takes 22.5 minutes, shown as 22:30.
        assertEquals("22:30", text(first, R.id.tv_yongshi));
    }
}

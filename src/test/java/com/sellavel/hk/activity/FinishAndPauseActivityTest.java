/*
 * Drives the outdoor run screen under Robolectric against an in-process backend. setUp signs a
 * runner in, grants the location and wake-lock permissions and enables the shadow GPS provider.
 * Each test then opens the screen, starts the run, feeds simulated fixes and moves the main
 * looper's clock by hand. Order matters: a test must wait until the screen has loaded the runner's
 * weight, and after each fix it must wait until the map reports that fix, so the next clock step
 * counts it. Time passes only through runFor, which keeps the clock, distance and calorie readouts
 * exact. tearDown clears the signed-in user and stops the backend.
 */
package com.sellavel.hk.activity;

import static com.sellavel.hk.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Polyline;
import com.sellavel.hk.R;
import com.sellavel.hk.TestUtil;
import com.sellavel.hk.utils.Distance2meter;
import com.sellavel.hk.wheel.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.Backend;
import backend.RunArea;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class FinishAndPauseActivityTest {
    // 0.009 degrees of latitude: 1000.75 m along a meridian (earth radius 6371 km)
    private static final double STEP = 0.009;

    private Backend b;
    /**
     * The signed-in runner; tests set its weight before the screen opens, and its uid is used to
     * find the uploaded run.
     */
    private User runner;
    /**
     * Shadow of the system location manager: setUp enables its GPS provider, and fix() pushes
     * simulated locations through it.
     */
    private ShadowLocationManager gps;

    @Before
    public void setUp() {
        // each drawn frame moves the clock on by the frame delay, so that the run's one-second clock falls behind
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        b = Backend.start();
        runner = Screens.signIn(b, "阿跑");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WAKE_LOCK);
        gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        // Drops the user held on the application instance before stopping the backend that served
        // it.
        MyApplication.getInstance().userBean = null;
        b.stop();
    }

    /** Opens the screen and waits for the runner's weight. */
    private FinishAndPauseActivity open() {
        return weighed(Robolectric.buildActivity(FinishAndPauseActivity.class).setup().get());
    }

    private static FinishAndPauseActivity weighed(final FinishAndPauseActivity a) {
        // Polls the activity's private field named weight by reflection, and the screen counts as
        // ready only once it is non-null; every test using this depends on that field keeping its
        // name.
        TestUtil.waitFor(() -> ReflectionHelpers.getField(a, "weight") != null);
        return a;
    }

    /** Hands the GPS a fix and waits until the screen has shown it on the map. */
    private void fix(FinishAndPauseActivity a, final double lat, double lng) {
        // 20 m is the accuracy a fix reports by default; preciseFixesAreCounted passes 5 m
        // instead.
        fix(a, lat, lng, 20f);
    }

    private void fix(FinishAndPauseActivity a, final double lat, double lng, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        // Stamps the fix with the current simulated elapsed time, the same clock that runFor
        // advances.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(l);
        final AMap map = map(a);
        // Latitude is compared exactly, so the wait ends only when the map's location is this fix
        // and not an earlier one; each fix in these tests changes the latitude, which lets the
        // check tell them apart.
        TestUtil.waitFor(() -> map.getMyLocation() != null && map.getMyLocation().getLatitude() == lat);
    }

    private static AMap map(FinishAndPauseActivity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }

    private static void runFor(double seconds) {
        // Advances the main looper's simulated clock and runs every message due by then; the
        // product is truncated to whole milliseconds, so 30.5 becomes 30500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    @Test
    public void outdoorRunWithPauseIsTimedDrawnAndUploaded() {
        // Set before the screen opens; 60 kg feeds the calorie figures checked below.
        runner.weight = "60";
        FinishAndPauseActivity a = weighed(TestUtil.fromTab(0, R.id.goto_start_run, FinishAndPauseActivity.class));
        a.findViewById(R.id.tv_begin).performClick();
        // Starting the run relabels the same button, and the later clicks on it pause and resume.
        assertEquals("暂停", text(a.getWindow().getDecorView(), R.id.tv_begin));
        fix(a, 31.0, 121.0);
        runFor(30.5); // the clock ticks each second from the start: end each stretch between two ticks
        // One STEP north of the first fix adds 1000.75 m, which the screen shows rounded as 1.00
        // km.
        fix(a, 31.0 + STEP, 121.0);
        runFor(30);
        View screen = a.getWindow().getDecorView();
        // 30.5 s plus 30 s is 60.5 s, so 60 one-second ticks have fired.
        assertEquals("00:01:00", text(screen, R.id.time));
        assertEquals("1.00", text(screen, R.id.distance));
        assertEquals("1.00", text(screen, R.id.speed)); // km a minute
        assertEquals("63.05", text(screen, R.id.tv_daka)); // 1.00075 km x 60 kg x 1.05

        a.findViewById(R.id.tv_begin).performClick(); // pause: the clock stops
        runFor(30);
        assertEquals("00:01:00", text(screen, R.id.time));
        a.findViewById(R.id.tv_begin).performClick(); // go on
        runFor(30);
        fix(a, 31.0 + 2 * STEP, 121.0);
        runFor(30.5);
        // Resumed for 30 s plus 30.5 s: 60 more ticks give 120 s in all, and the second STEP
        // brings the distance to 2001.5 m, shown as 2.00.
        assertEquals("00:02:00", text(screen, R.id.time));
        assertEquals("2.00", text(screen, R.id.distance));

        AMap map = map(a);
        // The first marker is the start, placed at the first fix.
        assertEquals("出发", map.getMarkers().get(0).getTitle());
        assertEquals(31.0, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        List<Polyline> lines = map.getPolylines();
        // The newest polyline is the segment between the last two fixes, and both fixes come after
        // the resume.
        Polyline last = lines.get(lines.size() - 1);
        assertEquals(Color.RED, last.getColor());
        assertEquals(31.0 + STEP, last.getPoints().get(0).latitude, 1e-9);
        assertEquals(31.0 + 2 * STEP, last.getPoints().get(1).latitude, 1e-9);

        // Ending the run hides the live readouts and opens a summary dialog.
        a.findViewById(R.id.tv_end).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rl_all).getVisibility());
        View dialog = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_gongli).getRootView();
        assertEquals("2.00", text(dialog, R.id.tv_gongli));
        assertEquals("00:02:00", text(dialog, R.id.tv_time));
        // 126.10 is twice the 63.05 shown after the first kilometre.
        assertEquals("126.10", text(dialog, R.id.tv_kcal_ka));
        assertEquals("阿跑", text(dialog, R.id.tv_name));

        // Confirming closes the screen and uploads the run; the upload lands asynchronously, which
        // is why the test waits for the stored run.
        dialog.findViewById(R.id.tv_runBottomA).performClick();
        assertTrue(a.isFinishing());
        TestUtil.waitFor(() -> RunArea.runs(b.store, runner.uid).size() == 1);
        RunArea.Run run = RunArea.runs(b.store, runner.uid).get(0);
        // Stored as 2000 m, matching the 2.00 km shown, not the 2001.5 m the two steps measure.
        assertEquals(2000.0, run.metres, 1e-9);
        assertEquals(120, run.seconds);
        assertEquals(126.10, run.kcal, 1e-9);
        assertEquals(3, run.type);
    }

    @Test
    public void kcalUsesTheRunnersWeightInWholeKilos() {
        runner.weight = "72.6kg"; // as the health screen stores it
        FinishAndPauseActivity a = open();
        a.findViewById(R.id.tv_begin).performClick();
        fix(a, 31.0, 121.0);
        // Nine seconds, then one and a half, so the stretch ends between two ticks, as in the
        // first test.
        runFor(9);
        fix(a, 31.0 + STEP, 121.0);
        runFor(1.5);
        // Rounding 72.6 kg up to 73 gives 76.71; cutting it down to 72 would give 75.66.
        assertEquals("76.71", text(a.getWindow().getDecorView(), R.id.tv_daka)); // 1.00075 km x 73 kg x 1.05
    }

    @Test
    public void preciseFixesAreCounted() {
        FinishAndPauseActivity a = open();
        a.findViewById(R.id.tv_begin).performClick();
        fix(a, 31.0, 121.0, 5f);
        runFor(5);
        fix(a, 31.0 + STEP, 121.0, 5f);
        // Fixes that report 5 m accuracy still add the full step to the distance.
        assertEquals("1.00", text(a.getWindow().getDecorView(), R.id.distance));
    }

    @Test
    public void clockRunsWhileTheWeightIsUnknown() {
        MyApplication.getInstance().userBean = null; // signed out: the profile brings no weight
        // Opened without weighed, since no weight arrives to wait for.
        FinishAndPauseActivity a = Robolectric.buildActivity(FinishAndPauseActivity.class).setup().get();
        a.findViewById(R.id.tv_begin).performClick();
        runFor(2.5);
        // 2.5 s of running gives two ticks, and the calorie readout stays at zero while the clock
        // keeps going.
        assertEquals("00:00:02", text(a.getWindow().getDecorView(), R.id.time));
        assertEquals("0.00", text(a.getWindow().getDecorView(), R.id.tv_daka));
    }

    @Test
    public void closingTheScreenStopsTheClock() {
        ActivityController<FinishAndPauseActivity> screen = Robolectric.buildActivity(FinishAndPauseActivity.class).setup();
        FinishAndPauseActivity a = weighed(screen.get());
        a.findViewById(R.id.tv_begin).performClick();
        runFor(1.5);
        // Takes the screen through pause, stop and destroy while the run is still going.
        screen.pause().stop().destroy();
        // After destroy the handler must hold no pending message whose what-value is 1.
        assertFalse(a.handler.hasMessages(1));
    }

    @Test
    public void distanceBetweenFixesFollowsTheEarthsCurve() {
        // the app passes longitude before latitude
        assertEquals(111195, Distance2meter.getDistance(121.0, 0.0, 121.0, 1.0), 5);
        // At latitude 60 a degree of longitude shrinks by cos 60° = 0.5, giving about 55597 m.
        assertEquals(55597, Distance2meter.getDistance(10.0, 60.0, 11.0, 60.0), 5);
        // Identical points give exactly zero.
        assertEquals(0, Distance2meter.getDistance(10.0, 60.0, 10.0, 60.0), 1e-9);
    }

    @Test
    public void failedFixIsToldAndMovesNothing() {
        // With both the GPS and network providers disabled, no fix can be obtained.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        FinishAndPauseActivity a = open();
        a.findViewById(R.id.tv_begin).performClick();
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Once the run is started, the screen reports the failed location as a toast.
        assertEquals("定位失败,", ShadowToast.getTextOfLatestToast());
        runFor(5);
        assertEquals("0.00", text(a.getWindow().getDecorView(), R.id.distance));
        // No start marker is placed and the distance stays at zero.
        assertTrue(map(a).getMarkers().isEmpty());
    }
}

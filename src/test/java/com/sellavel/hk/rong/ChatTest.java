/*
 * Robolectric tests of chat against a fresh Backend per test. They cover opening a private chat
 * from another runner's profile and finding it in the message centre, and sending a place through
 * ShapeAddress with a shadowed Geocoder and a simulated GPS fix. They also cover the pinyin order
 * of the contact list, the SideBar letter jump and PinyinComparator's order. The helpers at the
 * end build the activity an Intent names, walk view trees for text or a ListView, find a row by
 * text and send touch events.
 */
package com.sellavel.hk.rong;

import static com.sellavel.hk.TestUtil.find;
import static com.sellavel.hk.TestUtil.nextStarted;
import static com.sellavel.hk.TestUtil.post;
import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.sellavel.hk.R;
import com.sellavel.hk.activity.ChatActivity;
import com.sellavel.hk.activity.LoginActivity;
import com.sellavel.hk.activity.OtherHomePageActivity;
import com.sellavel.hk.adapter.Friends;
import com.sellavel.hk.utils.PinyinComparator;
import com.sellavel.hk.view.SideBar;

import backend.Backend;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;

/** Private chat, the message centre, sending and viewing a place, the contact list. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private Backend b;
    private User me;

    @Before
    public void setUp() {
        b = Backend.start();
        // me is only added to the store, not signed in; each test signs in as it needs, through
        // the login screen or signIn.
        me = b.store.addUser("13800000001", "secret1");
        me.nickname = "小明";
    }

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void chatWithARunnerFromTheirProfileThenFindItInTheMessageCentre() {
        User other = b.store.addUser("13800000002", "pw");
        other.nickname = "阿强";
        // Signs in through the login screen with the stored password; the screen started after
        // login is only consumed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(me.mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        nextStarted(login);

        // The other runner's profile is opened by their token, and its message button starts the
        // chat.
        OtherHomePageActivity profile = Robolectric.buildActivity(OtherHomePageActivity.class,
                new Intent().putExtra("token", other.token)).setup().get();
        waitFor(() -> "阿强".equals(text(profile, R.id.tv_name)));
        profile.findViewById(R.id.ll_messige).performClick();
        ConversationActivity chat = start(nextStarted(profile));
        // The chat screen must show the other runner's nickname somewhere in its view tree.
        assertTrue(texts(chat.getWindow().getDecorView()).contains("阿强"));

        // The message centre, built after the chat was opened, lists that conversation; clicking
        // it opens a conversation URI whose targetId is the other user's uid.
        RongMessageActivity centre = Robolectric.buildActivity(RongMessageActivity.class).setup().get();
        ListView conversations = list(centre.getWindow().getDecorView());
        int row = rowOf(conversations, "阿强");
        conversations.performItemClick(null, row, row);
        assertEquals(String.valueOf(other.uid), nextStarted(centre).getData().getQueryParameter("targetId"));
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void sendMyPlaceInAChatThenViewIt() {
        // Both location permissions are granted before any screen asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Context app = RuntimeEnvironment.getApplication();
        // Opens a chat with target 902 from the application context, so the started Intent is read
        // from the application, not from an activity.
        RongIM.getInstance().startPrivateChat(app, "902", "阿强");
        ConversationActivity chat = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The location button is found by its label 位置 rather than by an id.
        find(chat.getWindow().getDecorView(), "位置").performClick();
        ShapeAddress pick = start(nextStarted(chat));
        // A GPS fix at 22.54, 113.95, stamped with the current time and fed to the picker's
        // LocationManager.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) pick.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        MapView map = (MapView) pick.findViewById(R.id.task_map);
        // The map camera gets a target only after the fix is used, so the send button is pressed
        // after that.
        waitFor(() -> map.getMap().getCameraPosition().target != null);
        // Sending finishes the picker, and the message then appears in the chat with the geocoded
        // street.
        pick.findViewById(R.id.btn_main_right).performClick();
        assertTrue(pick.isFinishing());

        ListView messages = list(chat.getWindow().getDecorView());
        // A place message is labelled [位置] followed by the street from PlaceGeocoder.
        int row = rowOf(messages, "[位置] 深圳市南山区科苑路");
        // Unlike the conversation list, this click is given a real row view built by getView.
        messages.performItemClick(messages.getAdapter().getView(row, null, messages), row, row);
        ShapeAddress view = start(nextStarted(chat));
        // Viewing a place opens the same ShapeAddress screen, which draws one marker titled with
        // the street at the sent coordinates and hides the send button.
        waitFor(() -> !((MapView) view.findViewById(R.id.task_map)).getMap().getMarkers().isEmpty());
        Marker marker = ((MapView) view.findViewById(R.id.task_map)).getMap().getMarkers().get(0);
        assertEquals("深圳市南山区科苑路", marker.getTitle());
        assertEquals(22.54, marker.getPosition().latitude, 1e-9);
        assertEquals(113.95, marker.getPosition().longitude, 1e-9);
        assertEquals(View.GONE, view.findViewById(R.id.btn_main_right).getVisibility());
    }

    @Test
    public void noPlaceIsSentWithoutAFix() {
        // With no fix yet, the send button leaves the picker open.
        ShapeAddress waiting = Robolectric.buildActivity(ShapeAddress.class).setup().get();
        waiting.findViewById(R.id.btn_main_right).performClick();
        assertFalse(waiting.isFinishing());

        LocationManager locations = (LocationManager) waiting.getSystemService(Context.LOCATION_SERVICE);
        // With location turned off in the shadow LocationManager, a new picker gets no fix, and
        // its send button still does nothing.
        shadowOf(locations).setLocationEnabled(false);
        ShapeAddress failed = Robolectric.buildActivity(ShapeAddress.class).setup().get();
        // Runs all queued main-thread work, so whatever the picker queued on start has run before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        failed.findViewById(R.id.btn_main_right).performClick();
        assertFalse(failed.isFinishing());
    }

    @Test
    public void theContactListIsSortedByPinyinAndTheLetterBarJumpsToALetter() throws Exception {
        String[] names = {"张三", "Bob", "8号跑者", "李四", "阿强", "陈晨", "王五", "赵六", "钱七", "孙八", "周九",
                "吴十", "郑一", "冯二", "Lucy", "马跑跑"};
        // The signed-in follower follows each of the sixteen users added below.
        User follower = signIn(b, "小明");
        for (int i = 0; i < names.length; i++) {
            // Mobiles run from 13900000010 to 13900000025, one per name.
            User u = b.store.addUser("139000000" + (10 + i), "pw");
            u.nickname = names[i];
            post(b, "Circle_focus", "token=" + follower.token + "&uid=" + u.uid);
        }
        ChatActivity contacts = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.lv_frag3_friends);
        // Follows load asynchronously; the list is ready once it holds all sixteen.
        waitFor(() -> list.getAdapter().getCount() == names.length);
        List<String> order = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            order.add(((Friends) list.getAdapter().getItem(i)).getName());
        }
        // Ordered by first letter, Chinese names by pinyin: 阿强 A, Bob B, 陈晨 C, 冯二 F, then 李四 and
        // Lucy under L, with the digit-led name last.
        assertEquals(Arrays.asList("阿强", "Bob", "陈晨", "冯二", "李四", "Lucy", "马跑跑", "钱七", "孙八", "王五",
                "吴十", "张三", "赵六", "郑一", "周九", "8号跑者"), order);
        // Row 4 is the first L, so it shows the letter header; row 5, Lucy, shares L and hides it.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("L", text(row, R.id.tv_letter));
        assertEquals(View.GONE, list.getAdapter().getView(5, null, list).findViewById(R.id.tv_letter).getVisibility());

        SideBar bar = (SideBar) contacts.findViewById(R.id.sideBar);
        // The middle of slot 11 of SideBar.LETTERS, taking the bar as equal-height slots; the test
        // expects that slot to be L.
        float lY = bar.getHeight() * (11.5f / SideBar.LETTERS.length);
        // Touching a letter shows it in the alert text and scrolls the list to the first friend
        // under it, here row 4.
        touch(bar, MotionEvent.ACTION_DOWN, lY);
        TextView alert = (TextView) contacts.findViewById(R.id.alertText);
        assertEquals("L", alert.getText().toString());
        assertEquals(View.VISIBLE, alert.getVisibility());
        waitFor(() -> list.getFirstVisiblePosition() == 4);
        // Lifting the finger hides the alert as INVISIBLE rather than GONE.
        touch(bar, MotionEvent.ACTION_UP, lY);
        assertEquals(View.INVISIBLE, alert.getVisibility());
    }

    @Test
    public void namesStartingWithALetterComeBeforeAllOthers() {
        // Names led by an underscore, a Chinese character, nothing at all, a digit, and Latin
        // letters in both cases.
        List<Friends> friends = new ArrayList<>();
        for (String name : new String[]{"_跑团", "周末", "", "9公里", "ann", "阿明", "Zed"}) {
            friends.add(new Friends(name));
        }
        Collections.sort(friends, new PinyinComparator());
        List<String> order = new ArrayList<>();
        for (Friends f : friends) {
            order.add(f.getName());
        }
        // Letter-led names come first, sorted by the pinyin of a Chinese name or the letters of a
        // Latin one.
        assertEquals(Arrays.asList("阿明", "ann", "Zed", "周末"), order.subList(0, 4));
        // The empty name, the digit-led name and the underscore-led name follow in that order; the
        // last one gets # as its first pinyin.
        assertEquals(Arrays.asList("", "9公里", "_跑团"), order.subList(4, 7));
        assertEquals("#", friends.get(6).getFirstPinYin());
    }

    /** The address lookup of a place: one street. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * isPresent returning true tells callers that a geocoder is available. getFromLocation
         * ignores the coordinates and maxResults and always returns one Chinese-locale address.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "深圳市南山区科苑路");
            return Collections.singletonList(address);
        }
    }

    /**
     * Builds and sets up the activity that the Intent names; an Intent without a component is
     * built as ConversationActivity.
     */
    private static <T extends Activity> T start(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) (intent.getComponent() != null ? classOf(intent.getComponent().getClassName())
                : ConversationActivity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Turns a missing class into an AssertionError, so the test fails without needing a checked
     * exception.
     */
    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first row whose item's String.valueOf contains the text, so matching depends on
     * the item's toString; no match fails the test.
     */
    private static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Collects the text of every TextView in the tree, depth first, one per line; buttons and edit
     * fields count too, being TextViews.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Depth-first search for the first ListView in the tree; returns null when there is none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = list(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends one touch at the view's horizontal centre and the given y, and recycles the event
     * after dispatch because obtain takes it from a pool.
     */
    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}

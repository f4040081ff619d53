/*
 * Robolectric tests that drive the Discover tab of MainActivity and the article, search, class and
 * bookmark screens against a Backend started fresh for each test. They check views, toasts, and
 * FindArea's record of bookmarks and searches. Every test except the signed-out one signs in
 * first. Later screens are reached with nextScreen. Rows are read by adapter position through
 * row(), which gives null until the holder is bound, so reads are wrapped in waitFor.
 */
package com.sellavel.hk.fragment;

import static com.sellavel.hk.TestUtil.fromTab;
import static com.sellavel.hk.TestUtil.nextScreen;
import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.ClassItemActivity;
import com.sellavel.hk.activity.ClassRoomMyCanyuActivity;
import com.sellavel.hk.activity.ClassroomFragment2Activity;
import com.sellavel.hk.activity.CollectActivity;
import com.sellavel.hk.activity.ConsultDetailsActivity;
import com.sellavel.hk.activity.F2SeekActivity;
import com.sellavel.hk.activity.H5Activity;
import com.sellavel.hk.wheel.MainActivity;

import backend.Backend;
import backend.FindArea;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** The Discover tab: news and bookmarks, search with history, classes, my bookmarks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DiscoverTest {

    /**
     * Replaced in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private Backend b;

    @Before
    public void setUp() {
        b = Backend.start();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void readNewsBookmarkOneAndOpenABanner() {
        User u = signIn(b, "小明");
        MainActivity main = discoverTab();
        // The news list sits inside a pull-to-load wrapper, so inner() digs out the RecyclerView.
        RecyclerView list = inner(main.findViewById(R.id.recycler_message));
        // Row 1 is the article that is bookmarked below; its bookmark count starts at "0".
        waitFor(() -> row(list, 1) != null && "夏季跑步如何补水".equals(text(row(list, 1), R.id.tv_title)));
        assertEquals("0", text(row(list, 1), R.id.tv_look_start));

        // Tapping the bookmark icon must raise the count to "1", toast "收藏成功" and store "n7" as
        // the user's only bookmark.
        row(list, 1).findViewById(R.id.iv_look_start).performClick();
        waitFor(() -> "1".equals(text(row(list, 1), R.id.tv_look_start)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("n7"), FindArea.of(b).bookmarks(u));

        // The details screen must show the same article with its view count and the bookmark count
        // of "1" made above.
        row(list, 1).findViewById(R.id.ll_item_click).performClick();
        ConsultDetailsActivity details = nextScreen(main, ConsultDetailsActivity.class);
        waitFor(() -> "夏季跑步如何补水".equals(text(details, R.id.tv_consult_title)));
        assertEquals("129", text(details, R.id.look_num));
        assertEquals("1", text(details, R.id.tv_look_start));

        // The banner's first child is a ViewPager; tapping its first page opens H5Activity on the
        // event URL.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        H5Activity page = nextScreen(main, H5Activity.class);
        assertEquals("https://www.example.com/events/spring-run",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void searchArticlesThenUseAndClearTheHistory() {
        User u = signIn(b, "小明");
        MainActivity main = discoverTab();
        main.findViewById(R.id.ll_seek).performClick();
        F2SeekActivity seek = nextScreen(main, F2SeekActivity.class);
        RecyclerView results = seek.findViewById(R.id.recycler);
        // Two searches are run; the history is expected newest first, so "热身" comes before "膝盖".
        search(seek, "膝盖");
        waitFor(() -> row(results, 0) != null && "膝盖疼还能跑步吗".equals(text(row(results, 0), R.id.tv_title)));
        assertEquals(1, results.getAdapter().getItemCount());
        search(seek, "热身");
        waitFor(() -> row(results, 0) != null && "跑前热身的五个动作".equals(text(row(results, 0), R.id.tv_title)));
        assertEquals(Arrays.asList("热身", "膝盖"), FindArea.of(b).searches(u));

        // A new search screen loads the saved history: row 1 is "膝盖", and tapping it must search
        // again for a single result and hide the history.
        seek = Robolectric.buildActivity(F2SeekActivity.class).setup().get();
        RecyclerView history = seek.findViewById(R.id.recyclerView);
        RecyclerView results2 = seek.findViewById(R.id.recycler);
        waitFor(() -> row(history, 1) != null && "膝盖".equals(text(row(history, 1), R.id.tv_seek)));
        row(history, 1).findViewById(R.id.tv_seek).performClick();
        waitFor(() -> results2.getAdapter() != null && results2.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, history.getVisibility());

        // Row 0 of the history is then "热身", so deleting it leaves only "膝盖"; clearing must then
        // empty both the list and the backend.
        seek.findViewById(R.id.tv_seek).performClick();
        row(history, 0).findViewById(R.id.iv_cancle_img).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("膝盖"), FindArea.of(b).searches(u));
        seek.findViewById(R.id.tv_clear).performClick();
        waitFor(() -> "清空成功".equals(ShadowToast.getTextOfLatestToast()) && history.getAdapter().getItemCount() == 0);
        assertTrue(FindArea.of(b).searches(u).isEmpty());
    }

    @Test
    public void theSearchIconSearchesWhatWasTyped() {
        User u = signIn(b, "小明");
        F2SeekActivity seek = Robolectric.buildActivity(F2SeekActivity.class).setup().get();
        RecyclerView results = seek.findViewById(R.id.recycler);
        ((EditText) seek.findViewById(R.id.et_seek)).setText("膝盖");
        seek.findViewById(R.id.iv_seek).performClick();
        waitFor(() -> row(results, 0) != null && "膝盖疼还能跑步吗".equals(text(row(results, 0), R.id.tv_title)));
        assertEquals(Collections.singletonList("膝盖"), FindArea.of(b).searches(u));
    }

    @Test
    public void browseClassesAndMyJoinedClasses() {
        User u = signIn(b, "小明");
        // Adds the user's mobile to the members of the class at index 2 in the backend's content,
        // so "my joined classes" later lists only that class.
        b.content.getAsJsonObject("find").getAsJsonArray("classes").get(2).getAsJsonObject()
                .getAsJsonArray("members").add(u.mobile);
        MainActivity main = discoverTab();
        // The hot-class list exists only after the tab loads, so both its presence and its first
        // row are polled.
        waitFor(() -> main.findViewById(R.id.recycler) != null
                && row((RecyclerView) main.findViewById(R.id.recycler), 0) != null);
        RecyclerView hot = main.findViewById(R.id.recycler);
        assertEquals("跑步机燃脂训练", text(row(hot, 0), R.id.tv_title));
        // The second line joins length, level and popularity with slashes.
        assertEquals("30分钟/中级/人气1240", text(row(hot, 0), R.id.tv_Time_peo));
        // Tapping a hot class both opens ClassItemActivity at position 0 and toasts "此功能暂未开放".
        row(hot, 0).findViewById(R.id.item_rl_class).performClick();
        assertEquals(0, nextScreen(main, ClassItemActivity.class).getIntent().getIntExtra("position", -1));
        assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());

        // "See all" opens the full list, expected to hold 5 classes; tv_finish there opens the
        // joined list.
        main.findViewById(R.id.tv_look_All).performClick();
        ClassroomFragment2Activity all = nextScreen(main, ClassroomFragment2Activity.class);
        RecyclerView classes = all.findViewById(R.id.recyclerView);
        waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 5 && row(classes, 0) != null);
        assertEquals("零基础跑步课", text(row(classes, 0), R.id.title));
        assertEquals("20分钟/初级/人气860", text(row(classes, 0), R.id.tv_content));

        all.findViewById(R.id.tv_finish).performClick();
        ClassRoomMyCanyuActivity mine = nextScreen(all, ClassRoomMyCanyuActivity.class);
        RecyclerView joined = mine.findViewById(R.id.recyclerView);
        waitFor(() -> joined.getAdapter() != null && joined.getAdapter().getItemCount() == 1 && row(joined, 0) != null);
        assertEquals("跑后拉伸", text(row(joined, 0), R.id.title));
        assertEquals("15分钟/初级/人气530", text(row(joined, 0), R.id.tv_content));

        row(joined, 0).findViewById(R.id.item_rl_class).performClick();
        ClassItemActivity item = nextScreen(mine, ClassItemActivity.class);
        // In the comment dialog, submit is enabled only while the text field is not empty.
        assertEquals("全部评论 5", text(item, R.id.all_comment_num));
        item.findViewById(R.id.me_speak).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView submit = dialog.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.edit)).setText("好课");
        assertTrue(submit.isEnabled());
        ((EditText) dialog.findViewById(R.id.edit)).setText("");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void manageMyBookmarks() {
        User u = signIn(b, "小明");
        // Bookmarks are stored straight through FindArea, "n2" then "n5"; the list is expected to
        // show the newer, "n5", in row 0.
        FindArea.of(b).toggleBookmark(u, "n2");
        FindArea.of(b).toggleBookmark(u, "n5");
        CollectActivity collect = fromTab(3, R.id.ll_collect, CollectActivity.class);
        RecyclerView list = inner(collect.findViewById(R.id.recycler));
        waitFor(() -> list.getAdapter().getItemCount() == 2 && row(list, 1) != null);
        assertEquals("跑步机坡度训练入门", text(row(list, 0), R.id.tv_message));
        assertEquals("间歇跑提高配速", text(row(list, 1), R.id.tv_message));

        row(list, 0).findViewById(R.id.ll_all).performClick();
        // Opening row 0 passes its id as "cid".
        assertEquals("n5", nextScreen(collect, ConsultDetailsActivity.class).getIntent().getStringExtra("cid"));

        row(list, 0).findViewById(R.id.rl_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button must leave both bookmarks in place.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("n2", "n5"), FindArea.of(b).bookmarks(u));

        row(list, 0).findViewById(R.id.rl_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("n2"), FindArea.of(b).bookmarks(u));
    }

    @Test
    public void anEmptySearchIsNotSent() {
        User u = signIn(b, "小明");
        F2SeekActivity seek = Robolectric.buildActivity(F2SeekActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) seek.findViewById(R.id.recyclerView)).getAdapter() != null);
        // A keyword of blanks counts as empty: a toast asks for input, and the toast is reset so
        // the icon tap below must show it again.
        search(seek, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        seek.findViewById(R.id.iv_seek).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // No dialog may stay showing, no result adapter may be set, and no search may be recorded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) seek.findViewById(R.id.recycler)).getAdapter());
        assertTrue(FindArea.of(b).searches(u).isEmpty());
    }

    @Test
    public void signedOutTheTabAsksToSignInAndNoBookmarksShow() {
        // Signed out, the tab toasts "请登录" and the news list's adapter reports one item.
        MainActivity main = discoverTab();
        waitFor(() -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, inner(main.findViewById(R.id.recycler_message)).getAdapter().getItemCount());
        main.findViewById(R.id.ll_seek).performClick();
        F2SeekActivity seek = nextScreen(main, F2SeekActivity.class);
        search(seek, "膝盖");
        // Clearing history while signed out must toast "请先登录".
        seek.findViewById(R.id.tv_clear).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        // The bookmark screen shows its error text and hides the list when signed out.
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        waitFor(() -> collect.findViewById(R.id.errText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, collect.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void aSecondTapOnTheArticleBookmarkTakesItAway() {
        User u = signIn(b, "小明");
        // Opened on article "n4"; its view count "517" shows it has loaded.
        ConsultDetailsActivity details = Robolectric.buildActivity(ConsultDetailsActivity.class,
                new Intent().putExtra("cid", "n4")).setup().get();
        waitFor(() -> "517".equals(text(details, R.id.look_num)));
        details.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "1".equals(text(details, R.id.tv_look_start)));
        // The icon switches between the selected and plain drawables as the bookmark toggles, with
        // the count and stored bookmarks following.
        assertEquals(R.drawable.ic_shoucang_yellow_selected, drawableOf(details));
        assertEquals(Collections.singletonList("n4"), FindArea.of(b).bookmarks(u));

        details.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "0".equals(text(details, R.id.tv_look_start)));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.collection, drawableOf(details));
        assertTrue(FindArea.of(b).bookmarks(u).isEmpty());
    }

    /**
     * Built without extras, then the find tab is tapped; returns once the news list exists.
     */
    private static MainActivity discoverTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_find).performClick();
        waitFor(() -> main.findViewById(R.id.recycler_message) != null);
        return main;
    }

    /**
     * Sets the text and fires IME_ACTION_SEND on the field, as the keyboard's send key would.
     */
    private static void search(F2SeekActivity seek, String keyword) {
        EditText et = seek.findViewById(R.id.et_seek);
        et.setText(keyword);
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The RecyclerView inside a PullLoadMoreRecyclerView. */
    private static RecyclerView inner(View pull) {
        // The wrapper's first child is a ViewGroup, and its first RecyclerView child is returned.
        // Anything else fails the test with an AssertionError.
        ViewGroup swipe = (ViewGroup) ((ViewGroup) pull).getChildAt(0);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) swipe.getChildAt(i);
            }
        }
        throw new AssertionError("no RecyclerView");
    }

    private static View row(RecyclerView list, int position) {
        // The holder exists only once the list has bound that position, so callers get null until
        // then.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static int drawableOf(ConsultDetailsActivity details) {
        // Gives the resource id that the icon's current drawable was created from, so a test can
        // compare it to R.drawable constants.
        return shadowOf(((android.widget.ImageView) details.findViewById(R.id.iv_look_start)).getDrawable()).getCreatedFromResId();
    }
}

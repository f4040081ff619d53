/*
 * Robolectric tests that drive the circle tab of MainActivity and the profile, post list, follow
 * and fan, name-editing and add-friend screens against an in-process Backend, then check both the
 * views and the backend's records. Each test starts a fresh Backend in setUp, takes the user
 * returned by signIn as the acting user, adds a second user, and stops the backend in tearDown.
 * Posts are put straight into CircleArea's state by post(), while follows go through the backend's
 * endpoint by follow(). Later screens are built from the intent the previous screen started, and
 * rows are found by their text with row(), which waits for the asynchronous reply to be drawn.
 */
package com.sellavel.hk.fragment;

import static com.sellavel.hk.TestUtil.find;
import static com.sellavel.hk.TestUtil.nextStarted;
import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.TestUtil;
import com.sellavel.hk.activity.AddFriendActivity;
import com.sellavel.hk.activity.AmendNameActivity;
import com.sellavel.hk.activity.AttentionFansActivity;
import com.sellavel.hk.activity.IssueFaBuActivity;
import com.sellavel.hk.activity.ModificationInfoActivity;
import com.sellavel.hk.activity.MoreDynamicActivity;
import com.sellavel.hk.activity.MyDetailsActivity;
import com.sellavel.hk.activity.OtherHomePageActivity;
import com.sellavel.hk.view.VideoPlayerActivity;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;
import com.sellavel.hk.wheel.ShowImageDetail;

import backend.Backend;
import backend.CircleArea;
import backend.ProfileArea;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

/** The circle tab, profiles, my posts, follows and fans, and adding friends. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CircleTabTest {

    /**
     * Reassigned by setUp before every test, so no test sees another's backend or users.
     */
    private Backend b;
    private User me;
    private User other;

    @Before
    public void setUp() {
        b = Backend.start();
        me = signIn(b, "小明");
        // Set after sign-in so the profile screen can later show it as "个性签名：爱跑步".
        me.signature = "爱跑步";
        // The second user is added straight to the store; its nickname is the name that rows and
        // pages are expected to show.
        other = b.store.addUser("13800000002", "pw");
        other.nickname = "阿强";
    }

    @After
    public void tearDown() {
        // Stops the backend that setUp started, so the next test's setUp starts a new one.
        b.stop();
    }

    @Test
    public void theHotFeedShowsPostsToLikeAndOpensPicturesAndVideos() {
        CircleArea.Post video = post(b, other, "跑步机视频");
        // isImg "2" with a video URL in urls is what makes this row open VideoPlayerActivity with
        // urls[0] further down; img is its cover.
        video.isImg = "2";
        video.urls.add(b.url() + "/files/run.mp4");
        video.img = b.imageUrl("cover");
        // Two pictures, so the row's grid is expected to hold exactly two children.
        CircleArea.Post pictures = post(b, other, "晨跑五公里", b.imageUrl("p1"), b.imageUrl("p2"));
        MainActivity main = circleTab();
        View row = row(main, "晨跑五公里");
        assertEquals("阿强", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // A like is a toggle: the first tap must bring the count to "1" and add me.uid, the second
        // must bring it back to "0" with likes empty. The row is looked up again after each tap
        // because the list may redraw it when the reply comes.
        row.findViewById(R.id.iv_praise).performClick();
        waitFor(() -> "1".equals(text(row(main, "晨跑五公里"), R.id.tv_praise)));
        assertTrue(pictures.likes.contains(me.uid));
        row(main, "晨跑五公里").findViewById(R.id.iv_praise).performClick();
        waitFor(() -> "0".equals(text(row(main, "晨跑五公里"), R.id.tv_praise)));
        assertTrue(pictures.likes.isEmpty());

        GridView grid = (GridView) row(main, "晨跑五公里").findViewById(R.id.gridview);
        waitFor(() -> grid.getChildCount() == 2);
        // Tapping the second picture must pass every URL of the post as "paths" and 1 as "index",
        // so the viewer opens at that picture.
        grid.getChildAt(1).findViewById(R.id.id_imageview).performClick();
        Intent shown = nextStarted(main);
        assertEquals(ShowImageDetail.class.getName(), shown.getComponent().getClassName());
        assertEquals(pictures.urls, shown.getStringArrayListExtra("paths"));
        assertEquals(1, shown.getIntExtra("index", -1));

        row(main, "跑步机视频").findViewById(R.id.iv_collect_image).performClick();
        Intent played = nextStarted(main);
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(video.urls.get(0), played.getStringExtra("path"));
    }

    @Test
    public void aNewPostShowsInTheFeedWhenPublishingReturnsToTheCircleTab() {
        // Pagination 2 selects the circle tab, as in circleTab().
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Pagination", 2)).setup();
        // Waits for the tab's first load before the post is added, so the new post can only appear
        // through the reload below.
        waitFor(() -> find(main.get().getWindow().getDecorView(), "晨跑打卡") != null);
        post(b, me, "刚发布的动态");
        // Delivers a new intent to the running activity, as when publishing returns to the circle
        // tab; the feed is expected to reload and show the post.
        main.newIntent(new Intent().putExtra("Pagination", 2));
        row(main.get(), "刚发布的动态");
    }

    @Test
    public void afterTheScreenIsRecreatedFollowingShowsAlone() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Pagination", 2)).setup();
        // After recreation, tapping the following tab must leave exactly one child of
        // fragment3_item visible, and that child must hold the attention list.
        main.recreate();
        main.get().findViewById(R.id.tv_attention).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup pages = main.get().findViewById(R.id.fragment3_item);
        int shown = 0;
        for (int i = 0; i < pages.getChildCount(); i++) {
            shown += pages.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(pages.findViewById(R.id.attention_recycler).isShown());
    }

    @Test
    public void anotherRunnerIsFollowedFromTheFeedAndTheirPostsShowUnderFollowing() {
        post(b, other, "一起去跑步");
        MainActivity main = circleTab();
        // Tapping the title area of another user's row opens their OtherHomePageActivity, built
        // here from the started intent.
        row(main, "一起去跑步").findViewById(R.id.ll_title).performClick();
        OtherHomePageActivity page = start(OtherHomePageActivity.class, nextStarted(main));
        waitFor(() -> "阿强".equals(text(page, R.id.tv_name)) && find(page.getWindow().getDecorView(), "一起去跑步") != null);
        assertEquals("关注", text(page, R.id.tv_guanzhu));

        // The follow button toggles: first "已关注" with the follow stored, then the following tab
        // shows the followed user's post, then a second tap returns to "关注" and removes it.
        page.findViewById(R.id.ll_guanzhu).performClick();
        waitFor(() -> "已关注".equals(text(page, R.id.tv_guanzhu)));
        assertTrue(ProfileArea.follows(b, me, other));

        main.findViewById(R.id.tv_attention).performClick();
        // The three-argument row returns null while that list is hidden or not yet filled, so
        // waitFor polls it.
        waitFor(() -> row(main, R.id.attention_recycler, "一起去跑步") != null);

        page.findViewById(R.id.ll_guanzhu).performClick();
        waitFor(() -> "关注".equals(text(page, R.id.tv_guanzhu)));
        assertFalse(ProfileArea.follows(b, me, other));
    }

    @Test
    public void aNewPictureUnderFollowingShowsNoVideo() throws IOException {
        // The follow is made before the tab opens, so the following list already holds the video
        // post.
        follow(me, other);
        CircleArea.Post video = post(b, other, "跑步机视频");
        video.isImg = "2";
        video.urls.add(b.url() + "/files/run.mp4");
        MainActivity main = circleTab();
        main.findViewById(R.id.tv_attention).performClick();
        waitFor(() -> row(main, R.id.attention_recycler, "跑步机视频") != null);
        // A picture post is added after the video; switching to hot and back is what reloads the
        // following list, and the new row must keep its video area GONE.
        post(b, other, "晨跑五公里", b.imageUrl("p1"));
        main.findViewById(R.id.tv_hot).performClick();
        main.findViewById(R.id.tv_attention).performClick();
        waitFor(() -> row(main, R.id.attention_recycler, "晨跑五公里") != null);
        assertEquals(View.GONE, row(main, R.id.attention_recycler, "晨跑五公里").findViewById(R.id.rl_viedeo).getVisibility());
    }

    @Test
    public void signedOutTheNewestPostsShowAndOpenTheirAuthor() {
        // fileType "1" is set on a picture post. With the app's userBean nulled, the feed is
        // opened signed out.
        post(b, other, "晨跑五公里", b.imageUrl("p1")).fileType = "1";
        MyApplication.getInstance().userBean = null;
        MainActivity main = start(MainActivity.class, new Intent());
        // NewesFragment is added straight into the activity's content; commitNow runs the
        // transaction at once instead of queuing it.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewesFragment()).commitNow();
        row(main, "晨跑五公里").findViewById(R.id.ll_title).performClick();
        assertEquals(OtherHomePageActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void myOwnPostInTheFeedOpensMyProfileWithMyPosts() throws IOException {
        // Following the other user makes the profile show one follow and no fans.
        follow(me, other);
        CircleArea.Post mine = post(b, me, "我的第一条动态");
        MainActivity main = circleTab();
        // A tap on my own post's title opens MyDetailsActivity, not OtherHomePageActivity.
        row(main, "我的第一条动态").findViewById(R.id.ll_title).performClick();
        MyDetailsActivity details = start(MyDetailsActivity.class, nextStarted(main));
        waitFor(() -> "小明".equals(text(details, R.id.tv_name)));
        assertEquals("1", text(details, R.id.tv_attentionShow));
        assertEquals("0", text(details, R.id.tv_fansShow));
        assertEquals("个性签名：爱跑步", text(details, R.id.tv_signature));

        // The profile lists my posts, and a like there reaches the backend just as in the feed.
        View row = row(details, "我的第一条动态");
        row.findViewById(R.id.iv_praise).performClick();
        waitFor(() -> "1".equals(text(row(details, "我的第一条动态"), R.id.tv_praise)));
        assertTrue(mine.likes.contains(me.uid));
    }

    @Test
    public void myPostsAreLikedDeletedAndANewOneIsStarted() {
        CircleArea.Post kept = post(b, me, "留着这条");
        CircleArea.Post gone = post(b, me, "删掉这条");
        // Opened without extras, this screen lists the acting user's posts.
        MoreDynamicActivity more = start(MoreDynamicActivity.class, new Intent());
        row(more, "留着这条").findViewById(R.id.iv_praise).performClick();
        waitFor(() -> kept.likes.contains(me.uid));

        // Deleting asks for confirmation first; only the positive button removes the post from the
        // backend's map and from the screen, after the "删除成功" toast.
        row(more, "删掉这条").findViewById(R.id.rl_remove).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(CircleArea.state(b).posts.containsKey(gone.tid));
        assertNull(find(more.getWindow().getDecorView(), "删掉这条"));

        // The publish button opens IssueFaBuActivity.
        more.findViewById(R.id.rl_fabu).performClick();
        assertEquals(IssueFaBuActivity.class.getName(), nextStarted(more).getComponent().getClassName());
    }

    @Test
    public void aFanIsFollowedBackAndThenListedAmongMyFollows() throws Exception {
        // The other user follows me, so the fans count is "1".
        follow(other, me);
        MyDetailsActivity details = start(MyDetailsActivity.class, new Intent());
        waitFor(() -> "1".equals(text(details, R.id.tv_fansShow)));
        details.findViewById(R.id.tv_fans).performClick();
        Intent fansIntent = nextStarted(details);
        // The fans list is opened with type 202; the follows list further down is reached from
        // tv_attention.
        assertEquals(202, fansIntent.getIntExtra("type", 0));
        AttentionFansActivity fans = start(AttentionFansActivity.class, fansIntent);
        assertEquals("我的粉丝", text(fans, R.id.tv_title));
        // The attention button in a fan's row follows them back.
        row(fans, "阿强").findViewById(R.id.attention).performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ProfileArea.follows(b, me, other));
        // a pull reloads the list and its spinner stops
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) ((ViewGroup) fans.findViewById(R.id.recycler)).getChildAt(0);
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(swipe)).onRefresh();
        waitFor(() -> !swipe.isRefreshing());

        // After following back, the follows list must show the other user.
        details.findViewById(R.id.tv_attention).performClick();
        AttentionFansActivity follows = start(AttentionFansActivity.class, nextStarted(details));
        assertEquals("我的关注", text(follows, R.id.tv_title));
        row(follows, "阿强");
    }

    @Test
    public void nicknameAndSignatureAreEdited() {
        MyDetailsActivity details = start(MyDetailsActivity.class, new Intent());
        details.findViewById(R.id.tv_compile).performClick();
        // Kept as a controller so the edit screen can be paused and resumed at the end.
        ActivityController<ModificationInfoActivity> edit = Robolectric.buildActivity(ModificationInfoActivity.class,
                nextStarted(details)).setup();
        waitFor(() -> "小明".equals(text(edit.get(), R.id.tv_name)));

        edit.get().findViewById(R.id.ll_name).performClick();
        AmendNameActivity name = start(AmendNameActivity.class, nextStarted(edit.get()));
        // The name field shows the current name as its hint, not as text.
        assertEquals("小明", ((EditText) name.findViewById(R.id.et_name)).getHint().toString());
        ((EditText) name.findViewById(R.id.et_name)).setText("大明");
        name.findViewById(R.id.tv_save).performClick();
        // Saving finishes the screen once done; both the backend's user and the app's userBean
        // must carry the new name.
        waitFor(name::isFinishing);
        assertEquals("大明", me.nickname);
        assertEquals("大明", MyApplication.getInstance().userBean.getUserName());

        edit.get().findViewById(R.id.ll_signature).performClick();
        Intent signatureIntent = nextStarted(edit.get());
        // The signature is edited on the same AmendNameActivity, told apart by type
        // SIGNATURE_TYPE.
        assertEquals(AmendNameActivity.SIGNATURE_TYPE, signatureIntent.getIntExtra("type", 0));
        AmendNameActivity signature = start(AmendNameActivity.class, signatureIntent);
        ((EditText) signature.findViewById(R.id.et_name)).setText("每天五公里");
        signature.findViewById(R.id.tv_save).performClick();
        waitFor(signature::isFinishing);
        assertEquals("每天五公里", me.signature);

        // Pausing and resuming the edit screen makes it show the new name and signature.
        edit.pause().resume();
        waitFor(() -> "大明".equals(text(edit.get(), R.id.tv_name)) && "每天五公里".equals(text(edit.get(), R.id.tv_signature)));
    }

    @Test
    public void recommendedRunnersAreFollowedFromAddFriends() {
        // The add button on the circle tab opens the recommended list, which holds the other user
        // but never the acting user. Its attention button toggles the follow like the profile
        // page's.
        MainActivity main = circleTab();
        main.findViewById(R.id.iv_add).performClick();
        AddFriendActivity add = start(AddFriendActivity.class, nextStarted(main));
        TextView attention = (TextView) row(add, "阿强").findViewById(R.id.attention);
        assertNull(find(add.getWindow().getDecorView(), "小明"));
        assertEquals("关注", attention.getText().toString());
        attention.performClick();
        waitFor(() -> "已关注".equals(text(row(add, "阿强"), R.id.attention)));
        assertTrue(ProfileArea.follows(b, me, other));
        row(add, "阿强").findViewById(R.id.attention).performClick();
        waitFor(() -> "关注".equals(text(row(add, "阿强"), R.id.attention)));
        assertFalse(ProfileArea.follows(b, me, other));
    }

    @Test
    public void noOneFollowsThemselvesAndAMissingRunnerClosesTheirPage() {
        // Opening my own page by my token: tapping follow must store no follow and leave the label
        // at "关注".
        OtherHomePageActivity own = start(OtherHomePageActivity.class, new Intent().putExtra("token", me.token));
        waitFor(() -> "小明".equals(text(own, R.id.tv_name)));
        own.findViewById(R.id.ll_guanzhu).performClick();
        assertTrue(ProfileArea.followsOf(b, me).isEmpty());
        assertEquals("关注", text(own, R.id.tv_guanzhu));

        // A token with no user behind it shows "用户不存在" and closes the page.
        OtherHomePageActivity missing = start(OtherHomePageActivity.class, new Intent().putExtra("token", "nobody"));
        waitFor(missing::isFinishing);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCityOfProvinceAndCityShowsTheCity() {
        // For a city stored as "province-city", the page is expected to show the part after the
        // dash followed by two spaces.
        other.city = "广东省-深圳市";
        OtherHomePageActivity page = start(OtherHomePageActivity.class, new Intent().putExtra("token", other.token));
        waitFor(() -> "阿强".equals(text(page, R.id.tv_name)));
        assertTrue(text(page, R.id.tv_city).startsWith("深圳市  "));
    }

    @Test
    public void theFollowButtonDoesNothingWhileNoProfileCame() {
        // The backend is stopped before the page opens, so no profile arrives; tapping follow must
        // then store nothing.
        b.stop();
        OtherHomePageActivity page = start(OtherHomePageActivity.class, new Intent().putExtra("token", other.token));
        page.findViewById(R.id.ll_guanzhu).performClick();
        waitFor(() -> true);
        assertTrue(ProfileArea.followsOf(b, me).isEmpty());
    }

    /**
     * Pagination 2 opens MainActivity on the circle tab.
     */
    private MainActivity circleTab() {
        return start(MainActivity.class, new Intent().putExtra("Pagination", 2));
    }

    /**
     * Builds a post and puts it into CircleArea's map under a fresh id from the store, with the
     * current time, bypassing the app. It is returned so a test can adjust fields such as isImg or
     * urls, or check its likes later.
     */
    static CircleArea.Post post(Backend b, User author, String content, String... pictures) {
        CircleArea.Post p = new CircleArea.Post();
        p.author = author;
        p.content = content;
        p.urls.addAll(Arrays.asList(pictures));
        p.tid = b.store.nextId();
        p.time = System.currentTimeMillis();
        CircleArea.state(b).posts.put(p.tid, p);
        return p;
    }

    /** Follows through the backend's endpoint, as the app of the user from does. */
    private void follow(User from, User to) throws IOException {
        // Sends a form body of the follower's token and the followed uid, then asserts the backend
        // recorded the follow.
        TestUtil.post(b, "Circle_focus", "token=" + from.token + "&uid=" + to.uid);
        assertTrue(ProfileArea.follows(b, from, to));
    }

    /**
     * setup() runs the activity through its lifecycle up to resumed and visible before returning
     * it.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list row (a direct child of a RecyclerView) that shows the text, once the reply has come. */
    private static View row(Activity activity, String text) {
        // Polls until the text is drawn inside a RecyclerView row, then looks it up again to
        // return that row.
        waitFor(() -> rowOf(find(activity.getWindow().getDecorView(), text)) != null);
        return rowOf(find(activity.getWindow().getDecorView(), text));
    }

    /** The row under the list with the id that shows the text, or null. */
    private static View row(Activity activity, int listId, String text) {
        // A missing or hidden list yields null, so text in another tab's list is never matched.
        View list = activity.findViewById(listId);
        return list == null || !list.isShown() ? null : rowOf(find(list, text));
    }

    /**
     * Climbs from the view through its parents and returns the ancestor whose parent is a
     * RecyclerView. For example, a TextView inside a row layout yields that row layout. It returns
     * null for null input or when the climb reaches a non-View parent first.
     */
    private static View rowOf(View view) {
        while (view != null && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.support.v7.widget.RecyclerView) {
                return view;
            }
            view = (View) view.getParent();
        }
        return null;
    }
}

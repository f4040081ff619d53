/*
 * Drives the circle screens under Robolectric against a Backend started anew for each test. It
 * seeds posts, comments and joined topics directly into CircleArea's state, builds each screen
 * from the intent the previous screen started, taps views and dialogs, and then checks both what
 * is shown and what the backend state holds. Helpers find views by their exact text or by an
 * ancestor id, and they stand in for the picture picker and the video recorder with temp files.
 * They poll with waitFor because the screens fill in after loading.
 */
package com.sellavel.hk.activity;

import static com.sellavel.hk.TestUtil.find;
import static com.sellavel.hk.TestUtil.nextStarted;
import static com.sellavel.hk.TestUtil.text;
import static com.sellavel.hk.TestUtil.waitFor;
import static com.sellavel.hk.activity.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.view.VideoPlayerActivity;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.ShowImageDetail;

import backend.Backend;
import backend.CircleArea;
import backend.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** The circle's topics, posts, comments and publishing. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /**
     * Started in setUp and stopped in tearDown; its store and CircleArea state are where the tests
     * seed data and read the results.
     */
    private Backend b;
    /**
     * The signed-in user the screens act as; reports are keyed by its uid, and replies are shown
     * under its nickname.
     */
    private User me;
    /**
     * A second account that authors the seeded posts and comments, so the comment sheet offers
     * report on its comments but delete on the signed-in user's own.
     */
    private User other;

    @Before
    public void setUp() {
        b = Backend.start();
        me = signIn(b, "小明");
        other = b.store.addUser("13800000002", "pw");
        // This nickname is the reply target in the expected reply text "小明 回复 阿强：好啊".
        other.nickname = "阿强";
        Application app = RuntimeEnvironment.getApplication();
        // Storage and location permissions are granted before any screen is built; the publishing
        // tests read picked temp files and simulate a GPS fix.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Stops the backend started in setUp, so each test runs against its own backend.
        b.stop();
    }

    @Test
    public void topicsAreBrowsedOpenedAndMyTopicsCleared() {
        // One seeded post in the topic is what makes the topic row read "1条动态" below.
        post(other, "湖边晨跑", "晨跑打卡");
        // Marks the signed-in user as joined to the topic straight in state; the my-topics screen
        // lists it, and clearing must remove this entry.
        CircleArea.state(b).joined.put(me.uid, new LinkedHashSet<>(Collections.singletonList("晨跑打卡")));
        // The view-all link only appears once the tab has loaded, hence the wait before clicking
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Pagination", 2)).setup().get();
        waitFor(() -> main.findViewById(R.id.tv_look_All) != null);
        main.findViewById(R.id.tv_look_All).performClick();
        // nextStarted hands over the intent the previous screen started, so the next screen is
        // built with exactly the extras the app sent.
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, nextStarted(main)).setup().get();
        // Waits for a topic this test never seeded, so the list must have come from the backend
        // rather than from the seeded post.
        waitFor(() -> shown(topics, "跑步机训练") != null);
        assertEquals("1条动态", text(row(shown(topics, "晨跑打卡")), R.id.tv_content2));

        // row climbs from the title text to its rl_recycler row, and the click has to land on that
        // row to open the topic.
        row(shown(topics, "晨跑打卡")).performClick();
        AplendidActivity topic = Robolectric.buildActivity(AplendidActivity.class, nextStarted(topics)).setup().get();
        waitFor(() -> shown(topic, "湖边晨跑") != null);
        assertEquals("晨跑打卡", text(topic, R.id.tv_title));
        assertNotNull(shown(topic, "晒出你今天的晨跑：路线、配速和心情。"));

        topics.findViewById(R.id.tv_finish).performClick();
        ParticipationTopicActivity mine = Robolectric.buildActivity(ParticipationTopicActivity.class, nextStarted(topics)).setup().get();
        waitFor(() -> shown(mine, "晨跑打卡") != null);
        // Clearing asks for confirmation first; only the positive button goes on to empty the
        // list.
        mine.findViewById(R.id.tv_empty).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认清空吗？", text(confirm.getWindow().getDecorView(), android.R.id.message));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the emptied list and the visible error view are polled, because the clear completes
        // after the click returns.
        waitFor(() -> mine.findViewById(R.id.errText).getVisibility() == View.VISIBLE && shown(mine, "晨跑打卡") == null);
        // The entry is removed outright rather than left as an empty set.
        assertNull(CircleArea.state(b).joined.get(me.uid));
    }

    @Test
    public void aPostIsReadCommentedRepliedAndCommentsAreDeletedOrReported() {
        CircleArea.Post post = post(other, "今天跑了十公里", "晨跑打卡");
        CircleArea.Comment theirs = comment(post, other, "一起跑吗");
        // t1 is the topic whose title is checked to match the seeded post's topic in the
        // publishing test, so the seeded post appears here.
        AplendidActivity topic = Robolectric.buildActivity(AplendidActivity.class, new Intent().putExtra("tid", "t1")).setup().get();
        waitFor(() -> shown(topic, "今天跑了十公里") != null);
        // The click goes to the post's ll_content ancestor, the view that opens the details
        // screen.
        ancestor(shown(topic, "今天跑了十公里"), R.id.ll_content).performClick();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, nextStarted(topic)).setup().get();
        waitFor(() -> shown(details, "一起跑吗") != null);
        assertEquals("今天跑了十公里", text(details, R.id.tv_message));
        assertEquals("晨跑打卡", text(details, R.id.tv_label));

        // Tapping the comment field opens an input dialog; publish types into it and presses send.
        details.findViewById(R.id.et_pinglun).performClick();
        publish(ShadowDialog.getLatestDialog(), "加油");
        waitFor(() -> shown(details, "加油") != null);

        // On another user's comment, the action sheet's tv_remove reads as report rather than
        // delete.
        shown(details, "一起跑吗").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("举报", text(sheet.getWindow().getDecorView(), R.id.tv_remove));
        sheet.findViewById(R.id.tv_huifu).performClick();
        // Choosing reply swaps the sheet for a new input dialog; waiting until the latest dialog
        // differs keeps the text from going into the sheet.
        waitFor(() -> ShadowDialog.getLatestDialog() != sheet);
        publish(ShadowDialog.getLatestDialog(), "好啊");
        // The reply is prefixed with the replier's and the replied-to user's nicknames.
        waitFor(() -> shown(details, "小明 回复 阿强：好啊") != null);

        shown(details, "一起跑吗").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove).performClick();
        waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        // A report is stored as "uid:commentId" in the reports set, here the signed-in uid and the
        // seeded comment's id.
        assertTrue(CircleArea.state(b).reports.contains(me.uid + ":" + theirs.id));

        // On the signed-in user's own comment, the same sheet action becomes delete.
        shown(details, "加油").performClick();
        TextView remove = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove);
        assertEquals("删除", remove.getText().toString());
        remove.performClick();
        waitFor(() -> shown(details, "加油") == null && shown(details, "一起跑吗") != null);
        // Of the three comments (seeded, "加油" and the reply), deleting "加油" leaves 2 in state.
        assertEquals(2, CircleArea.state(b).comments.size());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        // The empty topic makes the helper set fileType "2".
        CircleArea.Post post = post(other, "休息日", "");
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("tid", String.valueOf(post.tid))).setup().get();
        waitFor(() -> "休息日".equals(text(details, R.id.tv_message)));
        details.findViewById(R.id.et_pinglun).performClick();
        // Whitespace-only text counts as empty; the toast is checked at once, without waiting.
        publish(ShadowDialog.getLatestDialog(), "   ");
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // An always-true wait gives waitFor's polling a turn before checking that nothing reached
        // the backend.
        waitFor(() -> true);
        assertTrue(CircleArea.state(b).comments.isEmpty());
    }

    /**
     * CityGeocoder answers the place lookup, and native graphics let the temp JPEGs be decoded for
     * the picture tiles.
     */
    @Test
    @Config(shadows = CityGeocoder.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesWithTextArePostedIntoATopicWithThePlace() throws Exception {
        AplendidActivity topic = Robolectric.buildActivity(AplendidActivity.class, new Intent().putExtra("tid", "t1")).setup().get();
        waitFor(() -> "晨跑打卡".equals(text(topic, R.id.tv_title)));
        topic.findViewById(R.id.iv_issue).performClick();
        IssueFaBuActivity chooser = Robolectric.buildActivity(IssueFaBuActivity.class, nextStarted(topic)).setup().get();
        chooser.findViewById(R.id.tv_image_text).performClick();
        ImageTextActivity screen = Robolectric.buildActivity(ImageTextActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // The chosen topic's title is carried through the chooser into the publishing screen.
        assertEquals("晨跑打卡", text(screen, R.id.tv_title));
        ((EditText) screen.findViewById(R.id.et_state)).setText("第一次晨跑");
        pickPictures(screen, picture(), picture());
        // Picture tiles are tagged by position with the add tile last, so tile 1 is the second
        // picture and its preview opens at index 1 of the two paths.
        tile(screen, 1).performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowImageDetail.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getStringArrayListExtra("paths").size());
        assertEquals(1, preview.getIntExtra("index", 0));

        screen.findViewById(R.id.switchButton_site).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix reaches the screen once the location switch is on; the shadow geocoder
        // then turns it into the city shown.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> "深圳市".equals(text(screen, R.id.tv_city)));

        // Publishing returns to MainActivity on the same Pagination 2 tab that the topics were
        // reached from.
        screen.findViewById(R.id.tv_dialogue).performClick();
        Intent main = nextStarted(screen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("Pagination", 0));
        // The test seeds no posts, so the only post in state is the one just published.
        CircleArea.Post post = CircleArea.state(b).posts.values().iterator().next();
        // A picture post carries isImg "1", the geocoded city as its location, the topic title,
        // and the author's token.
        assertEquals(Arrays.asList("第一次晨跑", "深圳市", "晨跑打卡", "1", me.token),
                Arrays.asList(post.content, post.location, post.topic, post.isImg, post.author.token));
        assertEquals(2, post.urls.size());

        AplendidActivity again = Robolectric.buildActivity(AplendidActivity.class, new Intent().putExtra("tid", "t1")).setup().get();
        waitFor(() -> shown(again, "第一次晨跑") != null);
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                new Intent().putExtra("tid", String.valueOf(post.tid))).setup().get();
        waitFor(() -> "第一次晨跑".equals(text(details, R.id.tv_message)));
        assertEquals("晨跑打卡", text(details, R.id.tv_label));
        assertEquals(2, ((android.widget.GridView) details.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRecordedVideoIsPosted() throws Exception {
        MainActivity tab = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("Pagination", 2)).setup().get();
        tab.findViewById(R.id.iv_issue).performClick();
        IssueFaBuActivity chooser = Robolectric.buildActivity(IssueFaBuActivity.class, nextStarted(tab)).setup().get();
        chooser.findViewById(R.id.tv_video).performClick();
        VideoFabuActivity screen = Robolectric.buildActivity(VideoFabuActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        // The recorder is launched and this screen finishes; the recorder's result arrives as a
        // new VideoFabuActivity built by recordedVideo.
        screen.findViewById(R.id.iv_imgvideo).performClick();
        Intent recorder = shadowOf(screen).getNextStartedActivity();
        assertEquals("mabeijianxi.camera.MediaRecorderActivity", recorder.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // The bytes need not be a real video; the check is only that the store ends up holding
        // them unchanged.
        byte[] video = "not really an mp4".getBytes("UTF-8");
        VideoFabuActivity recorded = recordedVideo(recorder, video);
        assertEquals(View.VISIBLE, recorded.findViewById(R.id.rl_videoimage).getVisibility());
        recorded.findViewById(R.id.iv_video_screen).performClick();
        Intent play = shadowOf(recorded).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        ((EditText) recorded.findViewById(R.id.et_state)).setText("跑步机上的五公里");
        recorded.findViewById(R.id.tv_dialogue).performClick();
        Intent main = nextStarted(recorded);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        CircleArea.Post post = CircleArea.state(b).posts.values().iterator().next();
        // A video post carries isImg "2" and fileType "2", unlike the picture post's isImg "1".
        assertEquals(Arrays.asList("跑步机上的五公里", "2", "2"), Arrays.asList(post.content, post.isImg, post.fileType));
        // img is the uploaded first-frame picture, which recordedVideo supplies as a JPEG.
        assertTrue(post.img.endsWith(".jpg"));
        // Removes the backend base URL and "/files/" from the first url to get the store key; a
        // url of base + "/files/" + key leaves key.
        String path = post.urls.get(0).substring(b.url().length() + "/files/".length());
        assertTrue(Arrays.equals(video, b.store.file(path)));
    }

    @Test
    public void publishingRefusesAVideoWithoutTextAndASeventhPicture() throws Exception {
        // recordedVideo reads only over_activity_name from the recorder intent, so a bare intent
        // naming the screen is enough.
        Intent recorder = new Intent().putExtra("over_activity_name", VideoFabuActivity.class.getName());
        VideoFabuActivity video = recordedVideo(recorder, new byte[]{1, 2, 3});
        video.findViewById(R.id.tv_dialogue).performClick();
        // With no text typed, publishing a recorded video stops at a toast.
        assertEquals("请输入发布内容", ShadowToast.getTextOfLatestToast());

        ImageTextActivity screen = Robolectric.buildActivity(ImageTextActivity.class,
                new Intent().putExtra("issue", "2")).setup().get();
        File one = picture();
        // The same file picked six times fills all six picture tiles, which leaves the add tile at
        // tag 6.
        pickPictures(screen, one, one, one, one, one, one);
        // Tapping the add tile with six pictures shows the limit toast and starts no picker.
        tile(screen, 6).performClick();
        assertEquals("最多选择6张图片", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        waitFor(() -> true);
        // Neither refused attempt reaches the backend's posts.
        assertTrue(CircleArea.state(b).posts.isEmpty());
    }

    @Test
    public void publishingWithoutARecordedVideoSendsNothing() throws Exception {
        // Built with no recorder extras, so the screen holds text but no video.
        VideoFabuActivity screen = Robolectric.buildActivity(VideoFabuActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_state)).setText("没有视频");
        screen.findViewById(R.id.tv_dialogue).performClick();

        Intent recorder = new Intent().putExtra("over_activity_name", VideoFabuActivity.class.getName());
        VideoFabuActivity discarded = recordedVideo(recorder, new byte[]{1, 2, 3});
        // The clear icon asks first; here the negative button is the one that discards, bringing
        // back the empty rl_video area.
        discarded.findViewById(R.id.iv_video_cler).performClick();
        AlertDialog discard = (AlertDialog) ShadowDialog.getLatestDialog();
        discard.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> discarded.findViewById(R.id.rl_video).getVisibility() == View.VISIBLE);
        ((EditText) discarded.findViewById(R.id.et_state)).setText("视频已丢弃");
        discarded.findViewById(R.id.tv_dialogue).performClick();
        // After the discard, publishing opens no new dialog, so the latest dialog is still the
        // discard prompt.
        assertSame(discard, ShadowDialog.getLatestDialog());
        waitFor(() -> true);
        assertTrue(CircleArea.state(b).posts.isEmpty());
    }

    /** Android's geocoder with an answer for every place: in Shenzhen. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults; the locality set here is the value the city
         * label shows.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("深圳市");
            address.setAddressLine(0, "广东省深圳市南山区");
            return Collections.singletonList(address);
        }
    }

    /**
     * Seeds a post straight into state under a fresh store id, bypassing the publishing screens.
     */
    private CircleArea.Post post(User author, String content, String topic) {
        CircleArea.Post p = new CircleArea.Post();
        p.author = author;
        p.content = content;
        p.topic = topic;
        // An empty topic gives fileType "2" and any topic gives "1"; for example, the post in the
        // empty-comment test gets "2".
        p.fileType = topic.isEmpty() ? "2" : "1";
        p.tid = b.store.nextId();
        p.time = System.currentTimeMillis();
        CircleArea.state(b).posts.put(p.tid, p);
        return p;
    }

    /**
     * Seeds a comment tied to its post through postId, under a fresh store id.
     */
    private CircleArea.Comment comment(CircleArea.Post post, User author, String content) {
        CircleArea.Comment c = new CircleArea.Comment();
        c.postId = post.tid;
        c.author = author;
        c.content = content;
        c.id = b.store.nextId();
        c.time = System.currentTimeMillis();
        CircleArea.state(b).comments.put(c.id, c);
        return c;
    }

    /** Types the text into the comment box and presses its publish button. */
    private static void publish(Dialog input, String text) {
        ((EditText) input.findViewById(R.id.input_comment)).setText(text);
        input.findViewById(R.id.btn_publish_comment).performClick();
    }

    /** Taps the "+" tile and returns the pictures as the picker does. */
    private static void pickPictures(ImageTextActivity screen, File... pictures) {
        // With no pictures yet, tile 0 is the add tile that opens the picker.
        waitFor(() -> tile(screen, 0) != null);
        tile(screen, 0).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity", picker.getComponent().getClassName());
        // The picker must be asked for at most 6, matching the limit toast checked elsewhere.
        assertEquals(6, picker.getIntExtra("max_select_count", 0));
        ArrayList<String> paths = new ArrayList<>();
        for (File f : pictures) {
            paths.add(f.getAbsolutePath());
        }
        // Feeds the paths back as the picker's OK result under select_result.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // After n pictures the add tile is tagged n, so its appearance means every picture tile
        // has been laid out.
        waitFor(() -> tile(screen, pictures.length) != null);
    }

    /** As the recorder does when done: starts the screen named to it with the video and its first frame. */
    private VideoFabuActivity recordedVideo(Intent recorder, byte[] video) throws IOException {
        File mp4 = File.createTempFile("video", ".mp4");
        Files.write(mp4.toPath(), video);
        // Starts the class named by the recorder intent, with the temp video's path and a fresh
        // JPEG as the screenshot; the screen built is always VideoFabuActivity.
        Intent over = new Intent().setClassName(RuntimeEnvironment.getApplication(), recorder.getStringExtra("over_activity_name"))
                .putExtra("video_uri", mp4.getAbsolutePath())
                .putExtra("video_screenshot", picture().getAbsolutePath());
        return Robolectric.buildActivity(VideoFabuActivity.class, over).setup().get();
    }

    private static File picture() throws IOException {
        // Each call makes a new 40x30 all-black JPEG temp file.
        File f = File.createTempFile("picture", ".jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /**
     * Looks only at children the grid has laid out, returning null until the tagged tile exists,
     * which is what the waits poll for.
     */
    private static View tile(ImageTextActivity screen, int index) {
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.publish_task_recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View image = grid.getChildAt(i).findViewById(R.id.item_publishTask_image);
            if (Integer.valueOf(index).equals(image.getTag())) {
                return image;
            }
        }
        return null;
    }

    /** The row of a topic list that holds the view. */
    private static View row(View inside) {
        return ancestor(inside, R.id.rl_recycler);
    }

    /**
     * The view must lie inside one with the given id; the walk goes up through parents until the
     * ids match.
     */
    private static View ancestor(View inside, int id) {
        View v = inside;
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The shown text view with exactly this text, or null. */
    private static TextView shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }
}

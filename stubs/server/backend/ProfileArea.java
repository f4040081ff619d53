// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The circle tab's people: follows (Circle_focus toggles one), the follows and fans lists, recommended runners,
 * and a runner's profile as the profile pages show it.
 */
public final class ProfileArea {
    /** uid -> uids that user follows, in the order followed. */
    private final Map<Integer, Set<Integer>> following = new LinkedHashMap<>();

    static void register(Backend b) {
        b.on("Circle_focus", ProfileArea::focus);
        b.on("Ucenter_followFans", ProfileArea::followFans);
        b.on("Circle_tuiUser", ProfileArea::tuiUser);
        b.on("Circle_index", ProfileArea::index);
        b.on("Circle_myFocus", ProfileArea::myFocus);
        b.on("Ucenter_userInfo", ProfileArea::userInfo);
        b.on("Ucenter_talkMore", ProfileArea::talkMore);
        b.on("Ucenter_delTalk", ProfileArea::delTalk);
    }

    static ProfileArea of(Backend b) {
        return b.store.area(ProfileArea.class, ProfileArea::new);
    }

    /** Whether the user from follows the user to. */
    public static boolean follows(Backend b, User from, User to) {
        ProfileArea a = of(b);
        synchronized (a) {
            return from != null && to != null && a.following.getOrDefault(from.uid, Set.of()).contains(to.uid);
        }
    }

    /** The users u follows, in the order followed. */
    public static List<User> followsOf(Backend b, User u) {
        ProfileArea a = of(b);
        List<User> out = new ArrayList<>();
        synchronized (a) {
            for (int uid : a.following.getOrDefault(u.uid, Set.of())) out.add(b.store.byUid(uid));
        }
        return out;
    }

    /** The users who follow u. */
    public static List<User> fansOf(Backend b, User u) {
        ProfileArea a = of(b);
        List<User> out = new ArrayList<>();
        synchronized (a) {
            for (Map.Entry<Integer, Set<Integer>> e : a.following.entrySet()) {
                if (e.getValue().contains(u.uid)) out.add(b.store.byUid(e.getKey()));
            }
        }
        return out;
    }

    /** Follows or unfollows the user with uid; "取消" in the reply tells the app it was undone. */
    static Object focus(Req r) {
        User me = r.user();
        if (me == null) return Reply.notLoggedIn();
        User other = r.backend.store.byUid(r.getInt("uid", -1));
        if (other == null) return Reply.fail("用户不存在");
        if (other.uid == me.uid) return Reply.fail("不能关注自己");
        ProfileArea a = of(r.backend);
        synchronized (a) {
            Set<Integer> mine = a.following.computeIfAbsent(me.uid, k -> new LinkedHashSet<>());
            if (mine.remove(other.uid)) return Reply.ok("取消关注成功");
            mine.add(other.uid);
            return Reply.ok("关注成功");
        }
    }

    /** type 1: my follows (hx "1" when they follow me too, else "0"); type 2: my fans (hx "1" when I follow back, else "2"). */
    static Object followFans(Req r) {
        User me = r.user();
        if (me == null) return Reply.notLoggedIn();
        boolean fans = r.getInt("type", 2) == 2;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : CircleArea.page(fans ? fansOf(r.backend, me) : followsOf(r.backend, me), r)) {
            String hx = fans ? (follows(r.backend, me, u) ? "1" : "2") : (follows(r.backend, u, me) ? "1" : "0");
            rows.add(Reply.map("uid", u.uid, "othertoken", u.token, "head_img", u.head, "username", CircleArea.name(u),
                    "signature", u.signature, "hx", hx));
        }
        return Reply.ok(Reply.map("focus", rows));
    }

    /** Runners to follow: everyone I do not follow yet, newest first. */
    static Object tuiUser(Req r) {
        User me = r.user();
        if (me == null) return Reply.notLoggedIn();
        List<User> users = r.backend.store.users();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = users.size() - 1; i >= 0 && rows.size() < 20; i--) {
            User u = users.get(i);
            if (u.uid == me.uid || follows(r.backend, me, u)) continue;
            rows.add(Reply.map("uid", u.uid, "token", u.token, "head_img", u.head, "username", CircleArea.name(u),
                    "signature", u.signature, "focus", "2"));
        }
        return Reply.ok(Reply.map("user", rows));
    }

    /** The hot feed: the hot topics (most posts first) and everyone's posts, newest first. */
    static Object index(Req r) {
        User me = r.user();
        if (me == null) return Reply.notLoggedIn();
        CircleArea.State s = CircleArea.state(r.backend);
        synchronized (s) {
            List<CircleArea.Topic> topics = new ArrayList<>(s.topics);
            topics.sort(Comparator.comparingInt((CircleArea.Topic t) -> CircleArea.postCount(s, t.name)).reversed());
            List<Object> talk = new ArrayList<>();
            for (CircleArea.Topic t : topics) talk.add(Reply.map("tid", t.tid, "img", t.img, "name", t.name));
            return Reply.ok(Reply.map("talk", talk, "user_talk", postsJson(r, posts(s, null), me)));
        }
    }

    /** The following feed: posts by the users I follow, newest first. */
    static Object myFocus(Req r) {
        User me = r.user();
        if (me == null) return Reply.notLoggedIn();
        CircleArea.State s = CircleArea.state(r.backend);
        synchronized (s) {
            List<CircleArea.Post> found = new ArrayList<>();
            for (CircleArea.Post p : posts(s, null)) if (follows(r.backend, me, p.author)) found.add(p);
            return Reply.ok(Reply.map("user_talk", postsJson(r, found, me)));
        }
    }

    /** A runner's page: the runner named by "token" and their posts, seen by "user_token" (else by the runner). */
    static Object userInfo(Req r) {
        User target = r.user();
        if (target == null) return Reply.reply("-1", "用户不存在");
        User viewer = r.has("user_token") ? r.backend.store.byToken(r.get("user_token")) : target;
        CircleArea.State s = CircleArea.state(r.backend);
        synchronized (s) {
            return Reply.ok(Reply.map("userifno", List.of(userifno(r.backend, target, viewer)),
                    "user_talk", postsJson(r, posts(s, target), viewer)));
        }
    }

    /** My posts, newest first; an empty page is "0". */
    static Object talkMore(Req r) {
        User me = r.user();
        if (me == null) return Reply.notLoggedIn();
        CircleArea.State s = CircleArea.state(r.backend);
        synchronized (s) {
            List<Object> rows = postsJson(r, posts(s, me), me);
            return rows.isEmpty() ? Reply.fail("暂无动态") : Reply.ok(Reply.map("user_talk", rows));
        }
    }

    /** Deletes my post with its comments and likes. */
    static Object delTalk(Req r) {
        User me = r.user();
        if (me == null) return Reply.notLoggedIn();
        CircleArea.State s = CircleArea.state(r.backend);
        synchronized (s) {
            CircleArea.Post p = CircleArea.post(s, r.get("tid"));
            if (p == null) return Reply.fail("动态不存在");
            if (p.author != me) return Reply.fail("只能删除自己的动态");
            s.posts.remove(p.tid);
            s.comments.values().removeIf(c -> c.postId == p.tid);
        }
        return Reply.ok("删除成功");
    }

    /** The posts (of the author, or everyone's when null), newest first. */
    static List<CircleArea.Post> posts(CircleArea.State s, User author) {
        List<CircleArea.Post> found = new ArrayList<>();
        for (CircleArea.Post p : s.posts.values()) if (author == null || p.author == author) found.add(p);
        Collections.reverse(found);
        return found;
    }

    private static List<Object> postsJson(Req r, List<CircleArea.Post> posts, User viewer) {
        List<Object> rows = new ArrayList<>();
        for (CircleArea.Post p : CircleArea.page(posts, r)) rows.add(CircleArea.postJson(r.backend, p, viewer));
        return rows;
    }

    /** A runner's profile for the profile pages, as seen by viewer (focus "1"/"2", "" on one's own); workout totals with minutes. */
    static Map<String, Object> userifno(Backend b, User u, User viewer) {
        String focus = viewer != null && viewer.uid == u.uid ? "" : follows(b, viewer, u) ? "1" : "2";
        List<RunArea.Run> runs = RunArea.runs(b.store, u.uid);
        double kcal = 0;
        int seconds = 0;
        for (RunArea.Run run : runs) {
            kcal += run.kcal;
            seconds += run.seconds;
        }
        return Reply.map("targetId", u.uid, "username", CircleArea.name(u), "head_img", u.head, "back_img", u.background,
                "sex", u.sex, "birth", u.birth, "age", age(u.birth), "city", u.city,
                "times", runs.size(), "motion_time", seconds / 60, "kcal", Math.round(kcal),
                "follow", followsOf(b, u).size(), "fans", fansOf(b, u).size(), "signature", u.signature, "focus", focus);
    }

    static String age(String birth) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birth), LocalDate.now()).getYears());
        } catch (DateTimeParseException e) {
            return "";
        }
    }
}

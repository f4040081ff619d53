// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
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
    static final int PAGE_SIZE = 10;

    /** uid -> uids that user follows, in the order followed. */
    private final Map<Integer, Set<Integer>> following = new LinkedHashMap<>();

    static void register(Backend b) {
        b.on("Circle_focus", ProfileArea::focus);
        b.on("Ucenter_followFans", ProfileArea::followFans);
        b.on("Circle_tuiUser", ProfileArea::tuiUser);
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
        for (User u : page(fans ? fansOf(r.backend, me) : followsOf(r.backend, me), r.getInt("page", 0))) {
            String hx = fans ? (follows(r.backend, me, u) ? "1" : "2") : (follows(r.backend, u, me) ? "1" : "0");
            rows.add(Reply.map("uid", u.uid, "othertoken", u.token, "head_img", u.head, "username", u.nickname,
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
            rows.add(Reply.map("uid", u.uid, "token", u.token, "head_img", u.head, "username", u.nickname,
                    "signature", u.signature, "focus", "2"));
        }
        return Reply.ok(Reply.map("user", rows));
    }

    /** A runner's profile for the profile pages, as seen by viewer: focus "1"/"2", "" on one's own. */
    static Map<String, Object> userifno(Backend b, User u, User viewer) {
        String focus = viewer != null && viewer.uid == u.uid ? "" : follows(b, viewer, u) ? "1" : "2";
        return Reply.map("targetId", u.uid, "username", u.nickname, "head_img", u.head, "back_img", u.background,
                "sex", u.sex, "birth", u.birth, "age", age(u.birth), "city", u.city,
                "times", "0", "motion_time", "0", "kcal", "0",
                "follow", followsOf(b, u).size(), "fans", fansOf(b, u).size(), "signature", u.signature, "focus", focus);
    }

    static String age(String birth) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birth), LocalDate.now()).getYears());
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    /** Page n (from 0) of the list. */
    static <T> List<T> page(List<T> all, int n) {
        int from = Math.max(n, 0) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }
}

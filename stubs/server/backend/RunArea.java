// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Outdoor runs: Sports_getuserinfo (the runner's name, head and weight) and Treadmill_record (stores a workout).
 * The stored workouts are kept here for the areas that count them (home, data, profile, leaderboard).
 */
public final class RunArea {
    /** One stored workout. */
    public static final class Run {
        public final int uid;
        /** 3 = outdoor run. */
        public final int type;
        public final double metres;
        public final double kcal;
        public final int seconds;
        public final LocalDateTime at;

        Run(int uid, int type, double metres, double kcal, int seconds, LocalDateTime at) {
            this.uid = uid;
            this.type = type;
            this.metres = metres;
            this.kcal = kcal;
            this.seconds = seconds;
            this.at = at;
        }
    }

    private final List<Run> runs = new ArrayList<>();

    private RunArea() {
    }

    static void register(Backend b) {
        b.on("Sports_getuserinfo", RunArea::userInfo);
        b.on("Treadmill_record", RunArea::record);
    }

    private static RunArea of(Store store) {
        return store.area(RunArea.class, RunArea::new);
    }

    /** The stored workouts of one user, oldest first. */
    public static List<Run> runs(Store store, int uid) {
        RunArea a = of(store);
        List<Run> out = new ArrayList<>();
        synchronized (a) {
            for (Run r : a.runs) if (r.uid == uid) out.add(r);
        }
        return out;
    }

    /** Stores a workout recorded by another area (the treadmill stand-in's runs, type 1). */
    public static void add(Store store, int uid, int type, double metres, double kcal, int seconds) {
        RunArea a = of(store);
        synchronized (a) {
            a.runs.add(new Run(uid, type, metres, kcal, seconds, LocalDateTime.now()));
        }
    }

    private static Object userInfo(Req req) {
        User u = req.user();
        if (u == null) return Reply.notLoggedIn();
        // the app reads "users" as the name and "username" as the head image
        return Reply.map("re", "1", "users", u.nickname, "username", u.head,
                "tims", runs(req.backend.store, u.uid).size(), "weight", wholeKilos(u.weight));
    }

    /** The weight as bare whole kilos ("65kg" -> 65, "65.6" -> 66), 0 when none was given. */
    static int wholeKilos(String weight) {
        return (int) Math.round(DataArea.number(weight, 0));
    }

    private static Object record(Req req) {
        User u = req.user();
        if (u == null) return Reply.notLoggedIn();
        if (!req.has("kilometre") || !req.has("used")) return Reply.fail("参数错误");
        add(req.backend.store, u.uid, req.getInt("type", 3), req.getDouble("kilometre", 0), req.getDouble("kcal", 0),
                req.getInt("used", 0));
        return Reply.ok("记录成功");
    }
}

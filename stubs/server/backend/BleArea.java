// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The Bluetooth treadmill: its workouts per user and their totals (Index_goodsRecord with type 2, the device type of
 * the Bluetooth treadmill; type 1, the WiFi treadmill, is served by the treadmill area).
 */
public final class BleArea {

    /** One workout on the Bluetooth treadmill. */
    private static final class Run {
        final int uid;
        final double metres;
        final double kcal;
        final int seconds;

        Run(int uid, double metres, double kcal, int seconds) {
            this.uid = uid;
            this.metres = metres;
            this.kcal = kcal;
            this.seconds = seconds;
        }
    }

    private final List<Run> runs = new ArrayList<>();

    public static BleArea of(Backend b) {
        return b.store.area(BleArea.class, BleArea::new);
    }

    static void register(Backend b) {
        b.on("Index_goodsRecord", req -> {
            if ("2".equals(req.get("type"))) return of(b).goodsRecord(req);
            return Reply.fail("unknown device type");
        });
    }

    /** Records a workout of the user on the Bluetooth treadmill. */
    public synchronized void addRun(User u, double metres, double kcal, int seconds) {
        runs.add(new Run(u.uid, metres, kcal, seconds));
    }

    /** Totals of the user's Bluetooth treadmill workouts: km, kcal, minutes and the number of workouts. */
    synchronized Object goodsRecord(Req req) {
        User u = req.user();
        if (u == null) return Reply.notLoggedIn();
        double metres = 0, kcal = 0;
        int seconds = 0, count = 0;
        for (Run r : runs) {
            if (r.uid != u.uid) continue;
            metres += r.metres;
            kcal += r.kcal;
            seconds += r.seconds;
            count++;
        }
        Map<String, Object> reply = Reply.ok("");
        reply.putAll(Reply.map("kilometre", String.format(Locale.ROOT, "%.2f", metres / 1000), "kcal", String.format(Locale.ROOT, "%.1f", kcal),
                "used", seconds / 60, "tims", count));
        return reply;
    }
}

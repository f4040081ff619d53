// Part of the replacement for the app's backend, which cannot be had.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static backend.Reply.map;
import static backend.Reply.s;

/**
 * WiFi treadmills: binding by QR code, the product catalogue, and a stand-in treadmill that runs a session (a free
 * run or a plan's day) at a steady speed; each finished session is stored with the workouts (RunArea, type 1).
 */
public final class TreadmillArea {

    /** Speed of a free run and of a room race on the stand-in treadmill, km/h. */
    public static final double FREE_SPEED = 8.0;

    /** A treadmill bound to a user. */
    public static final class Binding {
        public String makid, model;
    }

    /** A run on the treadmill; times are epoch milliseconds. */
    public static final class Session {
        public int uid;
        public String infoid = "";
        public long start;
        public double speed;
        public double slope;
        /** Seconds after which the treadmill stops by itself; 0 = runs until switched off. */
        public long limit;
        public boolean ended;
        public long endAt;
        /** Called once when the session ends. */
        public Consumer<Session> onEnd;
    }

    public static final class State {
        public final Map<Integer, Binding> bindings = new HashMap<>();
        public final Map<Integer, Session> sessions = new HashMap<>();
    }

    private TreadmillArea() {
    }

    public static State of(Backend b) {
        return b.store.area(State.class, State::new);
    }

    static void register(Backend b) {
        b.on("Index_sweep", r -> sweep(b, r));
        b.on("Index_disconnect", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            synchronized (of(b)) {
                if (of(b).bindings.remove(u.uid) == null) return Reply.fail("未连接跑步机");
                Session s = session(b, u.uid);
                if (s != null && !s.ended) end(b, s, System.currentTimeMillis());
            }
            return Reply.ok("已断开连接");
        });
        b.on("Index_goodsRecord", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            double km = 0, kcal = 0;
            long used = 0;
            int times = 0;
            session(b, u.uid);
            for (RunArea.Run run : RunArea.runs(b.store, u.uid)) {
                if (run.type == r.getInt("type", 0)) {
                    km += run.metres / 1000;
                    kcal += run.kcal;
                    used += run.seconds;
                    times++;
                }
            }
            Map<String, Object> m = Reply.ok("");
            m.putAll(map("kilometre", round(km, 2), "kcal", round(kcal, 1), "used", used / 60, "tims", times));
            return m;
        });
        b.on("Index_productlist", r -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : b.content.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                list.add(map("good_id", str(p, "good_id"), "goods_name", str(p, "goods_name"),
                        "img", b.imageUrl(str(p, "img"))));
            }
            return Reply.ok(list);
        });
        b.on("Index_product_detail", r -> {
            for (JsonElement e : b.content.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                if (str(p, "good_id").equals(r.get("good_id"))) {
                    return Reply.ok(map("good_id", str(p, "good_id"), "goods_name", str(p, "goods_name"),
                            "img", b.imageUrl(str(p, "img")), "model", str(p, "model"), "content", str(p, "content")));
                }
            }
            return Reply.fail("商品不存在");
        });
        b.on("Index_freeOpen", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            synchronized (of(b)) {
                if (!of(b).bindings.containsKey(u.uid)) return Reply.reply("2", "请连接设备");
                Session s = session(b, u.uid);
                if (s == null || s.ended) start(b, u.uid, "", FREE_SPEED, 0, 0);
            }
            return Reply.ok("跑步机已启动");
        });
        b.on("Index_offOpen", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            synchronized (of(b)) {
                Session s = session(b, u.uid);
                if (s == null || s.ended) return Reply.fail("跑步机未启动");
                end(b, s, System.currentTimeMillis());
            }
            return Reply.ok("跑步机已关闭");
        });
        b.on("Plan_getProcess", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            synchronized (of(b)) {
                Session s = session(b, u.uid);
                if (s == null || (r.has("infoid") && !r.get("infoid").equals(s.infoid))) return Reply.fail("暂无跑步数据");
                long secs = seconds(s, System.currentTimeMillis());
                List<Object> msg = new ArrayList<>();
                for (long t = 60; t < secs; t += 60) msg.add(sample(b, s, t));
                msg.add(sample(b, s, secs));
                Map<String, Object> m = Reply.ok(map("msg", msg));
                m.put("state", s.ended ? "2" : "1");
                return m;
            }
        });
        b.on("Plan_getData", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            synchronized (of(b)) {
                Session s = session(b, u.uid);
                if (s == null) return Reply.fail("暂无跑步数据");
                List<Object> msg = new ArrayList<>();
                msg.add(sample(b, s, seconds(s, System.currentTimeMillis())));
                return Reply.ok(map("msg", msg));
            }
        });
    }

    private static Object sweep(Backend b, Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        Map<String, String> qr = new HashMap<>();
        if (r.has("info")) {
            String text = r.get("info").replace("http://", "").replace("带扬升", "").trim();
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) qr.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        } else {
            qr.put("makid", r.get("makid"));
            qr.put("model", r.get("model"));
        }
        String makid = qr.getOrDefault("makid", "");
        if (makid.isEmpty()) return Reply.fail("二维码无效");
        Binding binding = new Binding();
        binding.makid = makid;
        binding.model = qr.getOrDefault("model", "");
        synchronized (of(b)) {
            of(b).bindings.put(u.uid, binding);
        }
        Map<String, Object> m = Reply.ok("连接成功");
        m.put("makid", makid);
        return m;
    }

    /** The user's bound treadmill, or null. */
    public static Binding binding(Backend b, int uid) {
        synchronized (of(b)) {
            return of(b).bindings.get(uid);
        }
    }

    /** Starts a session on the user's treadmill, ending one that still runs. */
    public static Session start(Backend b, int uid, String infoid, double speed, double slope, long limit) {
        synchronized (of(b)) {
            Session old = session(b, uid);
            if (old != null && !old.ended) end(b, old, System.currentTimeMillis());
            Session s = new Session();
            s.uid = uid;
            s.infoid = infoid;
            s.start = System.currentTimeMillis();
            s.speed = speed;
            s.slope = slope;
            s.limit = limit;
            of(b).sessions.put(uid, s);
            return s;
        }
    }

    /** The user's current or last session, ended first when its time is up; null if none. */
    public static Session session(Backend b, int uid) {
        synchronized (of(b)) {
            Session s = of(b).sessions.get(uid);
            if (s != null && !s.ended && s.limit > 0 && System.currentTimeMillis() >= s.start + s.limit * 1000) {
                end(b, s, s.start + s.limit * 1000);
            }
            return s;
        }
    }

    private static void end(Backend b, Session s, long at) {
        s.ended = true;
        s.endAt = at;
        long secs = seconds(s, at);
        addRecord(b, s.uid, s.speed * secs / 3600, secs);
        if (s.onEnd != null) s.onEnd.accept(s);
    }

    /** Keeps a finished treadmill workout (type 1) of the user with the stored workouts; none of no distance. */
    public static void addRecord(Backend b, int uid, double km, long seconds) {
        if (km > 0) RunArea.add(b.store, uid, 1, km * 1000, kcal(b, uid, km), (int) seconds);
    }

    /** kcal for a distance: the user's weight (60 kg when unknown) x km x 1.036. */
    public static double kcal(Backend b, int uid, double km) {
        User u = b.store.byUid(uid);
        double weight = u == null ? 60 : DataArea.number(u.weight, 60);
        return weight * km * 1.036;
    }

    /** Pace of a speed (km/h) as minutes'seconds" per km. */
    public static String pace(double speed) {
        if (speed <= 0) return "0'00\"";
        long secs = Math.round(3600 / speed);
        return String.format("%d'%02d\"", secs / 60, secs % 60);
    }

    private static long seconds(Session s, long now) {
        long to = s.ended ? s.endAt : now;
        long secs = Math.max(0, (to - s.start) / 1000);
        return s.limit > 0 ? Math.min(secs, s.limit) : secs;
    }

    private static Object sample(Backend b, Session s, long secs) {
        double km = s.speed * secs / 3600;
        return map("kilometre", round(km, 2), "pace", pace(s.speed), "slope", round(s.slope, 1),
                "rate", round(s.speed, 1), "kcal", round(kcal(b, s.uid, km), 1), "run_time", secs);
    }

    /** Decimal text rounded to the given places, without trailing zeros. */
    static String round(double v, int digits) {
        return s(java.math.BigDecimal.valueOf(v).setScale(digits, java.math.RoundingMode.HALF_UP));
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}

// Part of the replacement for the app's backend, which cannot be had.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.Reply.map;
import static backend.TreadmillArea.str;

/**
 * The home and profile tabs: Index_index (today's workouts and all the vitality), Index_getState (the bound
 * treadmill), Index_default_goods, Index_weather, Ucenter_index, Index_getDownload and Ucenter_question. They read
 * the state the other areas keep: runs (RunArea), vitality (DataArea), the binding (TreadmillArea), follows
 * (ProfileArea) and posts (CircleArea); the questions, the download link and the weather come from content.json.
 */
public final class HomeArea {

    private HomeArea() {
    }

    static void register(Backend b) {
        b.on("Index_index", HomeArea::index);
        b.on("Index_getState", HomeArea::state);
        b.on("Index_default_goods", r -> {
            Map<String, Object> m = Reply.ok("");
            m.put("img", b.imageUrl(str(b.content.getAsJsonArray("products").get(0).getAsJsonObject(), "img")));
            return m;
        });
        b.on("Index_weather", HomeArea::weather);
        b.on("Ucenter_index", HomeArea::ucenter);
        b.on("Index_getDownload", r -> {
            Map<String, Object> m = Reply.ok("");
            m.put("url", b.content.get("download_url").getAsString());
            return m;
        });
        b.on("Ucenter_question", r -> {
            List<Object> info = new ArrayList<>();
            for (JsonElement e : b.content.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                Map<String, Object> m = map("question", str(q, "question"), "answer", str(q, "answer"));
                m.put("status", 0);
                info.add(m);
            }
            return Reply.ok(info);
        });
    }

    /** Today's workouts (count, kcal, minutes) and the vitality earned so far; re "-1" without a user. */
    private static Object index(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        LocalDate today = LocalDate.now();
        int times = 0, seconds = 0;
        double kcal = 0;
        for (RunArea.Run run : DataArea.runs(r.backend.store, u.uid, today, today)) {
            times++;
            kcal += run.kcal;
            seconds += run.seconds;
        }
        Map<String, Object> m = Reply.ok("");
        m.putAll(map("times", times, "kcal", TreadmillArea.round(kcal, 1), "motion_time", seconds / 60,
                "vitality", DataArea.vitality(r.backend.store, u.uid)));
        return m;
    }

    /** The bound treadmill with its product's name and picture (re "1"), or re "0" when none is bound. */
    private static Object state(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        TreadmillArea.Binding binding = TreadmillArea.binding(r.backend, u.uid);
        if (binding == null) return Reply.fail("未连接跑步机");
        String model = binding.model == null ? "" : binding.model;
        String name = "", img = "";
        for (JsonElement e : r.backend.content.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "model").equalsIgnoreCase(model)) {
                name = str(p, "goods_name");
                img = r.backend.imageUrl(str(p, "img"));
            }
        }
        Map<String, Object> m = Reply.ok("已连接");
        m.putAll(map("goods_name", name, "title", model.isEmpty() ? "" : "跑步机 " + model, "img", img, "model", model));
        return m;
    }

    /**
     * The weather service is outside: the current reading of the place in content.json nearest to lat/lng (the first
     * place when no position is sent).
     */
    private static Object weather(Req r) {
        double lat = r.getDouble("lat", Double.NaN), lng = r.getDouble("lng", Double.NaN), best = 0;
        JsonObject near = null;
        for (JsonElement e : r.backend.content.getAsJsonArray("weather")) {
            JsonObject p = e.getAsJsonObject();
            double d = Math.hypot(p.get("lat").getAsDouble() - lat,
                    (p.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)));
            if (near == null || d < best) {
                near = p;
                best = d;
            }
        }
        Map<String, Object> m = Reply.ok("");
        m.put("showapi_res_body", map("now", near.get("now")));
        return m;
    }

    /** The profile tab: my numbers (as the profile pages show them) and a picture of each of my posts, newest first. */
    private static Object ucenter(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        CircleArea.State s = CircleArea.state(r.backend);
        List<Object> talkinfo = new ArrayList<>();
        synchronized (s) {
            for (CircleArea.Post p : ProfileArea.posts(s, u)) {
                String url = "2".equals(p.isImg) ? p.img : p.urls.isEmpty() ? "" : p.urls.get(0);
                talkinfo.add(map("url", url));
            }
        }
        List<Object> userifno = new ArrayList<>();
        userifno.add(ProfileArea.userifno(r.backend, u, u));
        return Reply.ok(map("userifno", userifno, "talkinfo", talkinfo));
    }
}

// Part of the replacement for the app's backend, which cannot be had.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Reply.map;
import static backend.TreadmillArea.str;

/**
 * Training plans (Plan_*): the catalogue comes from content.json ("plans", each with its days in "planinfo"); a user
 * adopts one plan, which starts that day; each day's session is sent to the bound treadmill, which runs it for the
 * day's minutes at the pace that covers the day's distance. Progress = days done / days of the plan.
 */
public final class PlanArea {

    /** A user's active plan. */
    public static final class Active {
        public String pid;
        public LocalDate start;
        /** Day index (0-based) to "3" sent to the treadmill or "1" done. */
        public final Map<Integer, String> status = new HashMap<>();
    }

    public static final class State {
        public final Map<Integer, Active> active = new HashMap<>();
        /** Users who adopted each plan here, added to the plan's "num". */
        public final Map<String, Integer> adopted = new HashMap<>();
    }

    private PlanArea() {
    }

    public static State of(Backend b) {
        return b.store.area(State.class, State::new);
    }

    static void register(Backend b) {
        b.on("Plan_index", r -> {
            User u = r.user();
            Active a = u == null ? null : active(b, u.uid);
            if (a != null) {
                Map<String, Object> m = Reply.reply("2", "已有计划");
                m.put("pid", a.pid);
                return m;
            }
            List<Object> rec = new ArrayList<>(), nrec = new ArrayList<>();
            for (JsonElement e : plans(b)) {
                JsonObject p = e.getAsJsonObject();
                (p.has("rec") && p.get("rec").getAsBoolean() ? rec : nrec).add(card(b, p));
            }
            return Reply.ok(map("rec", rec, "nrec", nrec));
        });
        b.on("Plan_planinfo", r -> {
            JsonObject p = plan(b, r.get("pid"));
            if (p == null) return Reply.fail("计划不存在");
            List<Object> plan = new ArrayList<>(), days = new ArrayList<>();
            plan.add(map("title", str(p, "title"), "days", str(p, "days"), "kcal", str(p, "kcal"),
                    "times", str(p, "times"), "benefit", str(p, "benefit"), "img", b.imageUrl(str(p, "img")),
                    "apply", p.getAsJsonArray("apply"), "taboo", p.getAsJsonArray("taboo")));
            JsonArray info = p.getAsJsonArray("planinfo");
            for (int i = 0; i < info.size(); i++) {
                JsonObject d = info.get(i).getAsJsonObject();
                days.add(map("days", "第" + (i + 1) + "天", "title", str(d, "title"), "kcal", str(d, "kcal"),
                        "kilometre", str(d, "kilometre")));
            }
            return Reply.ok(map("plan", plan, "planinfo", days));
        });
        b.on("Plan_getPlan", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            return active(b, u.uid) == null ? Reply.ok("") : Reply.fail("已有计划");
        });
        b.on("Plan_usingPlan", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            String pid = r.get("pid");
            if (plan(b, pid) == null) return Reply.fail("计划不存在");
            synchronized (of(b)) {
                if (of(b).active.containsKey(u.uid)) return Reply.fail("已有计划");
                Active a = new Active();
                a.pid = pid;
                a.start = LocalDate.now();
                of(b).active.put(u.uid, a);
                of(b).adopted.merge(pid, 1, Integer::sum);
            }
            Map<String, Object> m = Reply.ok("计划已开始");
            m.put("pid", pid);
            return m;
        });
        b.on("Plan_cancelPlan", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            synchronized (of(b)) {
                of(b).active.remove(u.uid);
            }
            return Reply.ok("计划已取消");
        });
        onPlan(b, "Plan_myPlan", "0", (r, u, a, p, today) -> {
            JsonObject d = day(p, today);
            List<Object> info = new ArrayList<>(), nrec = new ArrayList<>();
            info.add(map("infoid", a.pid + "-" + (today + 1), "name", str(d, "title"), "kilometre", str(d, "kilometre"),
                    "kname", str(d, "kname"), "kcal", str(d, "kcal"), "rname", str(d, "rname"),
                    "run_time", str(d, "run_time"), "tips", str(d, "tips"), "lname", str(d, "lname"),
                    "today", "第" + (today + 1) + "天", "percent", percent(a, p), "per_tips", perTips(a, p),
                    "status", a.status.getOrDefault(today, "0")));
            for (JsonElement e : plans(b)) {
                if (!str(e.getAsJsonObject(), "pid").equals(a.pid)) nrec.add(card(b, e.getAsJsonObject()));
            }
            return Reply.ok(map("info", info, "nrec", nrec));
        });
        onPlan(b, "Plan_startPlan", "3", (r, u, a, p, today) -> {
            if (!r.get("infoid").equals(a.pid + "-" + (today + 1))) return Reply.reply("3", "不是今天的训练");
            if (TreadmillArea.binding(b, u.uid) == null) return Reply.reply("2", "请连接设备");
            JsonObject d = day(p, today);
            double km = Double.parseDouble(str(d, "kilometre"));
            long minutes = Long.parseLong(str(d, "run_time"));
            TreadmillArea.Session s = TreadmillArea.start(b, u.uid, r.get("infoid"), km * 60 / minutes, 0, minutes * 60);
            synchronized (of(b)) {
                a.status.put(today, "3");
            }
            s.onEnd = ended -> {
                synchronized (of(b)) {
                    if (ended.endAt - ended.start >= ended.limit * 1000) a.status.put(today, "1");
                }
            };
            return Reply.ok("已传送至跑步机");
        });
        b.on("Plan_planPop", r -> Reply.ok(b.imageUrl("planpop" + r.get("type"))));
        onPlan(b, "Plan_myPlanInfo", "0", (r, u, a, p, today) -> {
            List<Object> days = new ArrayList<>();
            JsonArray info = p.getAsJsonArray("planinfo");
            for (int i = 0; i < info.size(); i++) {
                JsonObject d = info.get(i).getAsJsonObject();
                String st = a.status.getOrDefault(i, "0");
                String text = "1".equals(st) ? "已完成" : "3".equals(st) ? "已上传" : i == today ? "今天"
                        : i < today ? "未完成" : "未开始";
                days.add(map("days", "第" + (i + 1) + "天", "title", str(d, "title"), "kilometre", str(d, "kilometre"),
                        "kcal", str(d, "kcal"), "run_time", str(d, "run_time"), "status", text));
            }
            return Reply.ok(map("title", str(p, "title"), "percent", percent(a, p), "per_tips", perTips(a, p),
                    "days", days));
        });
    }

    /** What an endpoint does for a signed-in user with an active plan, given the plan and today's day (0-based). */
    private interface PlanHandler {
        Object handle(Req r, User u, Active a, JsonObject p, int today);
    }

    /** Serves the endpoint to a signed-in user with an active plan; without one the reply has the code noPlan. */
    private static void onPlan(Backend b, String endpoint, String noPlan, PlanHandler h) {
        b.on(endpoint, r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            Active a = active(b, u.uid);
            if (a == null) return Reply.reply(noPlan, "暂无计划");
            JsonObject p = plan(b, a.pid);
            return h.handle(r, u, a, p, today(a, p));
        });
    }

    /** The user's active plan (after asking the treadmill whether today's session has ended), or null. */
    public static Active active(Backend b, int uid) {
        TreadmillArea.session(b, uid);
        synchronized (of(b)) {
            return of(b).active.get(uid);
        }
    }

    private static JsonArray plans(Backend b) {
        return b.content.getAsJsonArray("plans");
    }

    private static JsonObject plan(Backend b, String pid) {
        for (JsonElement e : plans(b)) if (str(e.getAsJsonObject(), "pid").equals(pid)) return e.getAsJsonObject();
        return null;
    }

    private static Map<String, Object> card(Backend b, JsonObject p) {
        int num = Integer.parseInt(str(p, "num"));
        synchronized (of(b)) {
            num += of(b).adopted.getOrDefault(str(p, "pid"), 0);
        }
        return map("pid", str(p, "pid"), "title", str(p, "title"), "label", str(p, "label"), "num", num,
                "difficulty", str(p, "difficulty"), "img", b.imageUrl(str(p, "img")));
    }

    private static int today(Active a, JsonObject p) {
        long days = ChronoUnit.DAYS.between(a.start, LocalDate.now());
        return (int) Math.min(days, p.getAsJsonArray("planinfo").size() - 1);
    }

    private static JsonObject day(JsonObject p, int index) {
        return p.getAsJsonArray("planinfo").get(index).getAsJsonObject();
    }

    private static int done(Active a) {
        int n = 0;
        for (String st : a.status.values()) if ("1".equals(st)) n++;
        return n;
    }

    private static int percent(Active a, JsonObject p) {
        return 100 * done(a) / p.getAsJsonArray("planinfo").size();
    }

    private static String perTips(Active a, JsonObject p) {
        return "已完成" + done(a) + "/" + p.getAsJsonArray("planinfo").size() + "天";
    }
}

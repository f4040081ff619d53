// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.TreadmillArea.round;

/**
 * Exercise data, the weekly board with its likes, health data and vitality: Index_sevendays,
 * Index_getDataByLastSeven, Index_getInfoByDate, Index_zhoubang, Index_fabulous, Ucenter_health_data,
 * Ucenter_writeIn and Ucenter_MyVitByToken. Everything is computed from the runs stored by RunArea, the
 * weight entries and the likes kept here; the height is the user's own.
 */
public final class DataArea {
    /** How vitality is earned (the app's rule screen shows it). */
    static final String RULE = "1. 每完成一次运动，获得10活力值；\n2. 每跑满1公里，再获得10活力值。";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** One weight entry; the BMI is computed from the height when it is entered. */
    private static final class Weight {
        final LocalDate day;
        final double kg;
        final double bmi;

        Weight(LocalDate day, double kg, double bmi) {
            this.day = day;
            this.kg = kg;
            this.bmi = bmi;
        }
    }

    private final Map<Integer, List<Weight>> weights = new HashMap<>();
    /** Likes on the weekly board: the liker's uid to the uids liked. */
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();

    private DataArea() {
    }

    static void register(Backend b) {
        b.on("Index_sevendays", DataArea::sevenDays);
        b.on("Index_getDataByLastSeven", DataArea::lastSeven);
        b.on("Index_getInfoByDate", DataArea::infoByDate);
        b.on("Index_zhoubang", DataArea::zhouBang);
        b.on("Index_fabulous", DataArea::fabulous);
        b.on("Ucenter_health_data", DataArea::healthData);
        b.on("Ucenter_writeIn", DataArea::writeIn);
        b.on("Ucenter_MyVitByToken", DataArea::myVitality);
    }

    private static DataArea of(Store store) {
        return store.area(DataArea.class, DataArea::new);
    }

    // ---- runs

    private static double km(RunArea.Run r) {
        return r.metres / 1000;
    }

    private static double minutes(RunArea.Run r) {
        return r.seconds / 60.0;
    }

    /** The user's runs from one day to another, both included, oldest first. */
    static List<RunArea.Run> runs(Store store, int uid, LocalDate from, LocalDate to) {
        List<RunArea.Run> out = new ArrayList<>();
        for (RunArea.Run r : RunArea.runs(store, uid)) {
            LocalDate d = r.at.toLocalDate();
            if (!d.isBefore(from) && !d.isAfter(to)) out.add(r);
        }
        return out;
    }

    /** Vitality a run earns: 10, and 10 more for each whole kilometre. */
    static int vitalityOf(RunArea.Run r) {
        return 10 + 10 * (int) Math.floor(km(r));
    }

    /** All the vitality a user has earned (the home tab's figure is the same). */
    public static int vitality(Store store, int uid) {
        int sum = 0;
        for (RunArea.Run r : RunArea.runs(store, uid)) sum += vitalityOf(r);
        return sum;
    }

    private static String speed(double km, double minutes) {
        return minutes > 0 ? round(km / (minutes / 60), 1) : "0";
    }

    // ---- exercise statistics

    private static Object sevenDays(Req req) {
        User u = req.user();
        Store store = req.backend.store;
        LocalDate today = LocalDate.now();
        List<RunArea.Run> week = u == null ? new ArrayList<>() : runs(store, u.uid, today.minusDays(6), today);
        double km = 0, kcal = 0, min = 0;
        for (RunArea.Run r : week) {
            km += km(r);
            kcal += r.kcal;
            min += minutes(r);
        }
        List<Object> record = new ArrayList<>();
        for (LocalDate d = today.minusDays(6); !d.isAfter(today); d = d.plusDays(1)) {
            double dayMin = 0;
            for (RunArea.Run r : week) if (r.at.toLocalDate().equals(d)) dayMin += minutes(r);
            record.add(Reply.map("days", d.toString(), "user_time", round(dayMin, 1)));
        }
        List<Object> bang = new ArrayList<>();
        List<Object[]> board = board(store);
        for (int i = 0; i < board.size() && i < 3; i++) bang.add(Reply.map("img", ((User) board.get(i)[0]).head));
        List<Object> count = new ArrayList<>();
        count.add(Reply.map("kilometre", round(km, 2), "kcal", round(kcal, 1), "motion_time", round(min, 0),
                "every", round(min / 7, 0), "times", week.size()));
        return Reply.ok(Reply.map("bang", bang, "count", count, "record", record));
    }

    /** The seven days ending today, or before/after the given date (type 1: the week before, else the week after). */
    private static Object lastSeven(Req req) {
        User u = req.user();
        if (u == null) return Reply.notLoggedIn();
        LocalDate today = LocalDate.now();
        LocalDate end = today;
        if (req.has("date_end")) {
            LocalDate d = date(req.get("date_end"));
            if (d == null) return Reply.fail("日期错误");
            end = req.getInt("type", 2) == 1 ? d.minusDays(1) : d.plusDays(7);
        }
        if (end.isAfter(today)) end = today;
        LocalDate start = end.minusDays(6);
        List<RunArea.Run> runs = runs(req.backend.store, u.uid, start, end);
        List<Object> record = new ArrayList<>();
        double total = 0;
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            double km = 0, kcal = 0, min = 0;
            for (RunArea.Run r : runs) {
                if (!r.at.toLocalDate().equals(d)) continue;
                km += km(r);
                kcal += r.kcal;
                min += minutes(r);
            }
            total += min;
            if (min > 0 || km > 0) {
                record.add(Reply.map("days", d.toString(), "kilometre", round(km, 2), "user_time", round(min, 1),
                        "avgspeed", speed(km, min), "kcal", round(kcal, 1)));
            }
        }
        List<Object> date = new ArrayList<>();
        date.add(Reply.map("dstart", start.toString(), "dend", end.toString(), "avg_day_time", round(total / 7, 0)));
        return Reply.ok(Reply.map("record", record, "date", date));
    }

    /** One day's totals and a speed point at the end of each run (x: kilometres so far, y: km/h). */
    private static Object infoByDate(Req req) {
        User u = req.user();
        if (u == null) return Reply.notLoggedIn();
        LocalDate d = date(req.get("date"));
        List<RunArea.Run> runs = d == null ? new ArrayList<>() : runs(req.backend.store, u.uid, d, d);
        List<Object> info = new ArrayList<>();
        if (runs.isEmpty()) return Reply.ok(Reply.map("info", info, "avgres", ""));
        double km = 0, kcal = 0, min = 0;
        List<Object> avgres = new ArrayList<>();
        for (RunArea.Run r : runs) {
            km += km(r);
            kcal += r.kcal;
            min += minutes(r);
            avgres.add(Reply.map("x", round(km, 2), "y", speed(km(r), minutes(r))));
        }
        info.add(Reply.map("date", d.toString(), "kilometre", round(km, 2), "kcal", round(kcal, 1),
                "all_time", round(min, 1), "avgspeed", speed(km, min)));
        return Reply.ok(Reply.map("info", info, "avgres", avgres));
    }

    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    // ---- weekly board

    /** This week's runners (Monday to today) with their minutes, most minutes first: {User, Double}. */
    private static List<Object[]> board(Store store) {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        List<Object[]> board = new ArrayList<>();
        for (User u : store.users()) {
            double min = 0;
            for (RunArea.Run r : runs(store, u.uid, monday, today)) min += minutes(r);
            if (min > 0) board.add(new Object[]{u, min});
        }
        board.sort((a, b) -> Double.compare((Double) b[1], (Double) a[1]));
        return board;
    }

    private static Object zhouBang(Req req) {
        User me = req.user();
        DataArea a = of(req.backend.store);
        List<Object[]> board = board(req.backend.store);
        List<Object> bang = new ArrayList<>();
        String myRanking = "未上榜";
        String myUsed = "0";
        synchronized (a) {
            for (int i = 0; i < board.size(); i++) {
                User u = (User) board.get(i)[0];
                String used = round((Double) board.get(i)[1], 0);
                int likers = 0;
                for (Set<Integer> liked : a.likes.values()) if (liked.contains(u.uid)) likers++;
                boolean mine = me != null && a.likes.getOrDefault(me.uid, new HashSet<>()).contains(u.uid);
                bang.add(Reply.map("ranking", i + 1, "img", u.head, "username", u.nickname, "used", used,
                        "fabulous_num", likers, "fabulous", mine ? "1" : "2", "token", u.token));
                if (u == me) {
                    myRanking = String.valueOf(i + 1);
                    myUsed = used;
                }
            }
        }
        List<Object> user = new ArrayList<>();
        user.add(Reply.map("img", me == null ? "" : me.head, "ranking", myRanking, "used", myUsed));
        return Reply.ok(Reply.map("bang", bang, "user", user));
    }

    /** Likes a runner on the board, or takes the like back when it was given already. */
    private static Object fabulous(Req req) {
        User me = req.user();
        if (me == null) return Reply.notLoggedIn();
        User other = req.backend.store.byToken(req.get("user_token"));
        if (other == null) return Reply.fail("用户不存在");
        DataArea a = of(req.backend.store);
        synchronized (a) {
            Set<Integer> liked = a.likes.computeIfAbsent(me.uid, k -> new HashSet<>());
            if (liked.remove(other.uid)) return Reply.ok("取消点赞");
            liked.add(other.uid);
        }
        return Reply.ok("点赞成功");
    }

    // ---- health data

    /** The number in a picked value such as "175cm" or "65kg", or the given default when it holds none. */
    static double number(String shape, double otherwise) {
        try {
            return Double.parseDouble(shape.replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** BMI from weight (kg) and height (cm), one decimal; 0 while the height is unknown. */
    static double bmi(double kg, double cm) {
        return cm > 0 ? BigDecimal.valueOf(kg / (cm / 100 * cm / 100)).setScale(1, RoundingMode.HALF_UP).doubleValue() : 0;
    }

    /** Enters today's weight (a later entry on the same day replaces it) and makes it the user's weight. */
    static void addWeight(Store store, User u, double kg) {
        DataArea a = of(store);
        LocalDate today = LocalDate.now();
        synchronized (a) {
            List<Weight> list = a.weights.computeIfAbsent(u.uid, k -> new ArrayList<>());
            list.removeIf(w -> w.day.equals(today));
            list.add(new Weight(today, kg, bmi(kg, number(u.height, 0))));
        }
        u.weight = Reply.s(kg) + "kg";
    }

    private static Object healthData(Req req) {
        User u = req.user();
        if (u == null) return Reply.notLoggedIn();
        List<Object> sRes = new ArrayList<>();
        if (!u.height.isEmpty()) sRes.add(Reply.map("shape", u.height));
        List<Object> tRes = new ArrayList<>();
        DataArea a = of(req.backend.store);
        synchronized (a) {
            for (Weight w : a.weights.getOrDefault(u.uid, new ArrayList<>())) {
                tRes.add(Reply.map("shape", w.kg, "bmi", w.bmi, "addtime", w.day.toString()));
            }
        }
        return Reply.ok(Reply.map("s_res", sRes, "t_res", tRes));
    }

    private static Object writeIn(Req req) {
        User u = req.user();
        if (u == null) return Reply.notLoggedIn();
        double value = number(req.get("shape"), 0);
        switch (req.get("w_type")) {
            case "1":
                if (value <= 0) return Reply.fail("请选择身高");
                u.height = Reply.s(value) + "cm";
                return Reply.ok("身高保存成功");
            case "2":
                if (value <= 0) return Reply.fail("请选择体重");
                addWeight(req.backend.store, u, value);
                return Reply.ok("体重保存成功");
            default:
                return Reply.fail("参数错误");
        }
    }

    // ---- vitality

    private static Object myVitality(Req req) {
        User u = req.user();
        if (u == null) return Reply.notLoggedIn();
        LocalDate today = LocalDate.now();
        double kcal = 0;
        int total = 0, todays = 0;
        List<Object> history = new ArrayList<>();
        for (RunArea.Run r : RunArea.runs(req.backend.store, u.uid)) {
            int v = vitalityOf(r);
            kcal += r.kcal;
            total += v;
            if (r.at.toLocalDate().equals(today)) todays += v;
            history.add(Reply.map("typedetail", "完成运动" + round(km(r), 2) + "公里", "vitality", v,
                    "create_at", r.at.format(TIME)));
        }
        List<Object> topinfo = new ArrayList<>();
        topinfo.add(Reply.map("kcalTotal", round(kcal, 1), "myVit", total, "todayVit", todays, "param", RULE));
        return Reply.ok(Reply.map("topinfo", topinfo, "history", history));
    }
}

// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Reply.map;
import static backend.Reply.s;
import static backend.TreadmillArea.round;

/**
 * Run rooms (Sports_*): users create a room with a start time, a length in minutes, a target distance and a number
 * of places; others reserve or join it, send it to their treadmill, race live and see the results. A runner who sent
 * the room to a bound treadmill runs there at the stand-in treadmill's steady speed from the start (or from sending).
 */
public final class RunRoomArea {

    public static final class Member {
        public int uid;
        public int no;
        /** "1" waiting, "2" sent to the treadmill (running). */
        public String runStatus = "1";
        public long syncedAt;
        /** When the runner left the started room (0 = still in it). */
        public long leftAt;
        public final Set<Integer> likedBy = new HashSet<>();
    }

    public static final class Room {
        public int id;
        public String num;
        public int owner;
        /** Epoch milliseconds. */
        public long begin;
        public int runTime;
        public double km;
        public int people;
        /** Cancelled by its owner before the start. */
        public boolean closed;
        public final List<Member> members = new ArrayList<>();

        public long end() {
            return begin + runTime * 60_000L;
        }
    }

    public static final class State {
        public final Map<Integer, Room> rooms = new LinkedHashMap<>();
        int nextNum = 100001;
    }

    private RunRoomArea() {
    }

    public static State of(Backend b) {
        return b.store.area(State.class, State::new);
    }

    static void register(Backend b) {
        b.on("Sports_PreCreateRun", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            Map<String, Object> m = Reply.ok("");
            synchronized (of(b)) {
                m.putAll(map("username", name(u), "back_img", u.head, "sex", u.sex, "num", of(b).nextNum));
            }
            return m;
        });
        b.on("Sports_CreateRun", r -> create(b, r));
        b.on("Sports_getSports", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            return current(b, u.uid) == null ? Reply.ok("") : Reply.fail("已有跑场");
        });
        b.on("Sports_RunList", r -> {
            User u = r.user();
            int uid = u == null ? 0 : u.uid;
            long now = System.currentTimeMillis();
            List<Object> rooms = new ArrayList<>();
            Map<String, Object> reply;
            synchronized (of(b)) {
                List<Room> open = new ArrayList<>();
                for (Room room : of(b).rooms.values()) if (!room.closed && now < room.end()) open.add(room);
                open.sort("0".equals(r.get("order")) ? Comparator.comparingInt((Room x) -> x.id)
                        : Comparator.comparingDouble((Room x) -> -x.km).thenComparingInt(x -> x.id));
                for (Room room : open) rooms.add(card(b, room, uid, now));
                reply = Reply.ok(map("otherRun", rooms));
                Room mine = current(b, uid);
                if (mine != null) {
                    Map<String, Object> card = card(b, mine, uid, now);
                    card.put("run_status", member(mine, uid).runStatus);
                    reply.put("myRun", card);
                }
            }
            return reply;
        });
        b.on("Sports_CancerRun", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            synchronized (of(b)) {
                Room room = of(b).rooms.get(r.getInt("id", 0));
                if (room == null || room != current(b, u.uid)) return Reply.fail("没有预约该跑场");
                leave(room, u.uid);
            }
            return Reply.ok("已取消预约");
        });
        b.on("Sports_overSports", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            synchronized (of(b)) {
                Room room = current(b, u.uid);
                if (room == null) return Reply.fail("没有跑场");
                leave(room, u.uid);
            }
            return Reply.ok("已退出跑场");
        });
        b.on("Sports_JoinRun", r -> join(b, r));
        b.on("Sports_qjon", r -> {
            User u = r.user();
            int uid = u == null ? 0 : u.uid;
            long now = System.currentTimeMillis();
            synchronized (of(b)) {
                for (Room room : of(b).rooms.values()) {
                    if (!room.closed && now < room.end() && count(room) < room.people && member(room, uid) == null) {
                        List<Object> sport = new ArrayList<>();
                        sport.add(card(b, room, uid, now));
                        return Reply.ok(map("sport", sport));
                    }
                }
            }
            return Reply.fail("暂无可加入的跑场");
        });
        onRoom(b, "Sports_RunDetail", (u, room, now) -> {
            List<Object> run = new ArrayList<>();
            run.add(map("run_id", room.id, "num", room.num, "kilometre", s(room.km), "tims", left(room, now),
                    "run_time", room.runTime, "count", count(room), "people", room.people,
                    "full", full(room), "status", now < room.begin ? "0" : "1"));
            List<Object> users = new ArrayList<>();
            for (Member m : room.members) {
                if (m.leftAt != 0) continue;
                User mu = b.store.byUid(m.uid);
                users.add(map("no", m.no, "token", mu.token, "username", name(mu), "head_img", mu.head,
                        "run_status", m.runStatus));
            }
            return Reply.ok(map("run", run, "users", users));
        });
        b.on("Sports_letsGo", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            if (TreadmillArea.binding(b, u.uid) == null) return Reply.reply("2", "请连接设备");
            synchronized (of(b)) {
                Room room = of(b).rooms.get(r.getInt("run_id", 0));
                Member m = room == null ? null : member(room, u.uid);
                if (m == null || m.leftAt != 0 || room.closed || System.currentTimeMillis() >= room.end()) {
                    return Reply.reply("3", "上传失败");
                }
                if ("2".equals(m.runStatus)) return Reply.fail("已同步跑步机");
                // Nothing is sent to any treadmill in this stub. The member is only marked as
                // running and the time is noted, and seconds() then counts progress from that
                // moment. A real hand-off, unlike this, would reach the bound device.
                m.runStatus = "2";
                m.syncedAt = System.currentTimeMillis();
            }
            return Reply.ok("已传送至跑步机");
        });
        onRoom(b, "Sports_running", (u, room, now) -> {
            int uid = u == null ? 0 : u.uid;
            List<Object> run = new ArrayList<>();
            run.add(map("times", Math.max(0, (room.end() - now) / 1000), "run_time", room.runTime,
                    "kilometre", s(room.km), "people", room.people));
            List<Object> users = new ArrayList<>();
            int rank = 1;
            for (Member m : ranking(room, now)) {
                User mu = b.store.byUid(m.uid);
                double km = km(room, m, now);
                boolean running = "2".equals(m.runStatus) && m.leftAt == 0 && now >= room.begin && km < room.km;
                users.add(map("token", mu.token, "username", name(mu), "img", mu.head, "sex", mu.sex,
                        "ranking", rank++, "status", "2".equals(m.runStatus) ? "0" : "1",
                        "speed", running ? s(TreadmillArea.FREE_SPEED) : "0", "used", seconds(room, m, now) / 60,
                        "end", km >= room.km ? "恭喜已完成" : (int) (100 * km / room.km) + "%",
                        "fabulous_num", m.likedBy.size(), "fabulous", m.likedBy.contains(uid) ? "1" : "2"));
            }
            return Reply.ok(map("run", run, "user", users));
        });
        b.on("Sports_fabulous", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            User runner = b.store.byToken(r.get("user_token"));
            synchronized (of(b)) {
                Room room = of(b).rooms.get(r.getInt("run_id", 0));
                Member m = room == null || runner == null ? null : member(room, runner.uid);
                if (m == null) return Reply.fail("跑友不在跑场");
                if (m.likedBy.remove(u.uid)) return Reply.ok("取消点赞");
                m.likedBy.add(u.uid);
            }
            return Reply.ok("点赞成功");
        });
        b.on("Sports_goout", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            long now = System.currentTimeMillis();
            synchronized (of(b)) {
                Room room = of(b).rooms.get(r.getInt("run_id", 0));
                Member m = room == null ? null : member(room, u.uid);
                if (m == null || m.leftAt != 0) return Reply.fail("不在跑场中");
                m.leftAt = Math.max(Math.min(now, room.end()), room.begin);
                TreadmillArea.addRecord(b, u.uid, km(room, m, now), seconds(room, m, now));
            }
            return Reply.ok("退出成功");
        });
        onRoom(b, "Sports_gameover", (u, room, now) -> {
            List<Object> users = new ArrayList<>();
            int rank = 1;
            for (Member m : ranking(room, now)) {
                User mu = b.store.byUid(m.uid);
                double km = km(room, m, now);
                Object row = map("ranking", rank++, "head_img", mu.head, "username", name(mu),
                        "kcal", round(TreadmillArea.kcal(b, m.uid, km), 1), "kilometre", round(km, 2),
                        "used", clock(seconds(room, m, now)), "sex", mu.sex);
                if (u != null && m.uid == u.uid) users.add(0, row);
                else users.add(row);
            }
            return Reply.ok(map("user", users, "speed", new ArrayList<>()));
        });
        b.on("Sports_record", r -> {
            User u = r.user();
            if (u == null) return Reply.notLoggedIn();
            long now = System.currentTimeMillis();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            Map<String, List<Object>> byDay = new LinkedHashMap<>();
            synchronized (of(b)) {
                List<Room> mine = new ArrayList<>();
                for (Room room : of(b).rooms.values()) {
                    if (!room.closed && now >= room.begin && member(room, u.uid) != null) mine.add(room);
                }
                mine.sort(Comparator.comparingLong((Room x) -> -x.begin));
                for (Room room : mine) {
                    Map<String, Object> card = card(b, room, u.uid, now);
                    card.put("run_id", s(room.id));
                    card.put("status", now >= room.end() ? "0" : "1");
                    byDay.computeIfAbsent(day.format(room.begin), k -> new ArrayList<>()).add(card);
                }
            }
            List<Object> start = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : byDay.entrySet()) start.add(map("times", e.getKey(), "rec", e.getValue()));
            return Reply.ok(map("start", start));
        });
        onRoom(b, "Sports_recordInfo", (u, room, now) -> {
            List<Object> list = new ArrayList<>();
            int rank = 1;
            for (Member m : ranking(room, now)) {
                User mu = b.store.byUid(m.uid);
                long secs = seconds(room, m, now);
                double km = km(room, m, now);
                list.add(map("token", mu.token, "username", name(mu), "head_img", mu.head,
                        "kilometre", round(km, 2), "speed", TreadmillArea.pace(secs == 0 ? 0 : km * 3600 / secs),
                        "used", clock(secs), "ranking", rank++));
            }
            return Reply.ok(map("list", list));
        });
    }

    /** What an endpoint does, under the state's lock, with the room its "run_id" names; u is null when signed out. */
    private interface RoomHandler {
        Object handle(User u, Room room, long now);
    }

    private static void onRoom(Backend b, String endpoint, RoomHandler h) {
        b.on(endpoint, r -> {
            User u = r.user();
            long now = System.currentTimeMillis();
            synchronized (of(b)) {
                Room room = of(b).rooms.get(r.getInt("run_id", 0));
                return room == null ? Reply.fail("跑场不存在") : h.handle(u, room, now);
            }
        });
    }

    private static Object create(Backend b, Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        double km = r.getDouble("kilometre", 0);
        int people = r.getInt("people", 0);
        int runTime = r.getInt("run_time", 0);
        if (km < 1) return Reply.fail("目标里程不能少于1公里");
        if (people < 2) return Reply.fail("跑场不能少于2人");
        if (runTime < 5 || runTime > 60) return Reply.fail("跑步时间应为5到60分钟");
        long begin;
        try {
            begin = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(r.get("begintime")).getTime();
        } catch (ParseException e) {
            return Reply.fail("开始时间有误");
        }
        synchronized (of(b)) {
            if (current(b, u.uid) != null) return Reply.fail("已有跑场");
            Room room = new Room();
            room.id = b.store.nextId();
            room.num = r.has("num") ? r.get("num") : s(of(b).nextNum);
            of(b).nextNum++;
            room.owner = u.uid;
            room.begin = begin;
            room.runTime = runTime;
            room.km = km;
            room.people = people;
            addMember(room, u.uid);
            of(b).rooms.put(room.id, room);
        }
        return Reply.ok("创建成功");
    }

    private static Object join(Backend b, Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        long now = System.currentTimeMillis();
        synchronized (of(b)) {
            Room room = of(b).rooms.get(r.getInt("run_id", 0));
            if (room == null || room.closed || now >= room.end()) return Reply.fail("跑场不存在");
            if (member(room, u.uid) != null) return Reply.fail("已在跑场中");
            if (current(b, u.uid) != null) return Reply.fail("已有跑场");
            if (count(room) >= room.people) return Reply.fail("跑场已满");
            boolean reserve = r.getInt("type", 1) == 1;
            if (reserve && now >= room.begin) return Reply.fail("跑场已开始");
            addMember(room, u.uid);
            return Reply.ok(reserve ? "预约成功" : "加入成功");
        }
    }

    /** The room the user is in and that has not ended, or null. */
    public static Room current(Backend b, int uid) {
        long now = System.currentTimeMillis();
        synchronized (of(b)) {
            for (Room room : of(b).rooms.values()) {
                Member m = member(room, uid);
                if (m != null && m.leftAt == 0 && !room.closed && now < room.end()) return room;
            }
        }
        return null;
    }

    private static void leave(Room room, int uid) {
        long now = System.currentTimeMillis();
        if (now < room.begin) {
            if (room.owner == uid) room.closed = true;
            else room.members.remove(member(room, uid));
        } else {
            member(room, uid).leftAt = now;
        }
    }

    private static void addMember(Room room, int uid) {
        Member m = new Member();
        m.uid = uid;
        m.no = room.members.isEmpty() ? 1 : room.members.get(room.members.size() - 1).no + 1;
        room.members.add(m);
    }

    private static Member member(Room room, int uid) {
        for (Member m : room.members) if (m.uid == uid) return m;
        return null;
    }

    private static int count(Room room) {
        int n = 0;
        for (Member m : room.members) if (m.leftAt == 0) n++;
        return n;
    }

    /** "1" while the room takes more runners (what the room screen reads to offer joining and watching). */
    private static String full(Room room) {
        return count(room) < room.people ? "1" : "0";
    }

    /** Seconds to the start, or to the end once started. */
    private static long left(Room room, long now) {
        return Math.max(0, ((now < room.begin ? room.begin : room.end()) - now) / 1000);
    }

    private static Map<String, Object> card(Backend b, Room room, int uid, long now) {
        User owner = b.store.byUid(room.owner);
        int male = 0, female = 0;
        for (Member m : room.members) {
            if (m.leftAt != 0) continue;
            String sex = b.store.byUid(m.uid).sex;
            if ("1".equals(sex)) male++;
            else if ("2".equals(sex)) female++;
        }
        return map("id", room.id, "num", room.num, "username", name(owner), "head_img", owner.head, "sex", owner.sex,
                "male_count", male, "female_count", female, "status", now < room.begin ? "0" : "1",
                "tims", left(room, now), "run_time", room.runTime, "kilometre", s(room.km), "people", room.people,
                "full", full(room), "yuyue", member(room, uid) != null ? "1" : "0");
    }

    /** Seconds the member has run on the treadmill by now. */
    private static long seconds(Room room, Member m, long now) {
        // Progress is simulated here: a member who sent the room is taken to run at the one fixed
        // FREE_SPEED from the later of the start and the sending, until leaving or the room's end,
        // and the time is capped at what the target distance needs at that speed. km() and
        // ranking() build on this figure, so all runners in a room advance alike. On a real
        // treadmill, the distance would follow each runner's own pace instead.
        if (!"2".equals(m.runStatus)) return 0;
        long from = Math.max(room.begin, m.syncedAt);
        long to = Math.min(room.end(), m.leftAt != 0 ? m.leftAt : now);
        long secs = Math.max(0, (to - from) / 1000);
        long toTarget = (long) Math.ceil(room.km * 3600 / TreadmillArea.FREE_SPEED);
        return Math.min(secs, toTarget);
    }

    private static double km(Room room, Member m, long now) {
        return Math.min(room.km, TreadmillArea.FREE_SPEED * seconds(room, m, now) / 3600);
    }

    /** Members who raced or are racing, furthest first. */
    private static List<Member> ranking(Room room, long now) {
        List<Member> list = new ArrayList<>(room.members);
        list.sort(Comparator.comparingDouble((Member m) -> -km(room, m, now)).thenComparingInt(m -> m.no));
        return list;
    }

    private static String clock(long secs) {
        return String.format("%02d:%02d", secs / 60, secs % 60);
    }

    static String name(User u) {
        return u.nickname.isEmpty() ? "跑友" + u.uid : u.nickname;
    }
}

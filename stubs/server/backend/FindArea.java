// Part of the replacement for the app's backend, which cannot be had.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.TreadmillArea.str;

/**
 * Discover: news articles, classes and banners come from the content file (key "find"); reads, bookmarks and search
 * history come from what users did. Class members are entered by the operator (mobile numbers in the content file):
 * nothing in the app joins a class.
 */
public final class FindArea {
    static final int PAGE_SIZE = 5;

    private final Backend b;
    private final JsonObject find;
    /** cid -> reads counted by Find_clickNum, on top of the content file's "click". */
    private final Map<String, Integer> reads = new HashMap<>();
    /** uid -> cid -> time bookmarked, oldest first. */
    private final Map<Integer, LinkedHashMap<String, Long>> bookmarks = new HashMap<>();
    /** uid -> search history {sid, name}, newest first. */
    private final Map<Integer, List<String[]>> searches = new HashMap<>();

    private FindArea(Backend b) {
        this.b = b;
        this.find = b.content.getAsJsonObject("find");
    }

    /** This backend's discover state. */
    public static FindArea of(Backend b) {
        return b.store.area(FindArea.class, () -> new FindArea(b));
    }

    static void register(Backend b) {
        FindArea a = of(b);
        b.on("Find_index", a::index);
        b.on("Find_collection", a::collection);
        b.on("Find_searchLog", a::searchLog);
        b.on("Find_dealLog", a::dealLog);
        b.on("Find_allClass", r -> Reply.ok(Reply.map("clas", a.classes(null))));
        b.on("Find_myJoin", a::myJoin);
        b.on("Find_mation", a::mation);
        b.on("Find_clickNum", a::clickNum);
        b.on("Ucenter_myCollecttion", a::myCollection);
        b.on("Ucenter_delCollection", a::delCollection);
    }

    /** Bookmarks the article for the user, or takes the bookmark away when it is there; true when now bookmarked. */
    public synchronized boolean toggleBookmark(User u, String cid) {
        LinkedHashMap<String, Long> mine = bookmarks.computeIfAbsent(u.uid, k -> new LinkedHashMap<>());
        if (mine.remove(cid) != null) return false;
        mine.put(cid, System.currentTimeMillis());
        return true;
    }

    /** The cids the user bookmarked, oldest first. */
    public synchronized List<String> bookmarks(User u) {
        LinkedHashMap<String, Long> mine = bookmarks.get(u.uid);
        return mine == null ? new ArrayList<>() : new ArrayList<>(mine.keySet());
    }

    /** The user's search history, newest first. */
    public synchronized List<String> searches(User u) {
        List<String> names = new ArrayList<>();
        for (String[] s : searches.getOrDefault(u.uid, new ArrayList<>())) names.add(s[1]);
        return names;
    }

    /** The Discover tab's page (banners, hot classes, articles) or, with "fuck" = keyword, a search of the articles. */
    private synchronized Object index(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        if (r.params().containsKey("fuck")) {
            String key = r.get("fuck").trim();
            if (key.isEmpty()) return Reply.fail("请输入搜索内容");
            logSearch(u, key);
            List<Object> found = new ArrayList<>();
            String k = key.toLowerCase(Locale.ROOT);
            for (JsonElement e : find.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (str(a, "title").toLowerCase(Locale.ROOT).contains(k) || str(a, "content").toLowerCase(Locale.ROOT).contains(k)) {
                    found.add(article(a, u));
                }
            }
            return Reply.ok(Reply.map("mation", found));
        }
        List<Object> banners = new ArrayList<>();
        for (JsonElement e : find.getAsJsonArray("banners")) {
            JsonObject o = e.getAsJsonObject();
            banners.add(Reply.map("img", b.imageUrl(str(o, "img")), "url", str(o, "url")));
        }
        List<Map<String, Object>> hot = classes(null);
        hot.sort((x, y) -> Integer.parseInt((String) y.get("popularity")) - Integer.parseInt((String) x.get("popularity")));
        JsonArray all = find.getAsJsonArray("articles");
        int from = Math.max(0, r.getInt("page", 0)) * PAGE_SIZE;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + PAGE_SIZE); i++) page.add(article(all.get(i).getAsJsonObject(), u));
        return Reply.ok(Reply.map("banner", banners, "clas", hot.subList(0, Math.min(4, hot.size())), "mation", page));
    }

    private synchronized Object mation(Req r) {
        JsonObject a = findArticle(r.get("cid"));
        if (a == null) return Reply.fail("资讯不存在");
        return Reply.ok(article(a, r.user()));
    }

    private synchronized Object clickNum(Req r) {
        JsonObject a = findArticle(r.get("cid"));
        if (a == null) return Reply.fail("资讯不存在");
        reads.merge(str(a, "cid"), 1, Integer::sum);
        return Reply.ok(clicks(a));
    }

    /** type 1: a news article; a second call takes the bookmark away (re "2"). */
    private synchronized Object collection(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        JsonObject a = findArticle(r.get("cid"));
        if (a == null) return Reply.fail("资讯不存在");
        return toggleBookmark(u, str(a, "cid")) ? Reply.ok("收藏成功") : Reply.reply("2", "已取消收藏");
    }

    private synchronized Object searchLog(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        List<Object> list = new ArrayList<>();
        for (String[] s : searches.getOrDefault(u.uid, new ArrayList<>())) list.add(Reply.map("sid", s[0], "name", s[1]));
        return Reply.ok(Reply.map("search", list));
    }

    /** d_type 1 clears my history, 2 deletes the entry d_id. */
    private synchronized Object dealLog(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        List<String[]> mine = searches.computeIfAbsent(u.uid, k -> new ArrayList<>());
        if ("1".equals(r.get("d_type"))) {
            mine.clear();
            return Reply.ok("清空成功");
        }
        if (!mine.removeIf(s -> s[0].equals(r.get("d_id")))) return Reply.fail("记录不存在");
        return Reply.ok("删除成功");
    }

    private synchronized Object myJoin(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        return Reply.ok(Reply.map("clas", classes(u)));
    }

    private synchronized Object myCollection(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        List<Map.Entry<String, Long>> mine = new ArrayList<>(bookmarks.getOrDefault(u.uid, new LinkedHashMap<>()).entrySet());
        List<Object> list = new ArrayList<>();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        int from = Math.max(0, r.getInt("page", 0)) * PAGE_SIZE;
        for (int i = mine.size() - 1 - from; i >= 0 && i > mine.size() - 1 - from - PAGE_SIZE; i--) {
            JsonObject a = findArticle(mine.get(i).getKey());
            list.add(Reply.map("cid", str(a, "cid"), "ctype", "1", "title", str(a, "title"), "img", b.imageUrl(str(a, "img")),
                    "head_img", b.imageUrl(str(a, "head_img")), "name", str(a, "name"),
                    "collect_time", time.format(new Date(mine.get(i).getValue()))));
        }
        if (list.isEmpty()) return Reply.fail("暂无收藏");
        return Reply.ok(Reply.map("info", list));
    }

    private synchronized Object delCollection(Req r) {
        User u = r.user();
        if (u == null) return Reply.notLoggedIn();
        LinkedHashMap<String, Long> mine = bookmarks.get(u.uid);
        if (!"1".equals(r.get("ctype")) || mine == null || mine.remove(r.get("cid")) == null) return Reply.fail("收藏不存在");
        return Reply.ok("删除成功");
    }

    private void logSearch(User u, String key) {
        List<String[]> mine = searches.computeIfAbsent(u.uid, k -> new ArrayList<>());
        mine.removeIf(s -> s[1].equals(key));
        mine.add(0, new String[]{String.valueOf(b.store.nextId()), key});
    }

    /** All classes (u null), or those the user is a member of, in the fields the list asks for. */
    private List<Map<String, Object>> classes(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : find.getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (u == null) {
                list.add(Reply.map("img", b.imageUrl(str(c, "img")), "label", str(c, "label"), "title", str(c, "title"),
                        "level", str(c, "level"), "min", str(c, "min"), "popularity", str(c, "popularity")));
            } else if (c.getAsJsonArray("members").contains(new JsonPrimitive(u.mobile))) {
                list.add(Reply.map("img", b.imageUrl(str(c, "img")), "label", str(c, "label"), "name", str(c, "title"),
                        "level", str(c, "level"), "min", str(c, "min"), "pouplarity", str(c, "popularity")));
            }
        }
        return list;
    }

    private Map<String, Object> article(JsonObject a, User u) {
        String cid = str(a, "cid");
        int coll = 0;
        for (LinkedHashMap<String, Long> m : bookmarks.values()) if (m.containsKey(cid)) coll++;
        boolean mine = u != null && bookmarks.getOrDefault(u.uid, new LinkedHashMap<>()).containsKey(cid);
        return Reply.map("cid", cid, "head_img", b.imageUrl(str(a, "head_img")), "name", str(a, "name"),
                "addtime", str(a, "addtime"), "img", b.imageUrl(str(a, "img")), "title", str(a, "title"),
                "content", str(a, "content"), "click", clicks(a), "coll", coll, "status", mine ? 2 : 1);
    }

    private String clicks(JsonObject a) {
        return String.valueOf(Integer.parseInt(str(a, "click")) + reads.getOrDefault(str(a, "cid"), 0));
    }

    private JsonObject findArticle(String cid) {
        for (JsonElement e : find.getAsJsonArray("articles")) {
            if (str(e.getAsJsonObject(), "cid").equals(cid)) return e.getAsJsonObject();
        }
        return null;
    }
}

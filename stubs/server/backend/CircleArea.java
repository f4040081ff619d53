// Part of the replacement for the app's backend, which cannot be had.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The circle: topics (operator content, "circle_topics" in content.json), posts with their pictures or video, likes,
 * comments and replies, reports, and the topics each user has posted in. Posts and comments take their ids from the
 * store's counter; topic ids are "t1", "t2", ... so a tid names either kind without doubt.
 */
public final class CircleArea {
    static final int PAGE = 10;

    public static final class Topic {
        public String tid, name, title, contnet, img;
    }

    public static final class Post {
        public int tid;
        public User author;
        public String content = "", location = "", fileType = "2", topic = "", isImg = "1", img = "";
        public List<String> urls = new ArrayList<>();
        public long time;
        public final Set<Integer> likes = new HashSet<>();
    }

    public static final class Comment {
        public int id, postId;
        /** 0 for a comment on the post, else the id of the comment its thread starts with. */
        public int root;
        public User author;
        /** The author of the comment answered (replies only). */
        public User replyTo;
        public String content;
        public long time;
    }

    public static final class State {
        public final List<Topic> topics = new ArrayList<>();
        public final Map<Integer, Post> posts = new LinkedHashMap<>();
        public final Map<Integer, Comment> comments = new LinkedHashMap<>();
        public final Set<String> reports = new HashSet<>();
        /** Topic names each user (uid) has posted in since they last cleared the list, latest last. */
        public final Map<Integer, LinkedHashSet<String>> joined = new HashMap<>();
    }

    private CircleArea() {
    }

    public static State state(Backend b) {
        return b.store.area(State.class, () -> {
            State s = new State();
            JsonElement list = b.content.get("circle_topics");
            if (list != null) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    Topic t = new Topic();
                    t.tid = o.get("tid").getAsString();
                    t.name = o.get("name").getAsString();
                    t.title = o.get("title").getAsString();
                    t.contnet = o.get("contnet").getAsString();
                    t.img = b.imageUrl(o.get("img").getAsString());
                    s.topics.add(t);
                }
            }
            return s;
        });
    }

    static void register(Backend b) {
        b.on("Circle_allTalk", req -> {
            State s = state(b);
            List<Object> info = new ArrayList<>();
            synchronized (s) {
                for (Topic t : page(s.topics, req)) {
                    info.add(Reply.map("tid", t.tid, "img", t.img, "name", t.name, "num", postCount(s, t.name), "title", t.title));
                }
            }
            return Reply.ok(info);
        });
        b.on("Circle_talkInfo", req -> {
            State s = state(b);
            synchronized (s) {
                Topic t = topicById(s, req.get("tid"));
                if (t == null) {
                    Post p = post(s, req.get("tid"));
                    t = p == null ? null : topicByName(s, p.topic);
                }
                if (t == null) return Reply.fail("话题不存在");
                Map<String, Object> reply = Reply.ok(Reply.map("talk_info", List.of(Reply.map(
                        "img", t.img, "name", t.name, "num", postCount(s, t.name), "title", t.title, "contnet", t.contnet))));
                reply.put("name", t.name);
                return reply;
            }
        });
        b.on("Circle_hotTalk", req -> {
            State s = state(b);
            User viewer = req.user();
            synchronized (s) {
                List<Post> found = new ArrayList<>();
                for (Post p : s.posts.values()) {
                    if (req.getInt("file_type", 0) == 1 && !"1".equals(p.fileType)) continue;
                    if (req.has("name") && !req.get("name").equals(p.topic)) continue;
                    found.add(p);
                }
                Collections.reverse(found);
                if (req.getInt("talk_type", 2) != 2) {
                    found.sort(Comparator.comparingInt((Post p) -> p.likes.size() + commentCount(s, p)).reversed());
                }
                List<Object> hot = new ArrayList<>();
                for (Post p : page(found, req)) hot.add(postJson(b, p, viewer));
                Map<String, Object> reply = Reply.ok(Reply.map("hot", hot));
                reply.put("num", String.valueOf(found.size()));
                return reply;
            }
        });
        b.on("Circle_myTalk", req -> {
            User u = req.user();
            if (u == null) return Reply.notLoggedIn();
            State s = state(b);
            synchronized (s) {
                List<String> names = new ArrayList<>(s.joined.getOrDefault(u.uid, new LinkedHashSet<>()));
                Collections.reverse(names);
                List<Object> talk = new ArrayList<>();
                for (String name : page(names, req)) {
                    Topic t = topicByName(s, name);
                    if (t != null) {
                        talk.add(Reply.map("tid", t.tid, "img", t.img, "name", t.name, "num", postCount(s, t.name), "content", t.title));
                    }
                }
                return talk.isEmpty() ? Reply.fail("暂无参与的话题") : Reply.ok(Reply.map("talk", talk));
            }
        });
        b.on("Circle_delmyTalk", req -> {
            User u = req.user();
            if (u == null) return Reply.notLoggedIn();
            State s = state(b);
            synchronized (s) {
                s.joined.remove(u.uid);
            }
            return Reply.ok("清空成功");
        });
        b.on("Circle_addTalk", req -> {
            User u = req.user();
            if (u == null) return Reply.notLoggedIn();
            State s = state(b);
            synchronized (s) {
                Post p = new Post();
                p.author = u;
                p.content = req.get("content");
                p.location = req.get("location");
                p.isImg = "2".equals(req.get("is_img")) ? "2" : "1";
                if ("1".equals(req.get("file_type"))) {
                    Topic t = topicByName(s, req.get("title"));
                    if (t == null) return Reply.fail("话题不存在");
                    p.fileType = "1";
                    p.topic = t.name;
                }
                if (p.isImg.equals("2")) {
                    StoredFile video = req.files().get("urls1");
                    if (video == null) return Reply.fail("请上传视频");
                    p.urls.add(video.url);
                    StoredFile cover = req.files().get("img");
                    p.img = cover == null ? "" : cover.url;
                } else {
                    if (req.files().containsKey("urls7")) return Reply.fail("最多上传6张图片");
                    for (int i = 1; i <= 6; i++) {
                        StoredFile f = req.files().get("urls" + i);
                        if (f != null) p.urls.add(f.url);
                    }
                }
                p.tid = b.store.nextId();
                p.time = System.currentTimeMillis();
                s.posts.put(p.tid, p);
                if (!p.topic.isEmpty()) {
                    LinkedHashSet<String> mine = s.joined.computeIfAbsent(u.uid, k -> new LinkedHashSet<>());
                    mine.remove(p.topic);
                    mine.add(p.topic);
                }
            }
            return Reply.ok("发布成功");
        });
        b.on("Circle_trendsInfo", req -> {
            State s = state(b);
            synchronized (s) {
                Post p = post(s, req.get("tid"));
                if (p == null) return Reply.fail("动态不存在");
                return Reply.ok(Reply.map("user_talk", List.of(postJson(b, p, req.user()))));
            }
        });
        b.on("Circle_dshow", req -> {
            State s = state(b);
            synchronized (s) {
                Post p = post(s, req.get("id"));
                if (p == null) return Reply.fail("动态不存在");
                List<Comment> roots = new ArrayList<>();
                for (Comment c : s.comments.values()) {
                    if (c.postId == p.tid && c.root == 0) roots.add(c);
                }
                Collections.reverse(roots);
                List<Object> dis = new ArrayList<>();
                for (Comment c : roots) {
                    List<Object> replies = new ArrayList<>();
                    for (Comment r : s.comments.values()) {
                        if (r.root == c.id) {
                            replies.add(Reply.map("discuss_id", r.id, "group", r.root, "token", r.author.token,
                                    "username", name(r.author), "name", name(r.replyTo), "content", r.content));
                        }
                    }
                    Map<String, Object> m = Reply.map("discuss_id", c.id, "token", c.author.token, "head_img", c.author.head,
                            "username", name(c.author), "addtime", time(c.time), "content", c.content);
                    m.put("reply", replies);
                    dis.add(m);
                }
                return Reply.ok(Reply.map("dis", dis));
            }
        });
        b.on("Circle_discuss", req -> {
            User u = req.user();
            if (u == null) return Reply.notLoggedIn();
            if (req.get("content").trim().isEmpty()) return Reply.fail("评论不能为空");
            State s = state(b);
            synchronized (s) {
                Post p = post(s, req.get("type_id"));
                if (p == null) return Reply.fail("动态不存在");
                Comment c = new Comment();
                c.postId = p.tid;
                c.author = u;
                c.content = req.get("content");
                int did = req.getInt("did", 0);
                if (did != 0) {
                    Comment answered = s.comments.get(did);
                    if (answered == null || answered.postId != p.tid) return Reply.fail("评论不存在");
                    c.root = answered.root == 0 ? answered.id : answered.root;
                    c.replyTo = answered.author;
                }
                c.id = b.store.nextId();
                c.time = System.currentTimeMillis();
                s.comments.put(c.id, c);
            }
            return Reply.ok("评论成功");
        });
        onComment(b, "Circle_delDiscuss", (s, u, c) -> {
            if (c.author != u) return Reply.fail("只能删除自己的评论");
            s.comments.remove(c.id);
            s.comments.values().removeIf(r -> r.root == c.id);
            return Reply.ok("删除成功");
        });
        onComment(b, "Circle_report", (s, u, c) -> {
            s.reports.add(u.uid + ":" + c.id);
            return Reply.ok("举报成功");
        });
        b.on("Circle_Fabulous", req -> {
            User u = req.user();
            if (u == null) return Reply.notLoggedIn();
            State s = state(b);
            synchronized (s) {
                Post p = post(s, req.get("tid"));
                if (p == null) return Reply.fail("动态不存在");
                if (p.likes.remove(u.uid)) return Reply.ok("取消点赞");
                p.likes.add(u.uid);
            }
            return Reply.ok("点赞成功");
        });
    }

    /** What an endpoint does, under the state's lock, for a signed-in user with the comment its "id" names. */
    private interface CommentHandler {
        Object handle(State s, User u, Comment c);
    }

    private static void onComment(Backend b, String endpoint, CommentHandler h) {
        b.on(endpoint, req -> {
            User u = req.user();
            if (u == null) return Reply.notLoggedIn();
            State s = state(b);
            synchronized (s) {
                Comment c = s.comments.get(req.getInt("id", 0));
                return c == null ? Reply.fail("评论不存在") : h.handle(s, u, c);
            }
        });
    }

    /** A post as every feed sends it, with the viewer's like ("1" liked, "2" not) and follow flags. */
    public static Map<String, Object> postJson(Backend b, Post p, User viewer) {
        State s = state(b);
        Map<String, Object> m = Reply.map("tid", p.tid, "content", p.content, "addtime", time(p.time), "location", p.location,
                "token", p.author.token, "uid", p.author.uid, "user_name", name(p.author), "head_img", p.author.head,
                "dis_num", commentCount(s, p), "fabulous_num", p.likes.size(),
                "fabulous", viewer != null && p.likes.contains(viewer.uid) ? "1" : "2",
                "fcous", ProfileArea.follows(b, viewer, p.author) ? "1" : "2", "file_type", p.fileType, "name", p.topic, "is_img", p.isImg, "img", p.img);
        m.put("url", p.urls.isEmpty() ? List.of("") : new ArrayList<>(p.urls));
        return m;
    }

    /** The name shown for a user: the nickname, else the mobile number. */
    public static String name(User u) {
        if (u == null) return "";
        return u.nickname.isEmpty() ? u.mobile : u.nickname;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    static int commentCount(State s, Post p) {
        int n = 0;
        for (Comment c : s.comments.values()) if (c.postId == p.tid) n++;
        return n;
    }

    static int postCount(State s, String topic) {
        int n = 0;
        for (Post p : s.posts.values()) if (topic.equals(p.topic)) n++;
        return n;
    }

    static Post post(State s, String tid) {
        try {
            return s.posts.get(Integer.parseInt(tid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Topic topicById(State s, String tid) {
        for (Topic t : s.topics) if (t.tid.equals(tid)) return t;
        return null;
    }

    static Topic topicByName(State s, String name) {
        for (Topic t : s.topics) if (t.name.equals(name)) return t;
        return null;
    }

    /** The page (form field "page", from 0) of a list. */
    static <T> List<T> page(List<T> all, Req req) {
        int from = Math.max(req.getInt("page", 0), 0) * PAGE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
    }
}

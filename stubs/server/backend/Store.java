// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

/** In-memory state shared by the areas: users, SMS codes, uploaded files, ids; areas keep their own state via area(). */
public final class Store {
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Class<?>, Object> areas = new HashMap<>();
    private int nextUid = 1001;
    private int nextId = 1;

    public synchronized User addUser(String mobile, String password) {
        User u = new User(nextUid++);
        u.mobile = mobile == null ? "" : mobile;
        u.password = password == null ? "" : password;
        users.put(u.uid, u);
        return u;
    }

    /** The user with this token, or null when unknown or empty. */
    public synchronized User byToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    public synchronized User byMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized User byUid(int uid) {
        return users.get(uid);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Makes and keeps a 6-digit SMS code for the mobile, printed on the console in place of sending it. */
    public synchronized String newCode(String mobile) {
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        codes.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** The last code sent to the mobile, or null (for tests). */
    public synchronized String codeFor(String mobile) {
        return codes.get(mobile);
    }

    /** Whether the code is the last one sent to the mobile; it stays valid (check and register both ask). */
    public synchronized boolean checkCode(String mobile, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(mobile));
    }

    /** A fresh id from one counter shared by all areas, so ids of different kinds never collide. */
    public synchronized int nextId() {
        return nextId++;
    }

    /** Stores an uploaded file and returns its URL path /files/&lt;id&gt;-&lt;fileName&gt;. */
    public synchronized String saveFile(String fileName, byte[] data) {
        String name = fileName == null ? "" : fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty()) name = "file";
        String key = nextId() + "-" + name;
        files.put(key, data);
        return "/files/" + key;
    }

    /** The bytes of a stored file by its key (the part after /files/), or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** The one instance of an area's state class, made on first use. */
    public synchronized <T> T area(Class<T> type, Supplier<T> make) {
        Object a = areas.get(type);
        if (a == null) {
            a = make.get();
            areas.put(type, a);
        }
        return type.cast(a);
    }
}

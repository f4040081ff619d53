// Part of the replacement for the app's backend, which cannot be had.
package backend;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reply envelopes {"re":..,"info":..} and the convention that scalars travel as strings, never null. */
public final class Reply {
    private Reply() {
    }

    public static Map<String, Object> reply(String re, Object info) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("re", re);
        m.put("info", info == null ? "" : info);
        return m;
    }

    public static Map<String, Object> ok(Object info) {
        return reply("1", info);
    }

    public static Map<String, Object> fail(String msg) {
        return reply("0", msg);
    }

    public static Map<String, Object> notLoggedIn() {
        return reply("-1", "请先登录");
    }

    /** A map from key/value pairs; null and numbers become strings via s(), other values stay as given. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            m.put(String.valueOf(keysAndValues[i]), v == null || v instanceof Number || v instanceof Boolean ? s(v) : v);
        }
        return m;
    }

    /** null becomes "", numbers decimal text without exponent or trailing ".0". */
    public static String s(Object o) {
        if (o == null) return "";
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) return "0";
            return new BigDecimal(o.toString()).stripTrailingZeros().toPlainString();
        }
        if (o instanceof BigDecimal) return ((BigDecimal) o).stripTrailingZeros().toPlainString();
        return o.toString();
    }
}

/*
 * Treats null, zero-length strings and the literal text "null" as empty.
 */
package com.sellavel.hk.utils;

public class StringUtil {
    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0 || "null".equals(string);
    }
}

package com.sellavel.hk.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types.
 */
public class ConfirmUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Whether the text is a mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobileNO(String phone) {
        // Null gives false. There is no trimming, so spaces or a +86 prefix fail.
        return phone != null && MOBILE.matcher(phone).matches();
    }
}

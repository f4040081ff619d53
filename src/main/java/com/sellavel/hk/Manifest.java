/*
 * Holds permission name strings as constants: two platform permissions and one permission scoped
 * to this package for push messages.
 */
package com.sellavel.hk;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
        public static final java.lang.String INTERNET = "android.permission.INTERNET";
        public static final java.lang.String JPUSH_MESSAGE = "com.sellavel.hk.permission.JPUSH_MESSAGE";
    }
}

// Plain stand-in for the RongCloud IM client SDK, which is not served and needs RongCloud's servers:
// only the members the app calls.
package io.rong.imlib;

/** The IM client: the callback of a connection and its error codes. */
public class RongIMClient {

    /** Result of RongIM.connect. */
    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Only two of the SDK's error codes.
     */
    public enum ErrorCode {
        RC_NET_UNAVAILABLE,
        RC_CONN_USER_OR_PASSWD_ERROR
    }
}

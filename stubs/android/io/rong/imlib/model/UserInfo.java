// Plain stand-in for the RongCloud IM client SDK, which is not served and needs RongCloud's servers:
// only the members the app calls.
package io.rong.imlib.model;

import android.net.Uri;

/** A chat user as the IM shows them: id, name and portrait. */
public class UserInfo {
    /**
     * Keeps nothing, unlike the SDK's UserInfo, which stores the id, name and portrait and gives
     * them back.
     */
    public UserInfo(String userId, String name, Uri portraitUri) {
    }
}

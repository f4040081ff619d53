// Stand-in for the Umeng share and sign-in SDK (not served; real sharing and sign-in need the WeChat/QQ/Weibo apps
// and accounts). Plain: the share board lists the platforms, a share answers that the platform service cannot be
// reached, and a sign-in answers with an account made from the platform and this device. Only the members the app
// calls.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** The result of a sign-in (UMShareAPI.getPlatformInfo); data holds the platform's user fields on success. */
public interface UMAuthListener {
    int ACTION_GET_PROFILE = 2;

    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}

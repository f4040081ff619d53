// Stand-in for the Umeng share and sign-in SDK (not served; real sharing and sign-in need the WeChat/QQ/Weibo apps
// and accounts). Plain: the share board lists the platforms, a share answers that the platform service cannot be
// reached, and a sign-in answers with an account made from the platform and this device. Only the members the app
// calls.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** The result of a share. */
public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}

// Stand-in for the Umeng share and sign-in SDK (not served; real sharing and sign-in need the WeChat/QQ/Weibo apps
// and accounts). Plain: the share board lists the platforms, a share answers that the platform service cannot be
// reached, and a sign-in answers with an account made from the platform and this device. Only the members the app
// calls.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, from a resource. */
public class UMImage {
    public UMImage(Context context, int resId) {
    }
}

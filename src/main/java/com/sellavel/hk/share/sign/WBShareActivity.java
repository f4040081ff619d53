/*
 * Takes all Weibo share callback handling from the Umeng library's base activity.
 */
package com.sellavel.hk.share.sign;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}

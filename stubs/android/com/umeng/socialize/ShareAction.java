// Stand-in for the Umeng share and sign-in SDK (not served; real sharing and sign-in need the WeChat/QQ/Weibo apps
// and accounts). Plain: the share board lists the platforms, a share answers that the platform service cannot be
// reached, and a sign-in answers with an account made from the platform and this device. Only the members the app
// calls.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * A share: open() shows the board (a list of the display platforms; a tap hands the platform to the board
 * listener), share() sends the media to one platform, which answers onStart then onError (cannot be reached).
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        // The media is dropped here, unlike the Umeng SDK, which sends it with the share.
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].toString();
        }
        board = new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (boardListener != null) {
                    boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]);
                }
            }
        }).show();
    }

    public void close() {
        if (board != null) {
            board.dismiss();
        }
    }

    public void share() {
        if (callback == null) {
            // Without a callback nothing happens here, while the SDK shares anyway.
            return;
        }
        final SHARE_MEDIA to = platform;
        final UMShareListener listener = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(to);
                listener.onError(to, new Throwable(to + " share service cannot be reached"));
            }
        });
    }
}

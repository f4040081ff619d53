/*
 * Opens a RongCloud IM connection with a token and, once connected, registers the current user and
 * one chat partner as profiles, then opens a private chat with that partner from the given
 * Activity. isRongCloudConnected records a successful connect for other code to read. The private
 * helpers turn a RongFriends object into a URL-encoded string and store a string in the "friend"
 * preferences.
 */
package com.sellavel.hk.rong;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.sellavel.hk.wheel.MyApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

public class RongTalk {
    /**
     * Set to true in onSuccess; this class never sets it back to false.
     */
    public static boolean isRongCloudConnected = false;
    private static final String TAG = "RongTalk";

    /**
     * userId, userName and userPort describe the chat partner, and userPort is parsed as the
     * partner's avatar Uri. The result arrives through the callback, so this method returns before
     * any chat opens.
     */
    public static void doConnection(final Activity activity, String token, final String userId, final String userName, final String userPort) {

        //此为建立连接
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误。可以从下面两点检查  1.  Token 是否过期,如果过期您需要向 App Server 重新请求一个新的 Token
             *                         2.  token 对应的 appKey 和工程里设置的 appKey 是否一致
             */
            @Override
            public void onTokenIncorrect() {

                // A rejected token only prints a line; no chat opens and the flag is left as it
                // was.
                System.out.println("------onTokenIncorrect-------");
            }

            /**
             * 连接融云成功
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                System.out.println("融云==onSuccess==========" + userid.toString());
                isRongCloudConnected = true;

                // Both profiles are registered before the chat starts. The current user's profile
                // comes from MyApplication's userBean and the partner's from this method's
                // arguments.
                if (RongIM.getInstance() != null) {

                    //会话界面-设置当前用户信息
                    RongIM.getInstance().setCurrentUserInfo(new UserInfo(MyApplication.getInstance().userBean.getChatId(),
                            MyApplication.getInstance().userBean.getUserName(), Uri.parse(MyApplication.getInstance().userBean.getHeadUrl())));

                    //会话界面-设置朋友信息
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, userName, Uri.parse(userPort)));
                    RongFriends rongFriends = new RongFriends(userId, userName, userPort);

                    if (RongIM.getInstance() != null) {
                        System.out.println("----启动会话----");
                        RongIM.getInstance().startPrivateChat(activity, userId, userName);
                    }
                }
            }

            /**
             * 连接融云失败
             * @param errorCode 错误码，可到官网 查看错误码对应的注释
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Failures are only logged; no chat opens and the flag is left as it was.
                Log.i("=====融云错误", errorCode.toString());
            }
        });
    }

    /**
     * Writes p with Java serialization and maps each byte to one char through ISO-8859-1, so every
     * byte value survives. It then URL-encodes that text as UTF-8; for example, byte 0xAC becomes
     * char U+00AC and then %C2%AC.
     */
    private static String MySerialize(RongFriends p) throws IOException {
        // 序列化对象到字节数组
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = new ObjectOutputStream(bo);
        //把对象p序列化并写入到ByteArrayOutputStream中
        oo.writeObject(p);
        String serStr = bo.toString("ISO-8859-1");
        String serStr1 = URLEncoder.encode(serStr, "UTF-8");
        oo.close();
        bo.close();
        Log.d(TAG, "serialize str =" + serStr1);
        return serStr1;
    }

    //保存对象
    private static void saveObject(Activity activity, String RongFriendsStr) {
        // Stores the string under the key "person" with "=A=" appended; each call replaces the
        // previous value.
        SharedPreferences sp = activity.getSharedPreferences("friend", activity.MODE_APPEND);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("person", RongFriendsStr + "=A=");
        edit.commit();
    }
}

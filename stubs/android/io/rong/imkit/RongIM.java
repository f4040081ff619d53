// Plain stand-in for the RongCloud IM kit, which is not served and needs RongCloud's servers and a token
// they issue: only the members the app calls. A non-empty token connects, as the user the token names;
// a private chat opens the stand-in conversation screen through the kit's conversation URI. Conversations and
// their messages are kept in memory, on this device only (no IM server here).
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    /** The app's way of picking a place to send: the conversation's location button calls it. */
    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);
        }
    }

    /** The app's handling of taps in a conversation; true when it has handled the tap. */
    public interface ConversationBehaviorListener {
        boolean onMessageClick(Context context, View view, Message message);
    }

    private static final RongIM instance = new RongIM();
    private static LocationProvider locationProvider;
    private static ConversationBehaviorListener behaviorListener;
    private final Map<String, Conversation> conversations = new LinkedHashMap<String, Conversation>();

    public static RongIM getInstance() {
        return instance;
    }

    /** Connects with the token; the callback runs on the main thread, as the kit's does. */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onSuccess(token);
                }
            }
        });
    }

    /**
     * This and refreshUserInfoCache do nothing here, while the kit keeps the user's name and
     * portrait for its screens.
     */
    public void setCurrentUserInfo(UserInfo userInfo) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return behaviorListener;
    }

    /** The conversation with targetId, or null before it is first opened. */
    public synchronized Conversation getConversation(String targetId) {
        return conversations.get(targetId);
    }

    /** The conversation with targetId, made when it is first opened; it becomes the newest. */
    private synchronized Conversation touch(String targetId, String title) {
        Conversation conversation = conversations.remove(targetId);
        if (conversation == null) {
            conversation = new Conversation(targetId, title);
        } else if (title != null) {
            conversation.setConversationTitle(title);
        }
        conversations.put(targetId, conversation);
        return conversation;
    }

    /** The conversations, the one with the newest activity first. */
    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<Conversation>(conversations.values());
        Collections.reverse(list);
        return list;
    }

    /** Sends a message into the conversation with its target. */
    public synchronized void sendMessage(Message message) {
        touch(message.getTargetId(), null).getMessages().add(message);
    }

    /** Opens the private conversation with targetId: rong://&lt;package&gt;/conversation/private?targetId=..&amp;title=.. */
    public void startPrivateChat(Context context, String targetId, String title) {
        touch(targetId, title);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}

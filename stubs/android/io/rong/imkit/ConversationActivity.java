// Plain stand-in for the RongCloud IM kit's conversation screen (no IM service here): it shows whom the
// conversation is with, from the conversation URI that RongIM.startPrivateChat opens, and its messages; its
// location button asks the app's location provider for a place to send, and a tap on a message goes to the app's
// conversation behaviour listener, as the kit's plugins and message views do.
package io.rong.imkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationActivity extends Activity {

    private String targetId;
    private ListView messageList;
    private final List<Message> shown = new ArrayList<Message>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        targetId = uri == null ? null : uri.getQueryParameter("targetId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(uri == null ? "" : uri.getQueryParameter("title"));
        root.addView(text);
        messageList = new ListView(this);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button location = new Button(this);
        location.setText("位置");
        root.addView(location);
        setContentView(root);

        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.LocationProvider provider = RongIM.getLocationProvider();
                if (provider != null && targetId != null) {
                    provider.onStartLocation(ConversationActivity.this, new RongIM.LocationProvider.LocationCallback() {
                        @Override
                        public void onSuccess(LocationMessage message) {
                            RongIM.getInstance().sendMessage(new Message(targetId, message));
                            show();
                        }
                    });
                }
            }
        });
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    // The listener's boolean answer is ignored, so a false leads to no further
                    // handling of the tap, while the real kit then carries out its own action for
                    // the message, such as showing a location on a map.
                    listener.onMessageClick(ConversationActivity.this, view, shown.get(position));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        show();
    }

    private void show() {
        shown.clear();
        List<String> lines = new ArrayList<String>();
        if (targetId != null) {
            Conversation conversation = RongIM.getInstance().getConversation(targetId);
            if (conversation != null) {
                shown.addAll(conversation.getMessages());
            }
        }
        for (Message message : shown) {
            lines.add(summary(message.getContent()));
        }
        messageList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }

    /** How the kit shows a message in one line. */
    public static String summary(MessageContent content) {
        if (content instanceof LocationMessage) {
            String poi = ((LocationMessage) content).getPoi();
            return "[位置] " + (poi == null ? "" : poi);
        }
        // Any content other than a location gives an empty line here, whereas the real kit has a
        // view for each message type, such as text, image and voice.
        return "";
    }
}

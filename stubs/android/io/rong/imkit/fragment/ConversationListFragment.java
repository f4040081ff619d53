// Plain stand-in for the RongCloud IM kit's conversation list (no IM service here): it lists the conversations
// the stand-in keeps, of the types its URI names, each with its newest message; a tap opens the conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private Uri uri;
    private ListView list;
    private final List<Conversation> shown = new ArrayList<Conversation>();

    /** rong://&lt;package&gt;/conversationlist?private=false: the conversation types to list (only private here). */
    public void setUri(Uri uri) {
        this.uri = uri;
        if (list != null) {
            show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation conversation = shown.get(position);
                RongIM.getInstance().startPrivateChat(getActivity(), conversation.getTargetId(),
                        conversation.getConversationTitle());
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        show();
    }

    private void show() {
        shown.clear();
        List<String> lines = new ArrayList<String>();
        // Only the presence of "private" counts here and its value is ignored, though in the
        // RongCloud kit that value chooses whether private chats are aggregated; other
        // conversation types named in the URI list nothing in this stub.
        if (uri != null && uri.getQueryParameter("private") != null) {
            shown.addAll(RongIM.getInstance().getConversationList());
        }
        for (Conversation conversation : shown) {
            Message latest = conversation.getLatestMessage();
            lines.add(conversation.getConversationTitle()
                    + (latest == null ? "" : "\n" + io.rong.imkit.ConversationActivity.summary(latest.getContent())));
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lines));
    }
}

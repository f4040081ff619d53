package com.sellavel.hk.rong;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * The message centre: the IM's list of my private conversations; a tap opens the conversation.
 */
public class RongMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_message);
        initTitle("消息");
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout must declare this fragment under that id; otherwise the lookup gives null and
        // setUri below throws.
        ConversationListFragment fragment = (ConversationListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.conversationlist);
        // The authority is the app's package name; the query parameter selects private
        // conversations, and false asks the IM kit to list them one per row rather than fold them
        // into one entry.
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter("private", "false")
                .build();
        fragment.setUri(uri);
    }
}

// Plain stand-in for the RongCloud IM kit's conversation screen (no IM service here): it shows whom the
// conversation is with, from the conversation URI that RongIM.startPrivateChat opens.
package io.rong.imkit;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class ConversationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(uri == null ? "" : uri.getQueryParameter("title"));
        setContentView(text);
    }
}

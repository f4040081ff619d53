/*
 * Shows the activity_issue_video layout and nothing else; no views are wired and no extras are
 * read.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sellavel.hk.R;

public class IssueVideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_video);
    }
}

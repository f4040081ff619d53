/*
 * Shows a chooser between a video post and an image-and-text post. It forwards the issue and
 * biaoqian extras it received to the chosen screen, then closes itself; the close button only
 * finishes.
 */
package com.sellavel.hk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.wheel.MyApplication;

public class IssueFaBuActivity extends Activity implements View.OnClickListener {
    private TextView tv_video, tv_image_text, tv_close;
    private String issue, biaoqian;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_fa_bu);
        // Registers itself with MyApplication under both the fabu and fabuVideo keys.
        MyApplication.addDestoryActivity(this, "fabu");
        MyApplication.addDestoryActivity(this, "fabuVideo");
        issue = getIntent().getStringExtra("issue");
        biaoqian = getIntent().getStringExtra("biaoqian");
        findViewById(R.id.tv_video).setOnClickListener(this);
        findViewById(R.id.tv_image_text).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_image_text:
                // wenzi is not forwarded, so ImageTextActivity keeps its photo grid visible.
                startActivity(new Intent(this, ImageTextActivity.class).putExtra("issue", issue).putExtra("biaoqian", biaoqian));
                finish();
                break;
            case R.id.tv_video:
                startActivity(new Intent(this, VideoFabuActivity.class).putExtra("issue", issue).putExtra("biaoqian", biaoqian));
                finish();
                break;
            case R.id.tv_close:
                finish();
                break;
        }
    }

}

/*
 * Shows the app's name followed by the installed version name in one text view, under the title
 * 关于, with a close button that finishes the screen.
 */
package com.sellavel.hk.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitle("关于");
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty so that, if the package lookup throws, the text still reads as the app name
        // followed by a single space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + version);
    }
}

/*
 * Screen whose only action is that tapping tv_bluetooth opens LanYaExperienceActivity.
 */
package com.sellavel.hk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellavel.hk.R;

public class ScanCannectActivity extends Activity  {
    private TextView tv_bluetooth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_cannect_m);
        initView();
        initData();

    }

    private void initView() {
        tv_bluetooth = findViewById(R.id.tv_bluetooth);
    }

    /**
     * This activity is not finished, so pressing back from the opened screen returns here. Each
     * tap starts a new instance.
     */
    private void initData() {
        tv_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScanCannectActivity.this, LanYaExperienceActivity.class));
            }
        });
    }


}

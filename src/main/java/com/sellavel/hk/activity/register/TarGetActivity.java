/*
 * Last sign-up screen: its Next button calls MyApplication.destoryActivity with "2", opens the
 * main screen and finishes itself.
 */
package com.sellavel.hk.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.wheel.MainActivity;
import com.sellavel.hk.wheel.MyApplication;

/**
 * Sign-up, last step: closes the sign-up screens and opens the app.
 */
public class TarGetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tar_get);
        findViewById(R.id.tv_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.destoryActivity("2");
                startActivity(new Intent(TarGetActivity.this, MainActivity.class));
                // Finished after the main screen is started, so Back from the main screen does not
                // land on this step.
                finish();
            }
        });
    }
}

package com.sellavel.hk.ble;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;

/**
 * The Bluetooth treadmill's sport notice screen, opened from LanPingRunActivity. The extra "type" is "2" while the
 * treadmill is connected.
 */
public class LanYaDataActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_ya_data);
        initTitle("运动通知");
        // "2".equals keeps a missing extra from throwing. Null or any other value shows the
        // treadmill as not connected.
        String type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_state)).setText("2".equals(type) ? "蓝牙跑步机已连接" : "蓝牙跑步机未连接");
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

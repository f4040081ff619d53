/*
 * Displays the rule text passed in the rule string extra under the title 活力值规则, with a close
 * button; a missing extra leaves the text view empty.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;

/**
 * 活力值获取规则: shows the rule text handed over in the extra "rule".
 */
public class HuoQuRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huo_qu_rule);
        initTitle("活力值规则");
        ((TextView) findViewById(R.id.tv_rule)).setText(getIntent().getStringExtra("rule"));
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

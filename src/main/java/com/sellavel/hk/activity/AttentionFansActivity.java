/*
 * Titles the screen 我的关注 when the int extra type equals ATTENTION_TYPE and 我的粉丝 otherwise
 * (FANS_TYPE is the default), and places a MyFansFragment into fl_fans.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.view.View;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.fragment.MyFansFragment;

/**
 * My follows (int extra "type" 201) or my fans (202): hosts the list of MyFansFragment.
 */
public class AttentionFansActivity extends BaseActivity {

    public static final int ATTENTION_TYPE = 201;
    public static final int FANS_TYPE = 202;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_fans);
        initTitle(getIntent().getIntExtra("type", FANS_TYPE) == ATTENTION_TYPE ? "我的关注" : "我的粉丝");
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added only on first creation; after a recreate the fragment manager restores the
        // existing fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fans, MyFansFragment.newInstance()).commit();
        }
    }
}

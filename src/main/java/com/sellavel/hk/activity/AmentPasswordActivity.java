/*
 * A menu screen for changing the password. The phone row opens PhoneVeriftActivity with the extra
 * "mima" set to "2", and the other row opens PasswordAmentActivity. The close icon finishes the
 * screen. Unlike the other screens, it extends AppCompatActivity directly rather than
 * BaseActivity, so it does not use the shared dialog or toast helpers.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellavel.hk.R;

public class AmentPasswordActivity extends AppCompatActivity {

    private RelativeLayout rl_ament;
    private RelativeLayout rl_ament_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ament_password);
        rl_ament = findViewById(R.id.rl_ament);
        rl_ament_phone = findViewById(R.id.rl_ament_phone);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_ament_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentP = new Intent(AmentPasswordActivity.this, PhoneVeriftActivity.class).putExtra("mima","2");
                startActivity(intentP);
            }
        });
        rl_ament.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AmentPasswordActivity.this, PasswordAmentActivity.class);
                startActivity(intent);
            }
        });

    }
}

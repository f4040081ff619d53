/*
 * Displays the activity_plan_run layout and nothing else; DrillRunActivity opens it when a row is
 * tapped.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sellavel.hk.R;

public class PlanRunActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_run);
    }
}

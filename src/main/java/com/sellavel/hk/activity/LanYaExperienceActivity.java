/*
 * Shows the activity_lan_ya_experience layout and nothing else; no views are wired, no extras are
 * read.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sellavel.hk.R;

public class LanYaExperienceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_ya_experience);
    }
}

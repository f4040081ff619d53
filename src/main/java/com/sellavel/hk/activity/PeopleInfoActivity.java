/*
 * Shows the activity_people_info layout with no logic of its own; it extends the plain framework
 * Activity.
 */
package com.sellavel.hk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sellavel.hk.R;

public class PeopleInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_info);
    }
}

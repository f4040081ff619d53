/*
 * Shows the activity_item_plan_details layout on BaseActivity, with no views wired and no extras
 * read.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;

public class ItemPlanDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_plan_details);
    }
}

/*
 * Checks that the launcher Intent opens MainActivity under MyApplication, and that the Pagination
 * extra picks the selected tab both at creation and when a new Intent reaches the running
 * activity.
 */
package com.sellavel.hk.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sellavel.hk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartsOnMainActivityAndPaginationPicksTheTab() {
        // Resolved from the manifest the way a launcher would resolve it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);

        // Pagination 2 selects the circle tab and deselects home.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("Pagination", 2)).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.findViewById(R.id.tab_circle).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());

        // newIntent delivers a second extra to the same activity; 3 moves the selection to the
        // mine tab.
        controller.newIntent(new Intent().putExtra("Pagination", 3));
        assertTrue(activity.findViewById(R.id.tab_mine).isSelected());
        assertFalse(activity.findViewById(R.id.tab_circle).isSelected());

        // A tab click selects that tab directly.
        activity.findViewById(R.id.tab_find).performClick();
        assertTrue(activity.findViewById(R.id.tab_find).isSelected());
    }
}

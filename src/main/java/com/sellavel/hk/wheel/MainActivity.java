/*
 * Hosts four tab fragments in one container and switches between them by hiding every fragment but
 * the selected one. Each fragment is created and added the first time its tab is shown, then kept
 * in fragments, so a tab keeps its state while the others are shown. The start intent, a later
 * intent and a tab click all go through showTab, which also records current and marks the selected
 * bar item.
 */
package com.sellavel.hk.wheel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.fragment.HomeFragment1;
import com.sellavel.hk.fragment.HomeFragment2;
import com.sellavel.hk.fragment.HomeFragment3;
import com.sellavel.hk.fragment.HomeFragment4;

/**
 * The app's home: four tabs (home, discover, circle, me) over a bottom bar. The int extra "Pagination" picks the tab.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_find, R.id.tab_circle, R.id.tab_mine};
    /**
     * One slot per tab, in TAB_IDS order; a slot stays null until that tab is first shown.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    /**
     * -1 only until onCreate's first showTab; onNewIntent uses it both as the default tab and as
     * an array index, which works because showTab always leaves it in 0..3.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(getIntent().getIntExtra("Pagination", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without the extra, the tab stays as it is.
        showTab(intent.getIntExtra("Pagination", current));
        // back from a screen that changed the tab's content (a new post): the shown tab reloads
        if (fragments[current] instanceof HomeFragment3 && fragments[current].getView() != null) {
            ((HomeFragment3) fragments[current]).refresh();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                showTab(i);
            }
        }
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment1();
            case 1:
                HomeFragment2 homeFragment2 = new HomeFragment2();
                homeFragment2.setContext(this);
                return homeFragment2;
            case 2:
                return new HomeFragment3();
            default:
                return new HomeFragment4();
        }
    }

    private void showTab(int index) {
        // An index outside the four tabs falls back to home: a Pagination of 7 or -1 shows tab 0.
        if (index < 0 || index >= TAB_IDS.length) {
            index = 0;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state was
        // saved, which onNewIntent can come after and where commit would throw.
        transaction.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
    }
}

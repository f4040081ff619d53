/*
 * Shows a list of nearby running sites, with a close button, a history button and a my-all entry.
 * The list has ten rows made from empty strings, and the adapter binds nothing into them, so each
 * row shows the y_run_item layout unchanged. Tapping any row opens StartRunActivity, whatever its
 * position.
 */
package com.sellavel.hk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.register.AboutRunRoomActivity;
import com.sellavel.hk.base.BaseActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑步附近场地
 */

public class RunAbountSiteActivity extends BaseActivity implements View.OnClickListener, BaseRVAdapter.OnItemClickListener {

    private static final String TAG = "RunAbountSiteActivity";
    private RecyclerView recycler;
    private LinearLayout ll_myall;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_abount_site);
        initView();
        initData();
    }

    private void initView() {
        this.findViewById(R.id.rl_close).setOnClickListener(this);
        this.findViewById(R.id.rl_history).setOnClickListener(this);
        recycler = this.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.findViewById(R.id.ll_myall).setOnClickListener(this);
    }

    /**
     * Appends ten entries on each call; it runs once from onCreate, so the list holds ten.
     */
    private void initData() {
        for (int i = 0; i < 10; i++) {
            list.add("");
        }
        RunAbountSiteAdapter aboutRunAdapter = new RunAbountSiteAdapter(this, list);
        aboutRunAdapter.addItemClickListener(this);
        recycler.setAdapter(aboutRunAdapter);
    }

    /**
     * The position is ignored, so every row leads to the same screen.
     */
    @Override
    public void itemSelect(int position) {
        startActivity(new Intent(this, StartRunActivity.class));
    }

    /**
     * Handles the three header views registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close://关闭
                finish();
                break;
            case R.id.rl_history://历史记录
                startActivity(new Intent(this, AthleticsRecordActivity.class));
                break;
            case R.id.ll_myall:
                startActivity(new Intent(this, AboutRunRoomActivity.class));
                break;
        }
    }

    /**
     * Adapter whose rows get no data binding; it hands the list to BaseRVAdapter and returns
     * y_run_item for every view type.
     */
    class RunAbountSiteAdapter extends BaseRVAdapter {


        public RunAbountSiteAdapter(Context mContext, @NonNull List list) {
            super(mContext, list);
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {

        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.y_run_item;
        }
    }
}

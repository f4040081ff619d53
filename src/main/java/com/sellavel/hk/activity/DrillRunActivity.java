/*
 * Shows a scrollable page with a vertical list of nine rows and a time picker row. onCreate
 * inflates the layout and scrolls it to the top, initView looks up the views and registers this
 * activity as click listener, and initData builds the list. Taps on a row open PlanRunActivity,
 * the close icon finishes the activity, and the time row opens a date dialog aimed at tv_time.
 */
package com.sellavel.hk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.DrillRunBean;
import com.sellavel.hk.view.MyScrollView;
import com.sellavel.hk.view.OrderTime;
import com.sellavel.hk.view.SwitchView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrillRunActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recycler;
    /**
     * Filled with nine freshly constructed beans whose fields the row binding never reads, so they
     * only set the row count.
     */
    private List<DrillRunBean> drillRunBeen = new ArrayList<>();
    private MyScrollView scrollView;
    private ImageView iv_close, iv_more, iv_head1, iv_head2, iv_head3, iv_head4, iv_head5;
    private TextView tv_time, tv_time2;
    private SwitchView switchButton;
    private TextView tv_plan_content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drill_run);
        scrollView = findViewById(R.id.scrollView);
        // Runs before the list is filled, putting the scroll view at its top.
        scrollView.smoothScrollTo(0, 0);
        initView();
        initData();
    }

    private void initView() {
        recycler = findViewById(R.id.recycler);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        iv_head1 = findViewById(R.id.iv_head1);
        iv_head2 = findViewById(R.id.iv_head2);
        iv_head3 = findViewById(R.id.iv_head3);
        iv_head4 = findViewById(R.id.iv_head4);
        iv_head5 = findViewById(R.id.iv_head5);
        tv_time = findViewById(R.id.tv_time);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_plan_content = findViewById(R.id.tv_plan_content);
        switchButton = findViewById(R.id.switchButton);
        // This row's taps reach the rl_time case in onClick, which opens the date dialog.
        findViewById(R.id.rl_time).setOnClickListener(this);
    }

    private void initData() {
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        for (int i = 0; i < 9; i++) {
            DrillRunBean bean = new DrillRunBean();
            drillRunBeen.add(bean);
        }
        // onBind ignores position, so every row gets the same listener and opens the same screen.
        recycler.setAdapter(new BaseRVAdapter<DrillRunBean>(this, drillRunBeen) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.drill_run_item;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                LinearLayout view = (LinearLayout) holder.getView(R.id.ll_recyclerItem);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(DrillRunActivity.this, PlanRunActivity.class));
                    }
                });
            }

        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view; ids with no case here fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.rl_time:
                // Today's date is formatted as year-month-day with dashes and handed to the dialog
                // together with tv_time and an empty third argument.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String str = formatter.format(curDate);
                OrderTime dataPicker = new OrderTime(this);
                dataPicker.selectDateDialog(tv_time, str, "");
                break;
        }
    }
}

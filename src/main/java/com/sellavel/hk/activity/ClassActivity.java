/*
 * Shows a horizontally scrolling list of twelve copies of one launcher icon. onCreate inflates the
 * layout, then initView finds the RecyclerView and initData fills the list field and attaches an
 * adapter whose onBind reads that same list by position, so initView must run first.
 */
package com.sellavel.hk.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassActivity extends AppCompatActivity  {
    private RecyclerView class_act_recycle;
    private List<Integer> list =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        initView();
        initData();
    }

    private void initView() {
        class_act_recycle= findViewById(R.id.class_act_recycle);
    }

    private void initData() {
        // Each of the twelve entries is the same mipmap id, so every row shows one icon.
        for (int i=0;i<12;i++){
            list.add(R.mipmap.ic_launcher);
        }
        class_act_recycle.setAdapter(new BaseRVAdapter<Integer>(this,list) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_class_act;
            }
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                holder.setImageResource(R.id.iv_img,list.get(position));
            }
        });
        LinearLayoutManager  linearLayoutManager=new LinearLayoutManager(this);
        // Switching the manager to horizontal makes the items lie side by side instead of stacked.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        class_act_recycle.setLayoutManager(linearLayoutManager);
    }
}

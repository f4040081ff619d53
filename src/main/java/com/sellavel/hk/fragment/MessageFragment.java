/*
 * Shows a vertical list of nine default-constructed Fragment2Bean items. Tapping an item's image
 * opens DetailsMessageActivity with that bean. onCreateView runs the empty initData and then
 * initView, which fills the list and attaches an adapter. Every image shares the itemClick
 * listener, and the row position reaches that listener through the view's tag.
 */
package com.sellavel.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.DetailsMessageActivity;
import com.sellavel.hk.base.BaseRVAdapter;
import com.sellavel.hk.base.BaseViewHolder;
import com.sellavel.hk.bean.Fragment2Bean;
import com.sellavel.hk.wheel.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements View.OnClickListener {
    private View view;
    private MainActivity activity;
    private RecyclerView recyclerView;
    private List<Fragment2Bean> fragment2Been = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        // The host must be a MainActivity for this cast to succeed.
        activity = (MainActivity) getActivity();
        initData();
        initView();
        return view;
    }

    private void initData() {

    }

    public void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Nine beans are made with the default constructor, so every row is bound from empty data.
        for (int i = 0; i < 9; i++) {
            Fragment2Bean bean = new Fragment2Bean();
            fragment2Been.add(bean);
        }
        recyclerView.setAdapter(new BaseRVAdapter(activity, fragment2Been) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.fragmentb_home_listview;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                // One shared listener serves all rows, and the tag set next tells it which row was
                // tapped.
                holder.getImageView(R.id.iv_imag).setOnClickListener(itemClick);
                // The tag is rewritten on every bind, so a recycled view always carries its
                // current position.
                holder.getImageView(R.id.iv_imag).setTag(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_imag:
                    // The tag is the boxed Integer set in onBind, unboxed here to index the list.
                    int position = (int) v.getTag();
                    Intent intent = new Intent(getContext(), DetailsMessageActivity.class);
                    // Fragment2Bean must implement Serializable to go into the intent; otherwise
                    // this cast throws at runtime.
                    intent.putExtra("bean", (Serializable) fragment2Been.get(position));
                    startActivity(intent);
                    break;
            }
        }
    };

}

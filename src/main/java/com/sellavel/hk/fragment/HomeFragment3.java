/*
 * Hosts two child tabs, a hot feed and an attention feed, stacked in one container so that only
 * one is visible at a time. Both are added once in initView with the attention tab hidden. Taps on
 * the tab labels call hideFragment to swap visibility, then restyle the labels and underlines. The
 * issue button opens the publishing screen on a tap and the image-text screen on a long press.
 * refresh is forwarded to the hot tab.
 */
package com.sellavel.hk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavel.hk.R;
import com.sellavel.hk.activity.AddFriendActivity;
import com.sellavel.hk.activity.ImageTextActivity;
import com.sellavel.hk.activity.IssueFaBuActivity;
import com.sellavel.hk.wheel.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment3 extends Fragment implements View.OnClickListener {

    private View view;
    private ImageView iv_issue;
    private TextView tv_hot;
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private MainActivity activity;
    private TextView tv_attention;
    private View line1;
    private View line2;
    /**
     * The index order matters: 0 is hot and 1 is attention, which are the ids hideFragment
     * receives.
     */
    private List<Fragment> fragmentList;
    private HotFragment fragment1;
    private AttentionFragment fragment2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_fragment3, container, false);
        activity = (MainActivity) getActivity();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        initData();
        return view;
    }

    private void initView() {
        tv_attention = view.findViewById(R.id.tv_attention);
        iv_issue = view.findViewById(R.id.iv_issue);
        tv_hot = view.findViewById(R.id.tv_hot);
        tv_hot.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
        iv_issue.setOnClickListener(this);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);

        view.findViewById(R.id.iv_add).setOnClickListener(this);

        //隐藏
        fragmentList = new ArrayList<Fragment>();
        fragment1 = new HotFragment(); //0
        fragment2 = new AttentionFragment();//1
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        // A child fragment manager keeps both tabs owned by this fragment rather than by the
        // activity.
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // replace clears any fragment already in the container before putting hot there; attention
        // is added beside it and hidden, so both keep their state across tab switches.
        transaction.replace(R.id.fragment3_item, fragment1);
        transaction.add(R.id.fragment3_item, fragment2);
        transaction.hide(fragment2);
        transaction.commit();

        iv_issue.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(new Intent(activity, ImageTextActivity.class).putExtra("issue","2").putExtra("wenzi","6"));
                // Returning true consumes the long press, so the ordinary click does not also
                // fire.
                return true;
            }
        });
    }

    private void initData() {

        // Highlights the hot label and underline to match the initially visible tab.
        tv_hot.setTextColor(getResources().getColor(R.color.textjuhuang));
        line1.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 设置碎片页面
     */

    private void hideFragment(int id) {
        // Shows the fragment at index id and hides every other one in a single transaction; e.g.
        // hideFragment(1) shows attention and hides hot.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == id) {
                transaction.show(fragmentList.get(i));
            } else {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_issue:
                startActivity(new Intent(getActivity(), IssueFaBuActivity.class).putExtra("issue","2"));
                break;
            case R.id.tv_attention:
                hideFragment(1);
                tv_attention.setTextColor(getResources().getColor(R.color.textjuhuang));
                line2.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                tv_hot.setTextColor(getResources().getColor(R.color.logintext));
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                // Showing a hidden fragment does not run its onResume, so it is called directly
                // and its resume work runs when the tab comes into view.
                fragment2.onResume();
                break;
            case R.id.tv_hot:
                hideFragment(0);
                tv_hot.setTextColor(getResources().getColor(R.color.textjuhuang));
                line1.setBackgroundColor(getResources().getColor(R.color.textjuhuang));
                tv_attention.setTextColor(getResources().getColor(R.color.logintext));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                fragment1.onResume();
                break;
            case R.id.iv_add:
                startActivity(new Intent(getContext(), AddFriendActivity.class));
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * fragment1 is created in initView, so this works only after onCreateView has run.
     */
    public void refresh() {
        fragment1.refresh();
    }
}

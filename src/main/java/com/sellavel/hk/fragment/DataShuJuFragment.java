/*
 * Inflates fragment_data_shu_ju into the container without attaching it and returns it as the
 * fragment's whole view; it holds no state.
 */
package com.sellavel.hk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellavel.hk.R;
import com.sellavel.hk.base.BaseFragment;

public class DataShuJuFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_data_shu_ju, container, false);
    }
}

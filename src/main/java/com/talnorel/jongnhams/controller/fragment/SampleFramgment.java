/*
 * Skeleton fragment that inflates the recycler-view layout and binds its toolbar with ButterKnife.
 * It installs that toolbar as the home activity's action bar, titled with the type_of_food string.
 * initData, initUI and updateUI have empty bodies, and the binding is released in onDestroyView.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.HomeActivityFragment;

public class SampleFramgment extends HomeActivityFragment {
    Unbinder unbinder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        initUI();
        // Any exception here, including one from calling a null action bar, is caught and ignored,
        // so the view is still returned. The up flags are set on the action bar already in place,
        // before setSupportActionBar swaps in this toolbar.
        try {
            getHomeActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getHomeActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getHomeActivity().setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.type_of_food);
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initData() {

    }

    private void initUI() {

    }

    private void updateUI() {

    }
}

/*
 * Shows a parent area's name as the title and its sub-areas as a vertical list, with a toolbar
 * whose back arrow goes through the home activity's back handling. The parent area comes from
 * setParentArea, or from the fragment arguments when the field is empty, as after the system
 * recreates the fragment. onCreateView then builds the title and list in initUI.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.view.adapter.SubTypeAdapter;

public class SubLocationFragment extends HomeActivityFragment {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rcl)
    RecyclerView rcl;
    @BindView(R.id.toolbar)
    Toolbar toolbar ;
    Unbinder unbinder;

    SubTypeAdapter subTypeAdapter;
    /**
     * This must be set through setParentArea before the view is created, which also keeps it in the
     * arguments for a recreated fragment. initUI reads its name and sub-areas without a null check.
     */
    Area parentArea;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);

        // These calls set up-navigation on the current action bar and only then install the
        // toolbar; if any of them throws, the rest are skipped, while the navigation icon and
        // listener below are set either way.
        try {
            getHomeActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getHomeActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);
            getHomeActivity().setSupportActionBar(toolbar);
        }catch (Exception e) {}
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHomeActivity().onBackPressed();
            }
        });

        // The field wins when set; otherwise the area is read back from the arguments, where
        // setParentArea stored it.
        if (parentArea == null) parentArea = (Area) getArguments().getSerializable("parentArea");
        initUI();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initUI() {
        //Title
        txtTitle.setText(parentArea.getName());

        //List of areas
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHomeActivity(), LinearLayoutManager.VERTICAL, false);
        rcl.setLayoutManager(layoutManager);
        subTypeAdapter = new SubTypeAdapter();
        subTypeAdapter.setDisplayType(SubTypeAdapter.DisplayType.SUB_LOCATION);
        subTypeAdapter.setHomeActivity(getHomeActivity());
        rcl.setAdapter(subTypeAdapter);
        // The sub-areas are copied into an array sized to the collection before the adapter gets
        // them.
        subTypeAdapter.setSubAreas(parentArea.getSubAreas().toArray(new Area[parentArea.getSubAreas().size()]));
    }

    public Area getParentArea() {
        return parentArea;
    }

    public void setParentArea(Area parentArea) {
        this.parentArea = parentArea;
        // Kept in the arguments too, so that a fragment the system recreates gets it back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("parentArea", parentArea);
        setArguments(arguments);
    }
}

/*
 * Shows a parent type of food's name as the title and its sub-types as a vertical list, under a
 * toolbar whose back arrow goes through the home activity's back handling. The parent comes from
 * setParentTypeOfFood, or from the fragment arguments when the field is empty, as for a fragment
 * the system recreates. onCreateView then fills the title and list in initUI.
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
import com.talnorel.jongnhams.model.home.TypeOfFood;
import com.talnorel.jongnhams.view.adapter.SubTypeAdapter;

public class SubTypeOfFoodFragment extends HomeActivityFragment {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rcl)
    RecyclerView rcl;
    @BindView(R.id.toolbar)
    Toolbar toolbar ;
    Unbinder unbinder;

    /**
     * This is set through setParentTypeOfFood before the view is created, which also keeps it in
     * the arguments for a recreated fragment. initUI reads its name and sub-types.
     */
    TypeOfFood parentTypeOfFood;
    SubTypeAdapter subTypeAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Up-navigation is set on the current action bar before the toolbar replaces it; an
        // exception skips the remaining calls, and the icon and back listener below are applied
        // anyway.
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

        // Falls back to the copy setParentTypeOfFood stored in the arguments when the field is
        // empty.
        if (parentTypeOfFood == null)
            parentTypeOfFood = (TypeOfFood) getArguments().getSerializable("parentTypeOfFood");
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
        // Any exception here, for example from a missing parent, is caught, leaving the title and
        // list set up only as far as the failing step.
        try {
            //Title
            txtTitle.setText(parentTypeOfFood.getName());

            //List of sub types of food
            LinearLayoutManager layoutManager = new LinearLayoutManager(getHomeActivity(), LinearLayoutManager.VERTICAL, false);
            rcl.setLayoutManager(layoutManager);
            subTypeAdapter = new SubTypeAdapter();
            subTypeAdapter.setDisplayType(SubTypeAdapter.DisplayType.SUB_TYPE_OF_FOOD);
            subTypeAdapter.setHomeActivity(getHomeActivity());
            rcl.setAdapter(subTypeAdapter);

            // The adapter runs in SUB_TYPE_OF_FOOD mode and receives the parent's sub-types as
            // getSubTypes returns them, with no conversion to an array.
            subTypeAdapter.setTypeOfFoods(parentTypeOfFood.getSubTypes());
        }catch (Exception e) {}
    }

    public TypeOfFood getParentTypeOfFood() {
        return parentTypeOfFood;
    }

    public void setParentTypeOfFood(TypeOfFood parentTypeOfFood) {
        this.parentTypeOfFood = parentTypeOfFood;
        // Kept in the arguments too, so that a fragment the system recreates gets it back.
        Bundle arguments = new Bundle();
        arguments.putSerializable("parentTypeOfFood", parentTypeOfFood);
        setArguments(arguments);
    }
}

/*
 * Shows a restaurant's food menu as a three-column grid, with a placeholder when there are no
 * items. onCreateView binds the views, builds the adapter and takes the restaurant from the MyApp
 * singleton. onResume, or setRestaurant once the fragment is resumed with a view, passes the menu
 * array to the adapter and toggles the placeholder.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.FoodMenuAdapter;

public class RestMenuFramgment extends Fragment {


    @BindView(R.id.rcl)
    RecyclerView rcl;
    @BindView(R.id.lyt_no_data)
    View lytNoData;

    Unbinder unbinder;
    private FoodMenuAdapter foodMenuAdapter;

    Restaurant restaurant;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rest_menu, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initUI runs before initData, and both run on every view creation. The restaurant is
        // therefore re-read from MyApp each time the view is rebuilt, which replaces any
        // restaurant passed in earlier through setRestaurant.
        initUI();
        initData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.showLog("RestMenuFramgment onResume");
        updateUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initData() {
        restaurant = MyApp.getInstance().getRestaurant();
    }

    private void initUI() {
        foodMenuAdapter = new FoodMenuAdapter();
        foodMenuAdapter.setActivity(getActivity());
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager glayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        rcl.setLayoutManager(glayoutManager);
        rcl.setAdapter(foodMenuAdapter);
    }

    private void updateUI() {
        // With no restaurant, the method returns before it touches the adapter or the placeholder.
        if (restaurant == null) return;

        // The placeholder shows when the menu array is null or empty; the adapter receives the
        // array in either case.
        lytNoData.setVisibility((restaurant.getFoodMenus() != null && restaurant.getFoodMenus().length > 0)
                ? View.GONE : View.VISIBLE);
        foodMenuAdapter.setFoodMenus(restaurant.getFoodMenus());
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;

        // When the view is gone or the fragment is not resumed, the update waits for onResume.
        if (getView() == null || !isResumed()) return;
        updateUI();
    }
}

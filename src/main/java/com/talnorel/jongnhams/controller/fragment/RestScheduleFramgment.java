/*
 * Shows a restaurant's weekly business hours, one row per day, in a layout bound with ButterKnife.
 * The restaurant is handed in through setRestaurant, and updateUI copies its hours into the rows
 * each time the fragment resumes. setRestaurant also redraws at once when the view exists and the
 * fragment is already resumed. The binding made in onCreateView is released in onDestroyView.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.utility.Utils;

public class RestScheduleFramgment extends Fragment {
    Unbinder unbinder;

    /**
     * Supplied by the host through setRestaurant. It must be set before the fragment first
     * resumes, because onResume calls updateUI, which reads it without a null check.
     */
    Restaurant restaurant;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rest_schedule, container, false);
        unbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        updateUI();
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

    /**
     * Leaves every row untouched when Utils reports the business hours null or empty. Otherwise
     * each day's hours, its two hour text views, a day number and its label view go to
     * Utils.displayBizHourRow. The numbers run from Monday as 1 through Saturday as 6, with Sunday
     * passed as 0.
     */
    private void updateUI() {
        if (!Utils.isBizHourNullOrEmpty(restaurant.getBusinessHour())) {
            Utils.displayBizHourRow(restaurant.getBusinessHour().getMon(), getView().findViewById(R.id.txt_hour_1_mon_rest_detail), getView().findViewById(R.id.txt_hour_2_mon_rest_detail), 1, getView().findViewById(R.id.txt_mon));
            Utils.displayBizHourRow(restaurant.getBusinessHour().getTue(), getView().findViewById(R.id.txt_hour_1_tue_rest_detail), getView().findViewById(R.id.txt_hour_2_tue_rest_detail), 2, getView().findViewById(R.id.txt_tue));
            Utils.displayBizHourRow(restaurant.getBusinessHour().getWed(), getView().findViewById(R.id.txt_hour_1_wed_rest_detail), getView().findViewById(R.id.txt_hour_2_wed_rest_detail), 3, getView().findViewById(R.id.txt_wed));
            Utils.displayBizHourRow(restaurant.getBusinessHour().getThu(), getView().findViewById(R.id.txt_hour_1_thu_rest_detail), getView().findViewById(R.id.txt_hour_2_thu_rest_detail), 4, getView().findViewById(R.id.txt_thu));
            Utils.displayBizHourRow(restaurant.getBusinessHour().getFri(), getView().findViewById(R.id.txt_hour_1_fri_rest_detail), getView().findViewById(R.id.txt_hour_2_fri_rest_detail), 5, getView().findViewById(R.id.txt_fri));
            Utils.displayBizHourRow(restaurant.getBusinessHour().getSat(), getView().findViewById(R.id.txt_hour_1_sat_rest_detail), getView().findViewById(R.id.txt_hour_2_sat_rest_detail), 6, getView().findViewById(R.id.txt_sat));
            Utils.displayBizHourRow(restaurant.getBusinessHour().getSun(), getView().findViewById(R.id.txt_hour_1_sun_rest_detail), getView().findViewById(R.id.txt_hour_2_sun_rest_detail), 0, getView().findViewById(R.id.txt_sun));
        }
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
        this.restaurant = restaurant;
        // Before the view exists, or while the fragment is not resumed, drawing is left to
        // onResume, which calls updateUI anyway.
        if (getView() != null && this.isResumed()) {
            updateUI();
        }
    }
}

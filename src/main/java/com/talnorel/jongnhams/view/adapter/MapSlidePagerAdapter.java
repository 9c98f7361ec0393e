/*
 * Pages a list of restaurants as MapSlideItemFragment pages for a view pager. setRestaurants
 * stores the list, caches its size in itemCount, logs it and notifies the pager. getCount returns
 * that cached size, so a list changed in place through getRestaurants keeps showing the old count
 * until setRestaurants runs again. setActivity should be called before pages are built, because
 * each fragment receives the stored activity.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.fragment.MapSlideItemFragment;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class MapSlidePagerAdapter extends FragmentStatePagerAdapter {

    HomeActivity activity;
    public void setRestaurants(List<Restaurant> restaurants) {
        this.restaurants = restaurants;
        if(restaurants == null)
            this.restaurants = new ArrayList<>();
        // getCount reports this stored value, not the live list size.
        itemCount = this.restaurants.size();
        Utils.showLog("restaurants in MapSlidePagerAdapter : " + this.restaurants.size());
        notifyDataSetChanged();
    }

    public MapSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    List<Restaurant> restaurants = new ArrayList<>();

    @Override
    public Fragment getItem(int position) {
        MapSlideItemFragment fragment = new MapSlideItemFragment();
        fragment.setRestaurant(restaurants.get(position));
        fragment.setHomeActivity(activity);
        return fragment;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    public HomeActivity getActivity() {
        return activity;
    }

    public void setActivity(HomeActivity activity) {
        this.activity = activity;
    }


    public List<Restaurant> getRestaurants() {
        return restaurants;
    }

    /**
     * Stays 0 until setRestaurants is first called, so a new adapter shows no pages.
     */
    private int itemCount;

    // Forces all pages to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

/*
 * Supplies the four pages of a restaurant detail pager: info, menu, schedule and reviews. getItem
 * builds a new fragment on every call and hands it the restaurant held at that moment. It also
 * keeps the last fragment built for each page in a field. setRestaurant should run before the
 * pager asks for pages, because each fragment gets whatever restaurant is held when it is created.
 */
package com.talnorel.jongnhams.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnorel.jongnhams.controller.fragment.RestInfoFramgment;
import com.talnorel.jongnhams.controller.fragment.RestMenuFramgment;
import com.talnorel.jongnhams.controller.fragment.RestReviewFramgment;
import com.talnorel.jongnhams.controller.fragment.RestScheduleFramgment;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.utility.Utils;

public class RestDetailPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private Restaurant restaurant;

    private RestInfoFramgment restInfoFramgment;
    private RestMenuFramgment restMenuFramgment;
    private RestReviewFramgment restReviewFramgment;
    private RestScheduleFramgment restScheduleFramgment;

    public RestDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Utils.showLog("position : " + position);
        // Position 1 is the menu, 2 the schedule and 3 the reviews; 0, or any other value, gives
        // the info page.
        if (position == 1) {
            restMenuFramgment = new RestMenuFramgment();
            restMenuFramgment.setRestaurant(restaurant);
            return restMenuFramgment;
        } else if (position == 2) {
            restScheduleFramgment = new RestScheduleFramgment();
            restScheduleFramgment.setRestaurant(restaurant);
            return restScheduleFramgment;
        } else if (position == 3) {
            restReviewFramgment = new RestReviewFramgment();
            restReviewFramgment.setRestaurant(restaurant);
            return restReviewFramgment;

        } else {
            restInfoFramgment = new RestInfoFramgment();
            restInfoFramgment.setRestaurant(restaurant);
            return restInfoFramgment;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    /**
     * With the pager adapter's default getItemPosition, existing pages are kept, so only fragments
     * built by later getItem calls receive the new restaurant.
     */
    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count is fixed at four, so getItem receives positions 0 to 3.
        return 4;
    }
}

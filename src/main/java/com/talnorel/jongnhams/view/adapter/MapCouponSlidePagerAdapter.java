/*
 * Supplies one MapCouponSlideItemFragment page per coupon store location to a view pager.
 * setCouponStores swaps the list and notifies the pager. getItem builds a fresh fragment from the
 * location at that position and from the HomeActivity passed to setHomeActivity, so that setter
 * has to be called before pages are created or the fragments get null. getItemPosition returning
 * POSITION_NONE makes each data change rebuild the pages.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.fragment.MapCouponSlideItemFragment;
import com.talnorel.jongnhams.model.net.CouponLocation;

import java.util.ArrayList;
import java.util.List;

public class MapCouponSlidePagerAdapter extends FragmentStatePagerAdapter {

    HomeActivity homeActivity;

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public MapCouponSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * setCouponStores replaces null with an empty list, so getCount returns 0 rather than
     * throwing.
     */
    List<CouponLocation.Location> couponStores = new ArrayList<>();

    public List<CouponLocation.Location> getCouponStores() {
        return couponStores;
    }

    public void setCouponStores(List<CouponLocation.Location> couponStores) {
        this.couponStores = couponStores;
        if(couponStores == null)
            this.couponStores = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; the pager calls this only for positions that have no
        // saved fragment.
        MapCouponSlideItemFragment fragment = new MapCouponSlideItemFragment();
        fragment.setCoupponLocation(couponStores.get(position));
        fragment.setHomeActivity(homeActivity);
        return fragment;
    }

    @Override
    public int getCount() {
        return couponStores.size();
    }

    // Forces all pages to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}

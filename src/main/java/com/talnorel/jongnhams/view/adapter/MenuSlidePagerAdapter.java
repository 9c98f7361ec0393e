/*
 * Pages food menus as FoodMenuSlideItemFragment pages, each told only its index. The page count is
 * the length of the menu array held by MyApp. FragmentPagerAdapter keeps fragments once they are
 * created.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talnorel.jongnhams.controller.fragment.FoodMenuSlideItemFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.utility.Utils;

public class MenuSlidePagerAdapter extends FragmentPagerAdapter {

    public MenuSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Utils.showLog("MenuSlidePagerAdapter: " + position);
        FoodMenuSlideItemFragment item = new FoodMenuSlideItemFragment();
        item.setIndex(position);
        return item;
    }

    @Override
    public int getCount() {
        // Any exception, such as a null menu array, falls back to a single page.
        try {
            return MyApp.getInstance().getMenus().length;
        } catch (Exception e) {
            return 1;
        }
    }
}

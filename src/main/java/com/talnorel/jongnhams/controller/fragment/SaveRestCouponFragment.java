package com.talnorel.jongnhams.controller.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.HomeActivityFragment;

/**
 * Root of the Saved tab: saved restaurants and saved coupons, one tab each.
 */
public class SaveRestCouponFragment extends HomeActivityFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_rest_coupon, container, false);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView bttnBack = view.findViewById(R.id.bttn_back);
        txtTitle.setText(R.string.saved);
        // The root of a tab has nowhere to go back to.
        bttnBack.setVisibility(View.GONE);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        TabLayout tabs = view.findViewById(R.id.tab);
        // The pages live in the child fragment manager, so they come and go with this fragment.
        viewPager.setAdapter(new SavedPagerAdapter(getChildFragmentManager()));
        // One tab per page, each titled by getPageTitle.
        tabs.setupWithViewPager(viewPager);
        return view;
    }

    private class SavedPagerAdapter extends FragmentPagerAdapter {

        SavedPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new SavedFragment();
            }
            return new SaveCouponFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.restaurants : R.string.coupons);
        }
    }
}

/*
 * Binds HomeFragment's two coupon and recommend RecyclerView fields to views in the given layout,
 * and wires four views to its navigation methods. Constructing the binding does all of the lookups
 * and listener setup. unbind releases the fields, views and listeners, and can run only once per
 * binding.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View gotoSearchView;
  private View nearMeView;
  private View typeOfFoodView;
  private View locationView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The required lookup fails if the layout has no view with this id or it has the wrong type.
    // The quoted text names the field in that error.
    target.rclCoupon = Utils.findRequiredViewAsType(source, R.id.rcl_latest_coupon, "field 'rclCoupon'", RecyclerView.class);
    target.rclRecommend = Utils.findRequiredViewAsType(source, R.id.rcl_recommend, "field 'rclRecommend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.lyt_goto_search_home, "method 'gotoSearch'");
    gotoSearchView = view;
    // A debouncing listener drops a repeat click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbtn_near_me, "method 'onNearMeClicked'");
    nearMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNearMeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbtn_type_of_food, "method 'onTypeOfFoodClicked'");
    typeOfFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTypeOfFoodClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.lbtn_location, "method 'onLocationClicked'");
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLocationClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rclCoupon = null;
    target.rclRecommend = null;

    // Each listener is removed before the view reference is dropped, so the views no longer hold
    // references to the fragment.
    gotoSearchView.setOnClickListener(null);
    gotoSearchView = null;
    nearMeView.setOnClickListener(null);
    nearMeView = null;
    typeOfFoodView.setOnClickListener(null);
    typeOfFoodView = null;
    locationView.setOnClickListener(null);
    locationView = null;
  }
}

/*
 * Connects FoodFragment's view fields to the views of its inflated layout. It also attaches click
 * handlers to the back and category images, which call onBackClick and showCategory. The fragment
 * creates it through ButterKnife.bind in onCreateView and calls unbind in onDestroyView, which
 * undoes all of it.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class FoodFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings were already released.
   */
  private FoodFragment target;

  private View imgBackView;

  private View imgFoodCategoryView;

  @UiThread
  public FoodFragment_ViewBinding(final FoodFragment target, View source) {
    this.target = target;

    // Each required lookup throws when the id is absent from the layout, with the quoted field
    // name in the message. The typed form also checks the view's class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.foodRecyclerView = Utils.findRequiredViewAsType(source, R.id.food_recycler_view, "field 'foodRecyclerView'", RecyclerView.class);
    target.noResult = Utils.findRequiredView(source, R.id.no_result, "field 'noResult'");
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'searchRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackClick'");
    imgBackView = view;
    // The debouncing listener drops taps that arrive before an earlier one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_food_category, "method 'showCategory'");
    imgFoodCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCategory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodFragment target = this.target;
    // A second unbind throws instead of running on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.foodRecyclerView = null;
    target.noResult = null;
    target.loading = null;
    target.searchView = null;
    target.searchRecyclerView = null;

    // The listeners are removed and the views dropped, so the bound views no longer reference the
    // fragment.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgFoodCategoryView.setOnClickListener(null);
    imgFoodCategoryView = null;
  }
}

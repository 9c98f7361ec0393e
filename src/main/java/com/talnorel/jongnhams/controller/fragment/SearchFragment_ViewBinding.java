/*
 * Wires SearchFragment's view fields and click handlers to the views in its layout, and undoes
 * both on unbind. The constructor finds each required view by id, casting it where the field has a
 * narrower type, and gives six views debouncing click listeners that forward to the fragment's
 * handler methods. Those six views are kept in this object's own fields, since only through them
 * can unbind remove the listeners after the fragment's fields are nulled.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * The six views that received click listeners; unbind uses them to detach those listeners, so
   * each must stay non-null until then.
   */
  private View viewTxtViewFilter;
  private View viewBtnGotoSettings;
  private View viewBtnUseDefaultLocation;
  private View viewLytFilterBtn;
  private View viewTxtRatingFilter;
  private View viewTxtPriceFilter;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // lytSearchTyping is taken as a plain View with no cast; the fields below are cast to their
    // declared widget types.
    target.lytSearchTyping = Utils.findRequiredView(source, R.id.lyt_search_typing, "field 'lytSearchTyping'");
    target.txtSeeAll = Utils.findRequiredViewAsType(source, R.id.txt_see_all, "field 'txtSeeAll'", TextView.class);
    target.txtNoResultTyping = Utils.findRequiredViewAsType(source, R.id.txt_no_result_typing, "field 'txtNoResultTyping'", TextView.class);
    target.rclSearchKeyword = Utils.findRequiredViewAsType(source, R.id.rcl_keyword, "field 'rclSearchKeyword'", RecyclerView.class);
    target.rclSearchLocation = Utils.findRequiredViewAsType(source, R.id.rcl_location, "field 'rclSearchLocation'", RecyclerView.class);
    target.txtNoLocationMatched = Utils.findRequiredViewAsType(source, R.id.txt_no_location, "field 'txtNoLocationMatched'", TextView.class);
    target.loadingTyping = Utils.findRequiredViewAsType(source, R.id.pgr_load_more, "field 'loadingTyping'", AVLoadingIndicatorView.class);
    target.lytNoResult = Utils.findRequiredViewAsType(source, R.id.lyt_no_result_search, "field 'lytNoResult'", FrameLayout.class);
    target.lytNoInternet = Utils.findRequiredViewAsType(source, R.id.lyt_no_internet, "field 'lytNoInternet'", FrameLayout.class);
    target.ibtnToggleMaplist = Utils.findRequiredViewAsType(source, R.id.ibtn_toggle_map_list, "field 'ibtnToggleMaplist'", ImageButton.class);
    target.rclSearchList = Utils.findRequiredViewAsType(source, R.id.rcl_restaurant_search, "field 'rclSearchList'", RecyclerView.class);
    target.lytPlaceholder = Utils.findRequiredViewAsType(source, R.id.lyt_placeholder, "field 'lytPlaceholder'", LinearLayout.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.etxt_searchbox_search, "field 'editTextSearch'", AutoCompleteTextView.class);
    target.btnCancelTyping = Utils.findRequiredViewAsType(source, R.id.cancel_typing, "field 'btnCancelTyping'", ImageView.class);
    target.lytFilterBar = Utils.findRequiredViewAsType(source, R.id.lyt_filter, "field 'lytFilterBar'", LinearLayout.class);
    // This view is both a field and a click target: it is found once, cast for txtOrderByView,
    // kept for unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.txt_view_filter, "field 'txtOrderByView' and method 'orderByView'");
    target.txtOrderByView = Utils.castView(view, R.id.txt_view_filter, "field 'txtOrderByView'", TextView.class);
    viewTxtViewFilter = view;
    // DebouncingOnClickListener hands a click on to doClick only when no other click was handled
    // just before, so a quick double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to TextView to match the parameter of orderByView.
        target.orderByView(Utils.castParam(p0, "doClick", 0, "orderByView", 0, TextView.class));
      }
    });
    target.txtResultCount = Utils.findRequiredViewAsType(source, R.id.txt_result_count, "field 'txtResultCount'", TextView.class);
    // The settings and default-location buttons are found only to attach handlers; the fragment
    // holds no field for them, and their handlers take no arguments.
    view = Utils.findRequiredView(source, R.id.btn_goto_settings, "method 'gotoSettings'");
    viewBtnGotoSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_use_default_location, "method 'useDefaultLocation'");
    viewBtnUseDefaultLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useDefaultLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_filter_btn, "method 'openFilterDialog'");
    viewLytFilterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // openFilterDialog receives the clicked view as a plain View, so no cast is needed.
        target.openFilterDialog(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_rating_filter, "method 'orderByRanking'");
    viewTxtRatingFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Rating and price clicks are cast to TextView like the view-order click above.
        target.orderByRanking(Utils.castParam(p0, "doClick", 0, "orderByRanking", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_price_filter, "method 'orderByPrice'");
    viewTxtPriceFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.orderByPrice(Utils.castParam(p0, "doClick", 0, "orderByPrice", 0, TextView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind throws, because the first has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled first; the listeners are then removed through the
    // views kept here.
    target.lytSearchTyping = null;
    target.txtSeeAll = null;
    target.txtNoResultTyping = null;
    target.rclSearchKeyword = null;
    target.rclSearchLocation = null;
    target.txtNoLocationMatched = null;
    target.loadingTyping = null;
    target.lytNoResult = null;
    target.lytNoInternet = null;
    target.ibtnToggleMaplist = null;
    target.rclSearchList = null;
    target.lytPlaceholder = null;
    target.editTextSearch = null;
    target.btnCancelTyping = null;
    target.lytFilterBar = null;
    target.txtOrderByView = null;
    target.txtResultCount = null;

    // Setting each listener to null stops a later click from reaching a fragment whose bindings
    // are gone.
    viewTxtViewFilter.setOnClickListener(null);
    viewTxtViewFilter = null;
    viewBtnGotoSettings.setOnClickListener(null);
    viewBtnGotoSettings = null;
    viewBtnUseDefaultLocation.setOnClickListener(null);
    viewBtnUseDefaultLocation = null;
    viewLytFilterBtn.setOnClickListener(null);
    viewLytFilterBtn = null;
    viewTxtRatingFilter.setOnClickListener(null);
    viewTxtRatingFilter = null;
    viewTxtPriceFilter.setOnClickListener(null);
    viewTxtPriceFilter = null;
  }
}

/*
 * Binds a CouponDetailFragment's widget fields and click handlers to views found in an inflated
 * layout, and later releases them. The constructor finds each required view by id under source,
 * stores the typed views in the fragment's fields, and attaches debouncing click listeners that
 * forward to the fragment's handler methods. It also keeps each view that got a listener, so that
 * unbind can detach it. Call unbind once per binding; it clears everything the constructor set,
 * and a second call throws.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ebanx.swipebtn.SwipeButton;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.view.animation.CircularProgressBar;

public class CouponDetailFragment_ViewBinding implements Unbinder {
  private CouponDetailFragment target;

  /**
   * These views are kept only so unbind can remove their listeners. Views bound purely as fields
   * are not stored here.
   */
  private View lytHowToClaimView;
  private View unlikeView;
  private View likeView;
  private View callView;
  private View reachUsAtView;
  private View mapView;

  /**
   * Must run on the UI thread, because it reads and changes views.
   */
  @UiThread
  public CouponDetailFragment_ViewBinding(final CouponDetailFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeButton = Utils.findRequiredViewAsType(source, R.id.bttn_swipe, "field 'swipeButton'", SwipeButton.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.rclMenuGalleries = Utils.findRequiredViewAsType(source, R.id.rcl_menu_galleries, "field 'rclMenuGalleries'", RecyclerView.class);
    target.txtShowCouponTo = Utils.findRequiredViewAsType(source, R.id.txt_use_coupon, "field 'txtShowCouponTo'", TextView.class);
    // The lookup is done once, and the same view serves both as the typed field and as the click
    // source. The description names both uses so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.lyt_how_to_claim, "field 'lytHowToClaim' and method 'onHowToClaimClick'");
    target.lytHowToClaim = Utils.castView(view, R.id.lyt_how_to_claim, "field 'lytHowToClaim'", LinearLayout.class);
    lytHowToClaimView = view;
    // The debouncing listener lets rapid repeated clicks through only once, then calls doClick
    // with the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onHowToClaimClick(clicked);
      }
    });
    target.circularProgressBar = Utils.findRequiredViewAsType(source, R.id.cir_progress, "field 'circularProgressBar'", CircularProgressBar.class);
    target.lytGalleries = Utils.findRequiredViewAsType(source, R.id.lyt_gallery, "field 'lytGalleries'", LinearLayout.class);
    target.ibtnFavorite = Utils.findRequiredViewAsType(source, R.id.ibtn_toggle_favorite, "field 'ibtnFavorite'", ImageButton.class);
    target.ibtnShare = Utils.findRequiredViewAsType(source, R.id.bttn_share, "field 'ibtnShare'", ImageView.class);
    // These handler-only views have no field on the fragment, so the stored reference is the only
    // way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.lbtn_not_like, "method 'unlike'");
    unlikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.unlike(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lbtn_like, "method 'like'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.like(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_call_fixed, "method 'onCallClick'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCallClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_phone, "method 'onReachUsAtClick'");
    reachUsAtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReachUsAtClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lyt_map_fixed, "method 'onMapClick'");
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMapClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before clearing. A repeated unbind
    // then finds null and fails fast instead of clearing again.
    CouponDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeButton = null;
    target.appBarLayout = null;
    target.rclMenuGalleries = null;
    target.txtShowCouponTo = null;
    target.lytHowToClaim = null;
    target.circularProgressBar = null;
    target.lytGalleries = null;
    target.ibtnFavorite = null;
    target.ibtnShare = null;

    // Each listener captures the fragment through target, so detaching it stops the views from
    // keeping the fragment reachable. The view reference is then dropped.
    lytHowToClaimView.setOnClickListener(null);
    lytHowToClaimView = null;
    unlikeView.setOnClickListener(null);
    unlikeView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    callView.setOnClickListener(null);
    callView = null;
    reachUsAtView.setOnClickListener(null);
    reachUsAtView = null;
    mapView.setOnClickListener(null);
    mapView = null;
  }
}

/*
 * Binds and unbinds the progress indicator field of CouponListAdapter.LoadMoreVH. The constructor
 * looks up R.id.pgr_load_more in the source view and assigns it to rotateLoading; unbind nulls
 * that field.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CouponListAdapter$LoadMoreVH_ViewBinding implements Unbinder {
  private CouponListAdapter.LoadMoreVH target;

  @UiThread
  public CouponListAdapter$LoadMoreVH_ViewBinding(CouponListAdapter.LoadMoreVH target, View source) {
    this.target = target;

    target.rotateLoading = Utils.findRequiredViewAsType(source, R.id.pgr_load_more, "field 'rotateLoading'", AVLoadingIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListAdapter.LoadMoreVH target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rotateLoading = null;
  }
}

/*
 * Binds the review fragment's list, no-data view and progress bar by id when ButterKnife.bind
 * runs, and nulls them on unbind, which the fragment calls from onDestroyView. Because of that
 * clearing, the fragment's response callbacks null-check these fields before using them.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class RestReviewFramgment_ViewBinding implements Unbinder {
  private RestReviewFramgment target;

  @UiThread
  public RestReviewFramgment_ViewBinding(RestReviewFramgment target, View source) {
    this.target = target;

    target.rcl = Utils.findRequiredViewAsType(source, R.id.rcl, "field 'rcl'", RecyclerView.class);
    target.lytNoData = Utils.findRequiredView(source, R.id.lyt_no_data, "field 'lytNoData'");
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pgr, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestReviewFramgment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcl = null;
    target.lytNoData = null;
    target.progressBar = null;
  }
}

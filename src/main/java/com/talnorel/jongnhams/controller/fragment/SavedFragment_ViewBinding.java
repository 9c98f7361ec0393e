/*
 * Connects SavedFragment's progressBar, lytNoResult and rcl fields to the views with the matching
 * ids in the source view, and clears them again on unbind. Each lookup is required, and the last
 * two are also cast to their declared types.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class SavedFragment_ViewBinding implements Unbinder {
  private SavedFragment target;

  @UiThread
  public SavedFragment_ViewBinding(SavedFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredView(source, R.id.pgr_saved, "field 'progressBar'");
    target.lytNoResult = Utils.findRequiredViewAsType(source, R.id.lyt_no_result, "field 'lytNoResult'", FrameLayout.class);
    target.rcl = Utils.findRequiredViewAsType(source, R.id.rcl_restaurant_saved, "field 'rcl'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedFragment target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.lytNoResult = null;
    target.rcl = null;
  }
}

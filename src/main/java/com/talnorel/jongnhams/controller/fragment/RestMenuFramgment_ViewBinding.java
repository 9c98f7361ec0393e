/*
 * Binds the menu fragment's grid and placeholder views by id and nulls them again on unbind. The
 * fragment calls unbind from onDestroyView, and a second unbind throws IllegalStateException.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class RestMenuFramgment_ViewBinding implements Unbinder {
  private RestMenuFramgment target;

  @UiThread
  public RestMenuFramgment_ViewBinding(RestMenuFramgment target, View source) {
    this.target = target;

    target.rcl = Utils.findRequiredViewAsType(source, R.id.rcl, "field 'rcl'", RecyclerView.class);
    // The placeholder is bound as a plain View, so any view type may carry that id.
    target.lytNoData = Utils.findRequiredView(source, R.id.lyt_no_data, "field 'lytNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RestMenuFramgment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcl = null;
    target.lytNoData = null;
  }
}

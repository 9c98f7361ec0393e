/*
 * Copies the toolbar and recycler view from an inflated layout into the matching fields of a
 * TypeOfFoodFragment, and nulls them again on unbind. TypeOfFoodFragment creates this in
 * onCreateView and calls unbind from onDestroyView.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class TypeOfFoodFragment_ViewBinding implements Unbinder {
  private TypeOfFoodFragment target;

  @UiThread
  public TypeOfFoodFragment_ViewBinding(TypeOfFoodFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rcl = Utils.findRequiredViewAsType(source, R.id.rcl, "field 'rcl'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeOfFoodFragment target = this.target;
    // A second unbind on the same binding throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rcl = null;
  }
}

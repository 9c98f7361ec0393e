/*
 * Copies three views (toolbar, title text, list) from an inflated layout into the matching fields
 * of a SubTypeOfFoodFragment, and later nulls them on unbind. The constructor needs a layout
 * holding all three ids, and unbind may run only once per binding.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class SubTypeOfFoodFragment_ViewBinding implements Unbinder {
  private SubTypeOfFoodFragment target;

  @UiThread
  public SubTypeOfFoodFragment_ViewBinding(SubTypeOfFoodFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.rcl = Utils.findRequiredViewAsType(source, R.id.rcl, "field 'rcl'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTypeOfFoodFragment target = this.target;
    // Nulling target right after the check is what makes a second unbind throw instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtTitle = null;
    target.rcl = null;
  }
}

/*
 * Sets the activity's toolbar field from a view found under a root, by default the window's decor
 * view, and unbind clears that field; a binding can be unbound only once.
 */
package com.talnorel.jongnhams.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

/**
 * Connects FoodMenuSlideActivity's toolbar field to its view. unbind releases it.
 */
public class FoodMenuSlideActivity_ViewBinding implements Unbinder {
  private FoodMenuSlideActivity target;

  @UiThread
  public FoodMenuSlideActivity_ViewBinding(FoodMenuSlideActivity target) {
    // The toolbar must already be in the window's view tree when this runs, or the required lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodMenuSlideActivity_ViewBinding(FoodMenuSlideActivity target, View source) {
    this.target = target;

    // Throws if source holds no R.id.toolbar view, or if that view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodMenuSlideActivity target = this.target;
    // target is cleared on the first call, so any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}

/*
 * Assigns each annotated view field of CommentActivity by looking up its id, and clears them all
 * again on unbind. Every lookup is required: a missing id, or a view of the wrong class, throws
 * with the field name in the message. The one-argument constructor searches the window's decor
 * view. unbind works once; a second call throws.
 */
package com.talnorel.jongnhams.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Uses the whole window decor view as the search root, so the content view must already be
    // set; onCreate binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    // Values are written straight into CommentActivity's package-private fields, which this class
    // can reach because it is in the same package.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.foodRating = Utils.findRequiredViewAsType(source, R.id.rating_food, "field 'foodRating'", RatingBar.class);
    target.serviceRating = Utils.findRequiredViewAsType(source, R.id.rating_service, "field 'serviceRating'", RatingBar.class);
    target.priceRating = Utils.findRequiredViewAsType(source, R.id.rating_price, "field 'priceRating'", RatingBar.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txt_comment, "field 'txtComment'", TextView.class);
    target.txtFoodRate = Utils.findRequiredViewAsType(source, R.id.txt_food_rate, "field 'txtFoodRate'", TextView.class);
    target.foodBefore = Utils.findRequiredViewAsType(source, R.id.txt_food_before, "field 'foodBefore'", TextView.class);
    target.txtServiceRate = Utils.findRequiredViewAsType(source, R.id.txt_service_rate, "field 'txtServiceRate'", TextView.class);
    target.txtPriceRate = Utils.findRequiredViewAsType(source, R.id.txt_price_rate, "field 'txtPriceRate'", TextView.class);
    target.serviceBefore = Utils.findRequiredViewAsType(source, R.id.txt_service_before, "field 'serviceBefore'", TextView.class);
    target.priceBefore = Utils.findRequiredViewAsType(source, R.id.txt_price_before, "field 'priceBefore'", TextView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.lyt_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    // lytContent and loading are declared as plain View, so they are looked up with no type check.
    target.lytContent = Utils.findRequiredView(source, R.id.lyt_content, "field 'lytContent'");
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail the null check above instead of
    // running again.
    this.target = null;

    target.toolbar = null;
    target.foodRating = null;
    target.serviceRating = null;
    target.priceRating = null;
    target.txtComment = null;
    target.txtFoodRate = null;
    target.foodBefore = null;
    target.txtServiceRate = null;
    target.txtPriceRate = null;
    target.serviceBefore = null;
    target.priceBefore = null;
    target.coordinatorLayout = null;
    target.lytContent = null;
    target.btnSubmit = null;
    target.loading = null;
  }
}

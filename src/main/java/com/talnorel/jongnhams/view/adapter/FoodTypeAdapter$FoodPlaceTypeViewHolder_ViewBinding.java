/*
 * Connects the img and txt fields of FoodTypeAdapter's view holder to the img_icon and txt_title
 * views of an inflated row, and releases them again on unbind. The constructor needs both views to
 * be present.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class FoodTypeAdapter$FoodPlaceTypeViewHolder_ViewBinding implements Unbinder {
  private FoodTypeAdapter.FoodPlaceTypeViewHolder target;

  @UiThread
  public FoodTypeAdapter$FoodPlaceTypeViewHolder_ViewBinding(
      FoodTypeAdapter.FoodPlaceTypeViewHolder target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.img = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'img'", ImageView.class);
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodTypeAdapter.FoodPlaceTypeViewHolder target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.txt = null;
  }
}

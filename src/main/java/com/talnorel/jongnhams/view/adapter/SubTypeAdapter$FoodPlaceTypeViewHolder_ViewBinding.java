/*
 * Looks up the title TextView and the icon ImageView of a SubTypeAdapter row holder by id and sets
 * them on the holder; unbind sets them back to null.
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

public class SubTypeAdapter$FoodPlaceTypeViewHolder_ViewBinding implements Unbinder {
  private SubTypeAdapter.FoodPlaceTypeViewHolder target;

  @UiThread
  public SubTypeAdapter$FoodPlaceTypeViewHolder_ViewBinding(SubTypeAdapter.FoodPlaceTypeViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted field name is used in that error.
    target.txt = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.ic_icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubTypeAdapter.FoodPlaceTypeViewHolder target = this.target;
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt = null;
    target.icon = null;
  }
}

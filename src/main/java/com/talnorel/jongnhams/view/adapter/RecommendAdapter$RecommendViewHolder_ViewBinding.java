/*
 * Connects RecommendViewHolder's three view fields to views found by id in the item view, and
 * clears them on unbind. The constructor looks up each id, requiring it to be present and of the
 * stated type. unbind nulls the holder reference and the fields, and a second call throws because
 * the holder reference is already null.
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

public class RecommendAdapter$RecommendViewHolder_ViewBinding implements Unbinder {
  private RecommendAdapter.RecommendViewHolder target;

  @UiThread
  public RecommendAdapter$RecommendViewHolder_ViewBinding(RecommendAdapter.RecommendViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendAdapter.RecommendViewHolder target = this.target;
    // A null target means unbind already ran, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBackground = null;
    target.imgIcon = null;
    target.txtTitle = null;
  }
}

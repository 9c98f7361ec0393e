/*
 * Binds the views of one reply row into the ReplyReviewCommentAdapter.ViewHolder fields, and sends
 * taps on the like view and the option view to that holder's onLikeClicked and onOptionClicked.
 * The constructor looks up every view on the given root and keeps the two clickable views, so that
 * unbind can remove their listeners later. unbind may run only once for each binding, and it sets
 * every bound holder field back to null.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class ReplyReviewCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReplyReviewCommentAdapter.ViewHolder target;

  private View likeClickView;
  private View optionClickView;

  @UiThread
  public ReplyReviewCommentAdapter$ViewHolder_ViewBinding(final ReplyReviewCommentAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_comment_body, "field 'txtContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tbtn_like_reply, "field 'tbtnLike' and method 'onLikeClicked'");
    target.tbtnLike = Utils.castView(view, R.id.tbtn_like_reply, "field 'tbtnLike'", TextView.class);
    likeClickView = view;
    // The debouncing listener ignores a click that arrives before the main thread has handled the
    // previous one, so a quick double tap sends one like request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClicked();
      }
    });
    target.tbtnEdit = Utils.findRequiredViewAsType(source, R.id.tbtn_edit_reply, "field 'tbtnEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_option, "field 'ibtnOption' and method 'onOptionClicked'");
    target.ibtnOption = Utils.castView(view, R.id.ibtn_option, "field 'ibtnOption'", ImageView.class);
    optionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOptionClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyReviewCommentAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so nothing is cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;
    target.tbtnLike = null;
    target.tbtnEdit = null;
    target.ibtnOption = null;

    // Removing the listeners also releases the anonymous listeners' references to the holder.
    likeClickView.setOnClickListener(null);
    likeClickView = null;
    optionClickView.setOnClickListener(null);
    optionClickView = null;
  }
}

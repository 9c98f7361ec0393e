/*
 * Connects a review row holder's fields to views in its inflated layout and sends taps on three of
 * those views to the holder's handler methods. The constructor looks up each view by id in source,
 * casts it, stores it on target, and keeps each clickable view so unbind can detach its listener
 * later. unbind clears every field the constructor set. It works once per binding, because target
 * is nulled first and a second call throws IllegalStateException.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class ReviewCommentAdapter$ReviewViewHolder_ViewBinding implements Unbinder {
  private ReviewCommentAdapter.ReviewViewHolder target;

  private View viewLike;

  private View viewReply;

  private View viewOption;

  @UiThread
  public ReviewCommentAdapter$ReviewViewHolder_ViewBinding(ReviewCommentAdapter.ReviewViewHolder target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the layout has no
    // view with this id.
    view = Utils.findRequiredView(source, R.id.tbtn_like, "field 'btnLike' and method 'onLike'");
    target.btnLike = Utils.castView(view, R.id.tbtn_like, "field 'btnLike'", TextView.class);
    viewLike = view;
    // ButterKnife's debouncing listener drops a rapid repeat tap, so one quick double tap reaches
    // onLike once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.tbtn_reply, "field 'btnReply' and method 'onReply'");
    target.btnReply = Utils.castView(view, R.id.tbtn_reply, "field 'btnReply'", TextView.class);
    viewReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReply();
      }
    });
    // These two views get no click handler, so they are only looked up, cast and stored.
    target.txtCommentBody = Utils.findRequiredViewAsType(source, R.id.txt_comment_body, "field 'txtCommentBody'", TextView.class);
    target.rclReplies = Utils.findRequiredViewAsType(source, R.id.rcl_reply_comment_rest_detail, "field 'rclReplies'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_option, "field 'ibtnOption' and method 'onOptionClicked'");
    target.ibtnOption = Utils.castView(view, R.id.ibtn_option, "field 'ibtnOption'", ImageView.class);
    viewOption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the option handler receives the tapped view.
        target.onOptionClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewCommentAdapter.ReviewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLike = null;
    target.btnReply = null;
    target.txtCommentBody = null;
    target.rclReplies = null;
    target.ibtnOption = null;

    // Clearing the listeners drops the anonymous classes, which hold target, so the views no
    // longer keep the holder reachable.
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewReply.setOnClickListener(null);
    viewReply = null;
    viewOption.setOnClickListener(null);
    viewOption = null;
  }
}

/*
 * Connects ProfileFragment to its layout: the constructor looks up the four language cards and
 * stores them in the fragment, then attaches click listeners on the four flag images that call
 * onKhmer, onEnglish, onJapanese or onChinese. Each flag view is kept in a field so that unbind
 * can detach its listener and drop the reference.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

/**
 * This class represent for Bind view ProfileFragment by using ButterKnife
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it is used to detect a second unbind call.
   */
  private ProfileFragment target;

  private View view2131230944;
  private View view2131230935;
  private View view2131230943;
  private View view2131230929;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view is not a CardView, so a
    // renamed id fails at bind time rather than later.
    target.cvKhmer = Utils.findRequiredViewAsType(source, R.id.cv_khmer_flag, "field 'cvKhmer'", CardView.class);
    target.cvJapanese = Utils.findRequiredViewAsType(source, R.id.cv_japanese_flag, "field 'cvJapanese'", CardView.class);
    target.cvEnglish = Utils.findRequiredViewAsType(source, R.id.cv_english_flag, "field 'cvEnglish'", CardView.class);
    target.cvChinese = Utils.findRequiredViewAsType(source, R.id.cv_chinese_flag, "field 'cvChinese'", CardView.class);
    view = Utils.findRequiredView(source, R.id.img_khmer_flag, "method 'onKhmer'");
    view2131230944 = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has just handled, so a
    // fast double tap on a flag does not run setLocale twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onKhmer(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_english_flag, "method 'onEnglish'");
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnglish(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_japanese_flag, "method 'onJapanese'");
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJapanese(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_chinese_flag, "method 'onChinese'");
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChinese(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind call is rejected because the views have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvKhmer = null;
    target.cvJapanese = null;
    target.cvEnglish = null;
    target.cvChinese = null;

    // Detaching each listener releases the fragment, since each anonymous listener holds a
    // reference to target.
    view2131230944.setOnClickListener(null);
    view2131230944 = null;
    view2131230935.setOnClickListener(null);
    view2131230935 = null;
    view2131230943.setOnClickListener(null);
    view2131230943 = null;
    view2131230929.setOnClickListener(null);
    view2131230929 = null;
  }
}

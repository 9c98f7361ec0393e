/*
 * Connects LauncherActivity's annotated fields and click handlers to views found under a given
 * root view. The constructor looks up each required view by id, fills five fields, and attaches
 * debouncing click listeners that forward to the matching handler. Each clicked view is kept in a
 * field so unbind can detach its listener. unbind clears the fields and listeners, and a second
 * call throws.
 */
package com.talnorel.jongnhams.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  private LauncherActivity target;

  private View view2131230785;

  private View view2131230944;

  private View view2131230935;

  private View view2131230943;

  private View view2131230929;

  @UiThread
  public LauncherActivity_ViewBinding(LauncherActivity target) {
    // Uses the window's decor view as root, so the layout has to be set before binding;
    // LauncherActivity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LauncherActivity_ViewBinding(final LauncherActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time when the id is absent or the view has the wrong type.
    target.cvKhmer = Utils.findRequiredViewAsType(source, R.id.cv_khmer_flag, "field 'cvKhmer'", CardView.class);
    target.cvJapanese = Utils.findRequiredViewAsType(source, R.id.cv_japanese_flag, "field 'cvJapanese'", CardView.class);
    target.cvEnglish = Utils.findRequiredViewAsType(source, R.id.cv_english_flag, "field 'cvEnglish'", CardView.class);
    target.cvChinese = Utils.findRequiredViewAsType(source, R.id.cv_chinese_flag, "field 'cvChinese'", CardView.class);
    target.lytNoInternetConnection = Utils.findRequiredView(source, R.id.lyt_no_internet_connection, "field 'lytNoInternetConnection'");
    // The retry button is kept in view2131230785 so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'retryConnection'");
    view2131230785 = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryConnection();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_khmer_flag, "method 'onKhmer'");
    view2131230944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked flag view is passed through as the handler's argument.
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
    LauncherActivity target = this.target;
    // The first call nulls target, so any later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity's views be released.
    target.cvKhmer = null;
    target.cvJapanese = null;
    target.cvEnglish = null;
    target.cvChinese = null;
    target.lytNoInternetConnection = null;

    // Removing each listener drops the view's reference to target through the handler.
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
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

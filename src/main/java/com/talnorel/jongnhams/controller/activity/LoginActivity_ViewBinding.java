/*
 * Connects LoginActivity's four flag cards and its flag-image click handlers to views found under
 * a given root, and undoes that in unbind. The constructor fills the target's card fields and
 * attaches a debouncing click listener to each flag image that calls the matching handler. It
 * keeps those image views so unbind can detach the listeners. unbind clears the target first, so a
 * second call throws IllegalStateException.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131230944;

  private View view2131230935;

  private View view2131230943;

  private View view2131230929;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
    // contain all four cards.
    target.cvKhmer = Utils.findRequiredViewAsType(source, R.id.cv_khmer_flag, "field 'cvKhmer'", CardView.class);
    target.cvJapanese = Utils.findRequiredViewAsType(source, R.id.cv_japanese_flag, "field 'cvJapanese'", CardView.class);
    target.cvEnglish = Utils.findRequiredViewAsType(source, R.id.cv_english_flag, "field 'cvEnglish'", CardView.class);
    target.cvChinese = Utils.findRequiredViewAsType(source, R.id.cv_chinese_flag, "field 'cvChinese'", CardView.class);
    view = Utils.findRequiredView(source, R.id.img_khmer_flag, "method 'onKhmer'");
    view2131230944 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap calls setLocale
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onKhmer(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_english_flag, "method 'onEnglish'");
    view2131230935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEnglish(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_japanese_flag, "method 'onJapanese'");
    view2131230943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onJapanese(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_chinese_flag, "method 'onChinese'");
    view2131230929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChinese(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cvKhmer = null;
    target.cvJapanese = null;
    target.cvEnglish = null;
    target.cvChinese = null;

    // Removing the listeners stops the stored views from holding a reference to the activity.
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

/*
 * Wires six views in an account fragment's layout so that a click on each one calls a matching
 * focus method on the fragment. The constructor looks up every view by id, keeps a reference to it
 * and gives it a debounced click listener that calls the target. unbind() reverses this by
 * detaching each listener and dropping the references, and it may run only once per binding.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment that clicks are forwarded to. When unbind() sets it to null, that marks the
   * binding as cleared.
   */
  private AccountFragment target;

  /**
   * These view references are kept only so that unbind() can remove the listeners it attached.
   */
  private View icEmailView;
  private View icUsernameView;
  private View icPhoneView;
  private View icChangePasswordView;
  private View icDobView;
  private View icAddressView;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // Butterknife's findRequiredView throws if the id is absent from source. The text names the
    // bound method in that error message.
    view = Utils.findRequiredView(source, R.id.ic_email, "method 'focusEmail'");
    icEmailView = view;
    // A debouncing listener ignores clicks that arrive before the previous one has been
    // dispatched, so a fast double tap calls focusEmail once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_username, "method 'focusUsername'");
    icUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusUsername();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_phone, "method 'focusPhone'");
    icPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_change_password, "method 'focusChangePassword'");
    icChangePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusChangePassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_dob, "method 'focusDob'");
    icDobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusDob();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_address, "method 'focusAddress'");
    icAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind() fails here instead of hitting the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each view has its listener removed first, so it stops holding the anonymous listener that
    // captured the fragment.
    icEmailView.setOnClickListener(null);
    icEmailView = null;
    icUsernameView.setOnClickListener(null);
    icUsernameView = null;
    icPhoneView.setOnClickListener(null);
    icPhoneView = null;
    icChangePasswordView.setOnClickListener(null);
    icChangePasswordView = null;
    icDobView.setOnClickListener(null);
    icDobView = null;
    icAddressView.setOnClickListener(null);
    icAddressView = null;
  }
}

/*
 * Wires the info fragment's fields to views in its inflated layout and routes taps on the phone
 * row to makePhoneCall; unbind undoes both. ButterKnife.bind in the fragment creates this object,
 * and the fragment keeps it as its Unbinder until onDestroyView.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class RestInfoFramgment_ViewBinding implements Unbinder {
  private RestInfoFramgment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's own field has been
   * cleared.
   */
  private View lytPhonesView;

  @UiThread
  public RestInfoFramgment_ViewBinding(final RestInfoFramgment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is missing or points to another view type,
    // so layout mismatches show up at bind time.
    target.lytHoursToday = Utils.findRequiredViewAsType(source, R.id.lyt_hours_today, "field 'lytHoursToday'", LinearLayout.class);
    target.txtHoursToday = Utils.findRequiredViewAsType(source, R.id.txt_hours_today, "field 'txtHoursToday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lyt_phones, "field 'lytPhones' and method 'makePhoneCall'");
    target.lytPhones = Utils.castView(view, R.id.lyt_phones, "field 'lytPhones'", LinearLayout.class);
    lytPhonesView = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just handled, so a
    // quick double tap opens one dialer or chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.makePhoneCall();
      }
    });
    target.txtPhones = Utils.findRequiredViewAsType(source, R.id.txt_phones, "field 'txtPhones'", TextView.class);
    target.txtPriceFrom = Utils.findRequiredViewAsType(source, R.id.txt_price_from, "field 'txtPriceFrom'", TextView.class);
    target.txtPriceTo = Utils.findRequiredViewAsType(source, R.id.txt_price_to, "field 'txtPriceTo'", TextView.class);
    target.txtTypeOfFoods = Utils.findRequiredViewAsType(source, R.id.txt_type_of_foods, "field 'txtTypeOfFoods'", TextView.class);
    target.txtLocationDetail = Utils.findRequiredViewAsType(source, R.id.txt_location_detail, "field 'txtLocationDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestInfoFramgment target = this.target;
    // Unbinding twice throws; target is cleared straight after this check, so a second call always
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytHoursToday = null;
    target.txtHoursToday = null;
    target.lytPhones = null;
    target.txtPhones = null;
    target.txtPriceFrom = null;
    target.txtPriceTo = null;
    target.txtTypeOfFoods = null;
    target.txtLocationDetail = null;

    lytPhonesView.setOnClickListener(null);
    lytPhonesView = null;
  }
}

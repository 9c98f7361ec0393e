/*
 * Fills the fragment's five @BindView fields by looking up each id in the inflated view and
 * checking its type. unbind sets the same fields back to null and may run only once per binding.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talnorel.jongnhams.R;

public class CouponFragment_ViewBinding implements Unbinder {

    private CouponFragment target;

    @UiThread
    public CouponFragment_ViewBinding(CouponFragment target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, when the id is absent or the view has another
        // type.
        target.ibtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'ibtnBack'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tb_search, "field 'toolbar'", Toolbar.class);
        target.lytSortOptionBar = Utils.findRequiredViewAsType(source, R.id.lyt_black_bar, "field 'lytSortOptionBar'",
                LinearLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'",
                SwipeRefreshLayout.class);
        target.pgr = Utils.findRequiredViewAsType(source, R.id.pgr, "field 'pgr'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponFragment target = this.target;
        // A second unbind finds target already cleared and throws without touching the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibtnBack = null;
        target.toolbar = null;
        target.lytSortOptionBar = null;
        target.swipeRefreshLayout = null;
        target.pgr = null;
    }
}

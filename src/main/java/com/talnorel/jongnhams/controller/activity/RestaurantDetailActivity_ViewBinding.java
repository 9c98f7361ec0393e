/*
 * Wires a RestaurantDetailActivity to its layout. The constructor looks up eighteen required views
 * by ID, casts each to its expected widget type and stores it in the matching activity field. It
 * then attaches debounced click listeners to three layouts, which call the activity's
 * onRatingClick, onMapClick and onPhoneClick. unbind reverses this: it nulls the same fields,
 * detaches the listeners and drops the held views. It must run after the constructor and only
 * once.
 */
package com.talnorel.jongnhams.controller.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.share.widget.ShareButton;
import com.talnorel.jongnhams.R;

public class RestaurantDetailActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, which uses a null value to detect that it was
	 * called a second time.
	 */
	private RestaurantDetailActivity target;

	/**
	 * Views that carry click listeners, kept so unbind can clear their listeners without searching
	 * the layout again; each stays non-null until unbind.
	 */
	private View view7f0900fa;
	private View view7f0900da;
	private View view7f0900c4;

	@UiThread
	public RestaurantDetailActivity_ViewBinding(RestaurantDetailActivity target) {
		// Searching from the decor view covers the whole window, so this overload only works after
		// setContentView has inflated the layout; before that, the required lookups have nothing
		// to find.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public RestaurantDetailActivity_ViewBinding(final RestaurantDetailActivity target, View source) {
		this.target = target;

		View view;
		// The description string names the field so ButterKnife's exception message can say which
		// view was missing or had the wrong type.
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_rest_detail, "field 'toolbar'", Toolbar.class);
		target.lytFirstView = Utils.findRequiredViewAsType(source, R.id.lyt_first_view, "field 'lytFirstView'", LinearLayout.class);
		target.ibtnToggleFavorite = Utils.findRequiredViewAsType(source, R.id.ibtn_toggle_favorite, "field 'ibtnToggleFavorite'", ImageButton.class);
		target.ibtnReview = Utils.findRequiredViewAsType(source, R.id.ibtn_review, "field 'ibtnReview'", ImageButton.class);
		target.btnShareFacebook = Utils.findRequiredViewAsType(source, R.id.btn_share_facebook, "field 'btnShareFacebook'", ShareButton.class);
		target.ibtnShareFacebook = Utils.findRequiredViewAsType(source, R.id.ibtn_share, "field 'ibtnShareFacebook'", ImageButton.class);
		target.mainImage = Utils.findRequiredViewAsType(source, R.id.img_main_image_rest_detail, "field 'mainImage'", ImageView.class);
		target.txtRestTitle = Utils.findRequiredViewAsType(source, R.id.txt_rest_title_rest_detail, "field 'txtRestTitle'", TextView.class);
		target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance_rest_detail, "field 'txtDistance'", TextView.class);
		target.rtbarRating = Utils.findRequiredViewAsType(source, R.id.rtb_rest_rating_rest_detail, "field 'rtbarRating'", RatingBar.class);
		target.txtRatingLabel = Utils.findRequiredViewAsType(source, R.id.txt_rating_label, "field 'txtRatingLabel'", TextView.class);
		target.txtOpenNow = Utils.findRequiredViewAsType(source, R.id.txt_open_now_rest_detail, "field 'txtOpenNow'", TextView.class);
		target.txtReviewLabel = Utils.findRequiredViewAsType(source, R.id.txt_review_label, "field 'txtReviewLabel'", TextView.class);
		target.txtTypeOfFood = Utils.findRequiredViewAsType(source, R.id.txt_type_of_food_name, "field 'txtTypeOfFood'", TextView.class);
		target.txtLocation = Utils.findRequiredViewAsType(source, R.id.txt_location, "field 'txtLocation'", TextView.class);
		target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
		target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
		// These three views are not assigned to activity fields; they are kept only for their
		// listeners.
		view = Utils.findRequiredView(source, R.id.lyt_reviews, "method 'onRatingClick'");
		view7f0900fa = view;
		// The debouncing listener ignores further clicks until the main thread has handled the
		// current one, so a rapid double tap calls the handler once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// This uses the final constructor parameter, not the field, so clearing
				// this.target alone would not stop the call; unbind also removes the listener.
				target.onRatingClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.lyt_map_fixed, "method 'onMapClick'");
		view7f0900da = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onMapClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.lyt_call_fixed, "method 'onPhoneClick'");
		view7f0900c4 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPhoneClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// The field is copied and cleared before any views are nulled, so a second call finds null
		// and throws instead of touching the activity again.
		RestaurantDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.appBarLayout = null;
		target.toolbar = null;
		target.lytFirstView = null;
		target.ibtnToggleFavorite = null;
		target.ibtnReview = null;
		target.btnShareFacebook = null;
		target.ibtnShareFacebook = null;
		target.mainImage = null;
		target.txtRestTitle = null;
		target.txtDistance = null;
		target.rtbarRating = null;
		target.txtRatingLabel = null;
		target.txtOpenNow = null;
		target.txtReviewLabel = null;
		target.txtTypeOfFood = null;
		target.txtLocation = null;
		target.tabLayout = null;
		target.viewPager = null;

		// Removing each listener drops the anonymous class that holds the activity, so these views
		// no longer keep the activity reachable.
		view7f0900fa.setOnClickListener(null);
		view7f0900fa = null;
		view7f0900da.setOnClickListener(null);
		view7f0900da = null;
		view7f0900c4.setOnClickListener(null);
		view7f0900c4 = null;
	}
}

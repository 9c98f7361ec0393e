/*
 * Binds the comment screen's header views to one Restaurant model and exposes every other view of
 * the layout as a public field. The constructor resolves all views in one tree walk and then marks
 * everything dirty. setR stores a model, raises a dirty bit and schedules a rebind, and
 * executeBindings later writes the model's values into seven header views. The service, price and
 * food rating bars, the comment EditText, the submit button and the loading layout are only
 * located; executeBindings never writes to them. The dirty-flag word is shared between the setters
 * and executeBindings and is guarded by the instance lock.
 */
package com.talnorel.jongnhams.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.share.widget.ShareButton;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.restuarant.Restaurant;

public class ActivityRestaurantDetailBinding extends ViewDataBinding {
    /**
     * No included sub-layouts exist, so mapBindings has no nested bindings to build.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps the resource ids of views that receive no bound value to their slots in the bindings
     * array; it is filled once in the static block.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Bit value 1 means the restaurant changed and value 2 means a full invalidation. The -1 start
     * is replaced with 2 by the constructor's invalidateAll before any binding runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ShareButton btnShareFacebook;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageButton ibtnReview;
    @NonNull
    public final ImageButton ibtnShare;
    @NonNull
    public final ImageButton ibtnToggleFavorite;
    @NonNull
    public final ImageView imgMainImageRestDetail;
    @NonNull
    public final LinearLayout lytCallFixed;
    @NonNull
    public final LinearLayout lytFirstView;
    @NonNull
    public final CoordinatorLayout lytMainWrapper;
    @NonNull
    public final LinearLayout lytMapFixed;
    @NonNull
    public final LinearLayout lytReviews;
    /**
     * The root view, held only so its lookup tag can be cleared.
     */
    @NonNull
    private final RelativeLayout boundView0;
    /**
     * The current model; null is allowed and makes executeBindings write default values.
     */
    @Nullable
    private Restaurant restaurant;
    @NonNull
    public final RatingBar rtbRestRatingRestDetail;
    @NonNull
    public final NestedScrollView scrviewRestDetail;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final Toolbar toolbarRestDetail;
    @NonNull
    public final TextView txtDistanceRestDetail;
    @NonNull
    public final TextView txtLocation;
    @NonNull
    public final TextView txtOpenNowRestDetail;
    @NonNull
    public final TextView txtRatingLabel;
    @NonNull
    public final TextView txtRestTitleRestDetail;
    @NonNull
    public final TextView txtReviewLabel;
    @NonNull
    public final TextView txtStarCount;
    @NonNull
    public final TextView txtTypeOfFoodName;
    @NonNull
    public final ViewPager viewPager;

    static {
        INCLUDES = null;
        // Slots 10 to 25 hold the views found by id, while slots 0 to 9 hold the root and the
        // bound views found by tag, which gives the 26 slots requested in the constructor.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.lyt_main_wrapper, 10);
        VIEWS_WITH_IDS.put(R.id.app_bar_layout, 11);
        VIEWS_WITH_IDS.put(R.id.collapsing_toolbar, 12);
        VIEWS_WITH_IDS.put(R.id.img_main_image_rest_detail, 13);
        VIEWS_WITH_IDS.put(R.id.lyt_first_view, 14);
        VIEWS_WITH_IDS.put(R.id.lyt_reviews, 15);
        VIEWS_WITH_IDS.put(R.id.toolbar_rest_detail, 16);
        VIEWS_WITH_IDS.put(R.id.ibtn_toggle_favorite, 17);
        VIEWS_WITH_IDS.put(R.id.ibtn_review, 18);
        VIEWS_WITH_IDS.put(R.id.ibtn_share, 19);
        VIEWS_WITH_IDS.put(R.id.btn_share_facebook, 20);
        VIEWS_WITH_IDS.put(R.id.scrview_rest_detail, 21);
        VIEWS_WITH_IDS.put(R.id.tab_layout, 22);
        VIEWS_WITH_IDS.put(R.id.view_pager, 23);
        VIEWS_WITH_IDS.put(R.id.lyt_call_fixed, 24);
        VIEWS_WITH_IDS.put(R.id.lyt_map_fixed, 25);
    }

    public ActivityRestaurantDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast below must match the view type at that slot in the layout, or construction
        // fails with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, INCLUDES, VIEWS_WITH_IDS);
        this.appBarLayout = (AppBarLayout) bindings[11];
        this.btnShareFacebook = (ShareButton) bindings[20];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[12];
        this.ibtnReview = (ImageButton) bindings[18];
        this.ibtnShare = (ImageButton) bindings[19];
        this.ibtnToggleFavorite = (ImageButton) bindings[17];
        this.imgMainImageRestDetail = (ImageView) bindings[13];
        this.lytCallFixed = (LinearLayout) bindings[24];
        this.lytFirstView = (LinearLayout) bindings[14];
        this.lytMainWrapper = (CoordinatorLayout) bindings[10];
        this.lytMapFixed = (LinearLayout) bindings[25];
        this.lytReviews = (LinearLayout) bindings[15];
        this.boundView0 = (RelativeLayout) bindings[0];
        // Views that were found by their binding tag get it cleared, because the tag was only
        // needed for the lookup. Views found by id, such as appBarLayout, keep their tags.
        this.boundView0.setTag(null);
        this.rtbRestRatingRestDetail = (RatingBar) bindings[3];
        this.rtbRestRatingRestDetail.setTag(null);
        this.scrviewRestDetail = (NestedScrollView) bindings[21];
        this.tabLayout = (TabLayout) bindings[22];
        this.toolbarRestDetail = (Toolbar) bindings[16];
        this.txtDistanceRestDetail = (TextView) bindings[2];
        this.txtDistanceRestDetail.setTag(null);
        this.txtLocation = (TextView) bindings[9];
        this.txtLocation.setTag(null);
        this.txtOpenNowRestDetail = (TextView) bindings[5];
        this.txtOpenNowRestDetail.setTag(null);
        this.txtRatingLabel = (TextView) bindings[6];
        this.txtRatingLabel.setTag(null);
        this.txtRestTitleRestDetail = (TextView) bindings[1];
        this.txtRestTitleRestDetail.setTag(null);
        this.txtReviewLabel = (TextView) bindings[7];
        this.txtReviewLabel.setTag(null);
        this.txtStarCount = (TextView) bindings[4];
        this.txtStarCount.setTag(null);
        this.txtTypeOfFoodName = (TextView) bindings[8];
        this.txtTypeOfFoodName.setTag(null);
        this.viewPager = (ViewPager) bindings[23];
        setRootTag(root);
        // Invalidating here makes the first pass run even if setR is never called, so the views
        // show the defaults for a null restaurant.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending bits. This is harmless because
            // executeBindings tests the mask 3, so either bit alone triggers the full refresh.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction, or from any setR call, until executeBindings resets
            // the flags to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 5, the same id setR notifies, is accepted. Any other id returns false so the
        // caller knows it was ignored, and a non-Restaurant value for id 5 throws
        // ClassCastException.
        if (5 == variableId) {
            setR((Restaurant) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setR(@Nullable Restaurant restaurant) {
        // The field is written before the dirty bit is raised, so the rebind that the bit triggers
        // reads the new model.
        this.restaurant = restaurant;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies property-change callbacks registered on this binding, then schedules
        // executeBindings.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public Restaurant getR() {
        return this.restaurant;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super constructor was given zero observed fields, so no field change is ever handled
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        double hack_rating = 0.0;
        String AreaName = null;
        double rating = 0.0;
        String typefoodName = null;
        int commentCount = 0;
        boolean isOpenNow = false;
        int totalRating = 0;
        float convertRating = 0.0f;
        String restaurantName = null;
        String distance = null;
        // The flags are read and cleared in one locked step. A setR that arrives while the views
        // are being written raises its bit again, which causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Restaurant restaurant = this.restaurant;
        // Mask 3 covers both the setR bit and the invalidateAll bit. With a null restaurant the
        // defaults declared above remain: null strings, zero counts, false for open-now and a 0.0
        // rating.
        if ((dirtyFlags & 3) != 0) {
            if (restaurant != null) {
                AreaName = restaurant.getAllAreaIDs();
                rating = restaurant.getRating();
                totalRating = restaurant.getTotalRatings();
                isOpenNow = restaurant.isOpenNow();
                restaurantName = restaurant.getName();
                distance = restaurant.getDistance();
                commentCount = restaurant.getCommentCount();
                typefoodName = restaurant.getAllTypeNames();
            }
            // For example, a rating of 4.5 gives 4.5f for the RatingBar and "4.5" for
            // txtStarCount, while a null restaurant gives 0.0f and "0.0", so the star-count text
            // is never null.
            convertRating = (float) rating;
            hack_rating = rating;
        }
        String ratingStars = null;
        if ((3 & dirtyFlags) != 0) {
            // Double.toString always prints a fractional part, so a rating of 4 becomes "4.0".
            ratingStars = Double.toString(hack_rating);
        }
        if ((3 & dirtyFlags) != 0) {
            // All nine views are refreshed together. The helpers in the project's
            // view.binding_adapter Restaurant class receive the raw values, including nulls and
            // zeros, and the text they show is decided there.
            RatingBarBindingAdapter.setRating(this.rtbRestRatingRestDetail, convertRating);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayDistance(this.txtDistanceRestDetail, distance);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayMainAreaName(this.txtLocation, AreaName);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayOpenNow(this.txtOpenNowRestDetail, isOpenNow);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayRatingLabel(this.txtRatingLabel, totalRating);
            TextViewBindingAdapter.setText(this.txtRestTitleRestDetail, restaurantName);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayReviewLabel(this.txtReviewLabel, commentCount);
            TextViewBindingAdapter.setText(this.txtStarCount, ratingStars);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayMainType(this.txtTypeOfFoodName, typefoodName);
        }
    }

    @NonNull
    public static ActivityRestaurantDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRestaurantDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate builds the view and this binding together; when attachToRoot is
        // true the view is also added to root.
        return (ActivityRestaurantDetailBinding) DataBindingUtil.inflate(inflater, R.layout.activity_restaurant_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityRestaurantDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRestaurantDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent means the layout params declared on the XML root are not
        // applied. The result still passes through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_restaurant_detail, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityRestaurantDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityRestaurantDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted. Any other view throws, with its
        // actual tag in the message.
        if ("layout/activity_restaurant_detail_0".equals(view.getTag())) {
            return new ActivityRestaurantDetailBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

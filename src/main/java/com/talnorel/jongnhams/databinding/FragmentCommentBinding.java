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
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.restuarant.Restaurant;

public class FragmentCommentBinding extends ViewDataBinding {
    /**
     * This layout has no included sub-layouts, so there are no nested bindings to create.
     */
    @Nullable
    private static final IncludedLayouts INCLUDES;
    /**
     * Holds the id-to-slot mapping for views that receive no bound value.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Bit 1 marks a new restaurant and bit 2 a full invalidation. The initial -1 is overwritten by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final ImageView imgSearchThumbnail;
    @NonNull
    public final RelativeLayout loading;
    @NonNull
    public final LinearLayout lytContent;
    @NonNull
    public final CoordinatorLayout lytCoordinator;
    @NonNull
    public final LinearLayout lytFirstView;
    @NonNull
    public final LinearLayout lytRating;
    @NonNull
    public final LinearLayout lytReviews;
    @NonNull
    public final RatingBar ratingFood;
    @NonNull
    public final RatingBar ratingPrice;
    @NonNull
    public final RatingBar ratingService;
    /**
     * May be null, in which case every bound view receives a default value.
     */
    @Nullable
    private Restaurant restaurant;
    @NonNull
    public final RatingBar rtbRestRatingRestDetail;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText txtComment;
    @NonNull
    public final TextView txtFoodBefore;
    @NonNull
    public final TextView txtFoodRate;
    @NonNull
    public final TextView txtPriceBefore;
    @NonNull
    public final TextView txtPriceRate;
    @NonNull
    public final TextView txtRatingLabel;
    @NonNull
    public final TextView txtRestTitleRestDetail;
    @NonNull
    public final TextView txtReviewLabel;
    @NonNull
    public final TextView txtServiceBefore;
    @NonNull
    public final TextView txtServiceLabel;
    @NonNull
    public final TextView txtServiceRate;
    @NonNull
    public final TextView txtStarCount;
    @NonNull
    public final TextView txtViewLabel;

    static {
        INCLUDES = null;
        // Slots 8 to 25 are the views found by id; slots 0 to 7 are the root and the bound views
        // found by tag, for 26 slots in total.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.toolbar, 8);
        VIEWS_WITH_IDS.put(R.id.lyt_content, 9);
        VIEWS_WITH_IDS.put(R.id.lyt_rating, 10);
        VIEWS_WITH_IDS.put(R.id.lyt_first_view, 11);
        VIEWS_WITH_IDS.put(R.id.lyt_reviews, 12);
        VIEWS_WITH_IDS.put(R.id.txt_service_label, 13);
        VIEWS_WITH_IDS.put(R.id.rating_service, 14);
        VIEWS_WITH_IDS.put(R.id.txt_service_before, 15);
        VIEWS_WITH_IDS.put(R.id.txt_service_rate, 16);
        VIEWS_WITH_IDS.put(R.id.rating_price, 17);
        VIEWS_WITH_IDS.put(R.id.txt_price_before, 18);
        VIEWS_WITH_IDS.put(R.id.txt_price_rate, 19);
        VIEWS_WITH_IDS.put(R.id.rating_food, 20);
        VIEWS_WITH_IDS.put(R.id.txt_food_before, 21);
        VIEWS_WITH_IDS.put(R.id.txt_food_rate, 22);
        VIEWS_WITH_IDS.put(R.id.txt_comment, 23);
        VIEWS_WITH_IDS.put(R.id.btn_submit, 24);
        VIEWS_WITH_IDS.put(R.id.loading, 25);
    }

    public FragmentCommentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The casts below depend on each slot holding the view type the layout puts there; a
        // mismatch throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, INCLUDES, VIEWS_WITH_IDS);
        this.btnSubmit = (Button) bindings[24];
        this.imgSearchThumbnail = (ImageView) bindings[1];
        // The tag was only needed so mapBindings could find this bound view, so it is cleared;
        // views found by id keep their tags.
        this.imgSearchThumbnail.setTag(null);
        this.loading = (RelativeLayout) bindings[25];
        this.lytContent = (LinearLayout) bindings[9];
        this.lytCoordinator = (CoordinatorLayout) bindings[0];
        this.lytCoordinator.setTag(null);
        this.lytFirstView = (LinearLayout) bindings[11];
        this.lytRating = (LinearLayout) bindings[10];
        this.lytReviews = (LinearLayout) bindings[12];
        this.ratingFood = (RatingBar) bindings[20];
        this.ratingPrice = (RatingBar) bindings[17];
        this.ratingService = (RatingBar) bindings[14];
        this.rtbRestRatingRestDetail = (RatingBar) bindings[3];
        this.rtbRestRatingRestDetail.setTag(null);
        this.toolbar = (Toolbar) bindings[8];
        this.txtComment = (EditText) bindings[23];
        this.txtFoodBefore = (TextView) bindings[21];
        this.txtFoodRate = (TextView) bindings[22];
        this.txtPriceBefore = (TextView) bindings[18];
        this.txtPriceRate = (TextView) bindings[19];
        this.txtRatingLabel = (TextView) bindings[5];
        this.txtRatingLabel.setTag(null);
        this.txtRestTitleRestDetail = (TextView) bindings[2];
        this.txtRestTitleRestDetail.setTag(null);
        this.txtReviewLabel = (TextView) bindings[6];
        this.txtReviewLabel.setTag(null);
        this.txtServiceBefore = (TextView) bindings[15];
        this.txtServiceLabel = (TextView) bindings[13];
        this.txtServiceRate = (TextView) bindings[16];
        this.txtStarCount = (TextView) bindings[4];
        this.txtStarCount.setTag(null);
        this.txtViewLabel = (TextView) bindings[7];
        this.txtViewLabel.setTag(null);
        setRootTag(root);
        // Forces a first pass, so a screen whose restaurant is never set still shows the
        // null-model defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites rather than adds, so a pending setR bit is dropped, but the mask 3
            // in executeBindings makes bit 2 alone enough.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any bit is set, from construction or from setR until the next
            // executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 5 is routed to setR. Other ids return false, and a value of the wrong type
        // throws ClassCastException.
        if (5 == variableId) {
            setR((Restaurant) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setR(@Nullable Restaurant restaurant) {
        // The model is stored before its dirty bit is raised, so the scheduled pass sees it.
        this.restaurant = restaurant;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // Notifies callbacks registered on this binding for id 5, then asks for executeBindings to
        // run.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public Restaurant getR() {
        return this.restaurant;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were passed to super, so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String restaurantName = null;
        int view = 0;
        int totalRating = 0;
        String imageUrl = null;
        int commentCount = 0;
        // The flags are taken and reset in one locked step, so a setR made during this pass marks
        // the binding dirty again rather than being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        double hack_rating = 0.0d;
        float convertRating = 0.0f;
        Restaurant restaurant = this.restaurant;
        // Either bit triggers the refresh. A null restaurant leaves the name and image as null,
        // the view, rating and comment counts at 0 and the rating at 0.0.
        if ((dirtyFlags & 3) != 0) {
            if (restaurant != null) {
                view = restaurant.getView();
                hack_rating = restaurant.getRating();
                totalRating = restaurant.getTotalRatings();
                restaurantName = restaurant.getName();
                imageUrl = restaurant.getImages();
                commentCount = restaurant.getCommentCount();
            }
            // For example, a rating of 3.5 becomes 3.5f for the RatingBar, and below it becomes
            // "3.5" for the star count; with no restaurant these are 0.0f and "0.0".
            convertRating = (float) hack_rating;
        }
        String ratingStars = null;
        if ((3 & dirtyFlags) != 0) {
            // The string always has a fractional part, so 3 is shown as "3.0".
            ratingStars = Double.toString(hack_rating);
        }
        if ((3 & dirtyFlags) != 0) {
            // Seven views are written in one block. The project's binding-adapter helpers get the
            // raw image string and counts, and how they render nulls or zeros is decided there.
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.diplayFoodImage(this.imgSearchThumbnail, imageUrl);
            RatingBarBindingAdapter.setRating(this.rtbRestRatingRestDetail, convertRating);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayRatingLabel(this.txtRatingLabel, totalRating);
            TextViewBindingAdapter.setText(this.txtRestTitleRestDetail, restaurantName);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayReviewLabel(this.txtReviewLabel, commentCount);
            TextViewBindingAdapter.setText(this.txtStarCount, ratingStars);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayViewLabel(this.txtViewLabel, view);
        }
    }

    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Creates the view and this binding in one call; attachToRoot decides whether the view is
        // added to root.
        return (FragmentCommentBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_comment, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null parent means the XML root's layout params are ignored. The new view then goes
        // through bind's tag check.
        return bind(inflater.inflate(R.layout.fragment_comment, null, false), bindingComponent);
    }

    @NonNull
    public static FragmentCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCommentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other view throws, and the message
        // includes the tag it had.
        if ("layout/fragment_comment_0".equals(view.getTag())) {
            return new FragmentCommentBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

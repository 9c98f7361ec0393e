/*
 * Connects one Restaurant to the views of a search result row. setR, or setVariable with id 5,
 * stores the Restaurant, sets a dirty flag and asks for a rebind. The framework later calls
 * executeBindings, which takes and clears the flags, reads the Restaurant's getters and passes the
 * values to the views through binding adapters. The inflate and bind factories check the root's
 * layout tag and map the views. The constructor then calls invalidateAll, so the first pass always
 * runs. mDirtyFlags is shared between these calls and is only read or written inside
 * synchronized(this).
 */
package com.talnorel.jongnhams.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.restuarant.Restaurant;

/**
 * Binds one Restaurant into a search result row: photo, name, rating, food type, area, open state
 * and distance.
 */
public class ViewHolderSearchBinding extends ViewDataBinding {

    /**
     * Null: mapBindings is given no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because every view with an id in this layout is bound.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView imgSearchThumbnail;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RatingBar rtbRestRating;
    @NonNull
    public final TextView txtArea;
    @NonNull
    public final TextView txtDistance;
    @NonNull
    public final TextView txtOpenNow;
    @NonNull
    public final TextView txtRestTitle;
    @NonNull
    public final TextView txtStarCount;
    @NonNull
    public final TextView txtTypeOfFood;
    @Nullable
    private Restaurant mR;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2 before any
     * pass.
     */
    private long mDirtyFlags = -1L;

    public ViewHolderSearchBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The trailing 0 registers no observable local fields, so onFieldChange is never fed
        // anything to watch.
        super(bindingComponent, root, 0);
        // Nine slots: the root at 0 and the bound views at 1 to 8, in layout order.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.imgSearchThumbnail = (ImageView) bindings[1];
        // Clears the tag mapBindings used to locate this view; the same is done for each bound
        // view below.
        this.imgSearchThumbnail.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rtbRestRating = (RatingBar) bindings[3];
        this.rtbRestRating.setTag(null);
        this.txtArea = (TextView) bindings[6];
        this.txtArea.setTag(null);
        this.txtDistance = (TextView) bindings[8];
        this.txtDistance.setTag(null);
        this.txtOpenNow = (TextView) bindings[7];
        this.txtOpenNow.setTag(null);
        this.txtRestTitle = (TextView) bindings[2];
        this.txtRestTitle.setTag(null);
        this.txtStarCount = (TextView) bindings[4];
        this.txtStarCount.setTag(null);
        this.txtTypeOfFood = (TextView) bindings[5];
        this.txtTypeOfFood.setTag(null);
        // Stores this binding on the root, so DataBindingUtil can later return it for that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; the 0x2 flag alone is enough for executeBindings to refresh
            // all eight views.
            mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it now, so several changes before the next
        // frame cost one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, 0x1 or 0x2, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 5 is the id of the restaurant variable. Any other id returns false.
        if (5 == variableId) {
            setR((Restaurant) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Any call marks the row dirty, even with the same Restaurant or null. A null Restaurant is
     * bound as described in executeBindings.
     */
    public void setR(@Nullable Restaurant R) {
        this.mR = R;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property change listeners of this binding that variable 5 changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public Restaurant getR() {
        return mR;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so later changes inside the same Restaurant do not refresh the
        // row until setR is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setR during the pass schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String rImages = null;
        java.lang.String rName = null;
        double rRating = 0.0;
        float rRatingFloat = 0.0f;
        java.lang.String rAllTypeIDs = null;
        java.lang.String rAllAreaIDs = null;
        boolean rOpenNow = false;
        java.lang.String rDistance = null;
        // mR is read once, so all eight views get their values from the same Restaurant, even if
        // setR replaces it during the pass.
        com.talnorel.jongnhams.model.restuarant.Restaurant r = mR;

        // 0x3 covers both flags, e.g. 0x1 after setR or 0x2 after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null Restaurant leaves the texts null, the rating 0 and the state closed.
                if (r != null) {
                    // read R.images
                    rImages = r.getImages();
                    // read R.name
                    rName = r.getName();
                    // read R.rating
                    rRating = r.getRating();
                    // read R.allTypeIDs
                    rAllTypeIDs = r.getAllTypeIDs();
                    // read R.allAreaIDs
                    rAllAreaIDs = r.getAllAreaIDs();
                    // read R.openNow
                    rOpenNow = r.isOpenNow();
                    // read R.distance
                    rDistance = r.getDistance();
                }
                // The RatingBar takes a float, so the double rating is narrowed here.
                rRatingFloat = (float) rRating;
        }
        // Same mask as above. A pass that finds no flag set, as when another pass already cleared
        // them, leaves every view untouched.
        if ((dirtyFlags & 0x3L) != 0) {

            // These adapters receive whatever was read above, including nulls and the 0 rating
            // when the Restaurant is null.
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.diplayFoodImage(this.imgSearchThumbnail, rImages);
            RatingBarBindingAdapter.setRating(this.rtbRestRating, rRatingFloat);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayMainAreaName(this.txtArea, rAllAreaIDs);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayDistance(this.txtDistance, rDistance);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayOpenNow(this.txtOpenNow, rOpenNow);
            TextViewBindingAdapter.setText(this.txtRestTitle, rName);
            // The text uses the double rating and the bar uses the narrowed float. For example, a
            // rating of 4.5 reaches the bar as 4.5f and the text as 4.5.
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayDecimal(this.txtStarCount, rRating);
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayMainFoodName(this.txtTypeOfFood, rAllTypeIDs);
        }
    }
    @NonNull
    public static ViewHolderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application's default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, or only uses root for layout parameters
        // when attachToRoot is false, and builds this binding class for it.
        return DataBindingUtil.<ViewHolderSearchBinding>inflate(inflater, R.layout.view_holder_search, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewHolderSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, so its layout parameters are not set. bind then
        // checks its tag.
        return bind(inflater.inflate(R.layout.view_holder_search, null, false), bindingComponent);
    }
    @NonNull
    public static ViewHolderSearchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from view_holder_search.
        if (!"layout/view_holder_search_0".equals(view.getTag())) {
            // The message includes the tag that was found, which is null for a view that has no
            // binding tag.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewHolderSearchBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): R
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Fills a food menu list item from a FoodMenu. Its image goes to imgThumbnail through a custom
 * adapter, its converted price goes to txtPrice and its name goes to txtTitle. setM and
 * invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings copies and clears
 * those bits under the lock and writes all three views together.
 */
package com.talnorel.jongnhams.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.FoodMenu;

public class ViewHolderFoodMenuBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because all four views are bound ones found through their tags; none needs an id
     * lookup, and the constructor clears each tag.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView imgThumbnail;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView txtPrice;
    @NonNull
    public final TextView txtTitle;
    @Nullable
    private FoodMenu mM;
    /**
     * Starts with every bit set, so the item counts as pending until the first pass clears it.
     */
    private long mDirtyFlags = -1L;

    public ViewHolderFoodMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root layout, 1 the thumbnail, 2 the title and 3 the price.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imgThumbnail = (ImageView) bindings[1];
        this.imgThumbnail.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtPrice = (TextView) bindings[3];
        this.txtPrice.setTag(null);
        this.txtTitle = (TextView) bindings[2];
        this.txtTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x2 alone passes the 0x3 test, so a pending setM is still
            // covered.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setM((FoodMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed: the next pass then sends null to the image adapter and blanks both texts.
     * The field is stored before the 0x1 bit is set.
     */
    public void setM(@Nullable FoodMenu M) {
        this.mM = M;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public FoodMenu getM() {
        return mM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so marks made during this pass are kept for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mImage = null;
        java.lang.String mConvertPrice = null;
        java.lang.String mName = null;
        com.talnorel.jongnhams.model.FoodMenu m = mM;

        // Both bits lead to the same single update of all three views; flags of 0 skip everything.
        if ((dirtyFlags & 0x3L) != 0) {

                if (m != null) {
                    // read M.image
                    mImage = m.getImage();
                    // read M.convertPrice
                    mConvertPrice = m.getConvertPrice();
                    // read M.name
                    mName = m.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image adapter receives null when mM is null or its getImage returns null.
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.diplayFoodImage(this.imgThumbnail, mImage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtPrice, mConvertPrice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtTitle, mName);
        }
    }
    @NonNull
    public static ViewHolderFoodMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderFoodMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewHolderFoodMenuBinding>inflate(inflater, R.layout.view_holder_food_menu, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewHolderFoodMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderFoodMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_holder_food_menu, null, false), bindingComponent);
    }
    @NonNull
    public static ViewHolderFoodMenuBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderFoodMenuBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, is rejected with a
        // RuntimeException.
        if (!"layout/view_holder_food_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewHolderFoodMenuBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): M
        flag 1 (0x2L): null
    flag mapping end*/
}

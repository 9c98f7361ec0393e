/*
 * Shows one gallery thumbnail from a FoodMenu: only its image string is read and passed to a
 * custom image adapter for imgThumbnail. setM and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings copies and clears those bits under the instance lock before
 * calling the adapter once.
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

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.FoodMenu;

public class ViewHolderMenuGalleryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because both views are bound ones found through their tags, which the constructor
     * clears, so no id lookup is needed.
     */
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final ImageView imgThumbnail;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private FoodMenu mM;
    /**
     * Every bit is set at first, so the item counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewHolderMenuGalleryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: 0 is the root layout and 1 the thumbnail.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.imgThumbnail = (ImageView) bindings[1];
        this.imgThumbnail.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x2 alone still passes the 0x3 test in executeBindings.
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
     * Null is allowed and sends a null image to the adapter on the next pass. The value is stored
     * before the 0x1 bit is set.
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
            // Copying then clearing under the lock keeps marks made during the pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mImage = null;
        com.talnorel.jongnhams.model.FoodMenu m = mM;

        // Either bit, or both, leads to one adapter call; 0 skips it.
        if ((dirtyFlags & 0x3L) != 0) {

                if (m != null) {
                    // read M.image
                    mImage = m.getImage();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // mImage is null when mM is null or its getImage returns null, and the adapter is
            // still called with that null.
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.diplaygalleryImage(this.imgThumbnail, mImage);
        }
    }
    @NonNull
    public static ViewHolderMenuGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderMenuGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewHolderMenuGalleryBinding>inflate(inflater, R.layout.view_holder_menu_gallery, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewHolderMenuGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderMenuGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.view_holder_menu_gallery, null, false), bindingComponent);
    }
    @NonNull
    public static ViewHolderMenuGalleryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderMenuGalleryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Tags other than this layout's string, including null, throw a RuntimeException.
        if (!"layout/view_holder_menu_gallery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewHolderMenuGalleryBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): M
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds the fragment_rest_info layout to one Restaurant. The constructor resolves fifteen view
 * slots and exposes most of them as public fields for callers to fill, but only the type-of-foods
 * text is driven by data. setR and invalidateAll record pending work as bits in mDirtyFlags and
 * request a rebind. executeBindings later copies and clears those bits under the instance lock and
 * hands the restaurant's type names to a custom adapter. Because marking only changes bits,
 * several calls made before the next executeBindings collapse into one pass that reads the latest
 * mR.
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
import com.talnorel.jongnhams.model.restuarant.Restaurant;

public class FragmentRestInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array mapBindings returns. Indexes 0 and 1 are absent
     * because those two views are found through their layout tags, which the constructor then
     * clears.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lyt_hours_today, 2);
        sViewsWithIds.put(R.id.img_clock, 3);
        sViewsWithIds.put(R.id.txt_hours_today, 4);
        sViewsWithIds.put(R.id.lyt_phones, 5);
        sViewsWithIds.put(R.id.img_call, 6);
        sViewsWithIds.put(R.id.txt_phones, 7);
        sViewsWithIds.put(R.id.lyt_price_rest_detail, 8);
        sViewsWithIds.put(R.id.img_price_rest_detail, 9);
        sViewsWithIds.put(R.id.txt_price_from, 10);
        sViewsWithIds.put(R.id.txt_price_to, 11);
        sViewsWithIds.put(R.id.lyt_type_of_foods, 12);
        sViewsWithIds.put(R.id.lyt_location_detail, 13);
        sViewsWithIds.put(R.id.txt_location_detail, 14);
    }
    @NonNull
    public final ImageView imgCall;
    @NonNull
    public final ImageView imgClock;
    @NonNull
    public final ImageView imgPriceRestDetail;
    @NonNull
    public final LinearLayout lytHoursToday;
    @NonNull
    public final LinearLayout lytLocationDetail;
    @NonNull
    public final LinearLayout lytPhones;
    @NonNull
    public final LinearLayout lytPriceRestDetail;
    @NonNull
    public final LinearLayout lytTypeOfFoods;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView txtHoursToday;
    @NonNull
    public final TextView txtLocationDetail;
    @NonNull
    public final TextView txtPhones;
    @NonNull
    public final TextView txtPriceFrom;
    @NonNull
    public final TextView txtPriceTo;
    @NonNull
    public final TextView txtTypeOfFoods;
    @Nullable
    private Restaurant mR;
    /**
     * Starts with every bit set, so the binding counts as pending from the start; the
     * constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public FragmentRestInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots cover indexes 0 to 14, and 14 is the highest index placed in
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.imgCall = (ImageView) bindings[6];
        this.imgClock = (ImageView) bindings[3];
        this.imgPriceRestDetail = (ImageView) bindings[9];
        this.lytHoursToday = (LinearLayout) bindings[2];
        this.lytLocationDetail = (LinearLayout) bindings[13];
        this.lytPhones = (LinearLayout) bindings[5];
        this.lytPriceRestDetail = (LinearLayout) bindings[8];
        this.lytTypeOfFoods = (LinearLayout) bindings[12];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtHoursToday = (TextView) bindings[4];
        this.txtLocationDetail = (TextView) bindings[14];
        this.txtPhones = (TextView) bindings[7];
        this.txtPriceFrom = (TextView) bindings[10];
        this.txtPriceTo = (TextView) bindings[11];
        this.txtTypeOfFoods = (TextView) bindings[1];
        this.txtTypeOfFoods.setTag(null);
        setRootTag(root);
        // Marks a full refresh, so the first executeBindings calls the adapter even if setR is
        // never called; in that case the adapter receives null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which drops a pending 0x1 bit. That is harmless because
            // 0x2 alone passes the 0x3 test in executeBindings.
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
        if (5 == variableId) {
            setR((Restaurant) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed and makes the next pass send null type names to the adapter. The field is
     * written before the 0x1 bit is set, so a pass that picks up the bit reads the new value.
     */
    public void setR(@Nullable Restaurant R) {
        this.mR = R;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public Restaurant getR() {
        return mR;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying then clearing under the lock means marks made while binding runs survive for
            // the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String rTypeOfFoods = null;
        Restaurant r = mR;

        // Mask 0x3 catches either bit: 0x1 after setR, 0x2 after invalidateAll, 0x3 after both. A
        // value of 0 means nothing is pending, and no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                if (r != null) {
                    // read R.allTypeNames
                    rTypeOfFoods = r.getAllTypeNames();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayAllTypes(this.txtTypeOfFoods, rTypeOfFoods);
        }
    }
    /**
     * The overloads that take a parent go through DataBindingUtil with the default component. The
     * ones without a parent inflate detached and then go through bind, which checks the tag.
     */
    @NonNull
    public static FragmentRestInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRestInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentRestInfoBinding>inflate(inflater, R.layout.fragment_rest_info, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentRestInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRestInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_rest_info, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentRestInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRestInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag string; any other tag, including null,
        // throws, so this class can't be bound to a view from another layout.
        if (!"layout/fragment_rest_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRestInfoBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): R
        flag 1 (0x2L): null
    flag mapping end*/
}

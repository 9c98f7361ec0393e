/*
 * Fills a business-hours row from a DayBizHour. The day name goes to txtDayName and element 0 of
 * its hours array goes to txtRow1, while txtRow2 is exposed for callers and never set here. setD
 * and invalidateAll mark bits in mDirtyFlags and request a rebind. executeBindings copies and
 * clears those bits under the instance lock, then writes both texts through
 * TextViewBindingAdapter.setText.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.restuarant.DayBizHour;

public class LayoutBizHourRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only txt_row2 is looked up by id, into slot 3. Slots 0 to 2 are the bound views found by
        // their tags, which the constructor clears.
        sViewsWithIds.put(R.id.txt_row2, 3);
    }
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView txtDayName;
    @NonNull
    public final TextView txtRow1;
    @NonNull
    public final TextView txtRow2;
    @Nullable
    private DayBizHour mD;
    private long mDirtyFlags = -1L;

    public LayoutBizHourRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, indexes 0 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtDayName = (TextView) bindings[1];
        this.txtDayName.setTag(null);
        this.txtRow1 = (TextView) bindings[2];
        this.txtRow1.setTag(null);
        // Unlike the other three views, txtRow2 keeps its tag, since it is looked up by id rather
        // than bound.
        this.txtRow2 = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x2 alone still passes the 0x3 test, so a full refresh also
            // covers a pending setD.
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
        // Only variable id 2 is accepted; other ids return false and leave state unchanged.
        if (2 == variableId) {
            setD((DayBizHour) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed and blanks both texts on the next pass. The value is stored before the 0x1
     * bit, so the pass that sees the bit reads it.
     */
    public void setD(@Nullable DayBizHour D) {
        this.mD = D;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public DayBizHour getD() {
        return mD;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dDayName = null;
        java.lang.String bizHoursZero = null;
        com.talnorel.jongnhams.model.restuarant.DayBizHour d = mD;
        java.lang.String[] dBizHours = null;

        // Either bit triggers a refresh of both texts; there is no per-field tracking.
        if ((dirtyFlags & 0x3L) != 0) {

                if (d != null) {
                    // read D.dayName
                    dDayName = d.getDayName();
                    // read D.bizHours
                    dBizHours = d.getBizHours();
                }


                // getFromArray checks the index, so an empty hours array leaves txtRow1 blank
                // instead of throwing. With more entries only the first is shown: a two-element
                // array shows element 0, and element 1 goes nowhere in this binding.
                if (dBizHours != null) {
                    // read D.bizHours[0]
                    bizHoursZero = getFromArray(dBizHours, 0);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtDayName, dDayName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtRow1, bizHoursZero);
        }
    }
    @NonNull
    public static LayoutBizHourRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBizHourRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<LayoutBizHourRowBinding>inflate(inflater, R.layout.layout_biz_hour_row, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutBizHourRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBizHourRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.layout_biz_hour_row, null, false), bindingComponent);
    }
    @NonNull
    public static LayoutBizHourRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static LayoutBizHourRowBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any tag other than this layout's string, including null, throws.
        if (!"layout/layout_biz_hour_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutBizHourRowBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): D
        flag 1 (0x2L): null
    flag mapping end*/
}

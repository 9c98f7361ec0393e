/*
 * Binds the profile screen's views to fields and holds a NotificationModel, but no view is written
 * from that model. The constructor maps 38 slots via mapBindings (slots 2 to 37 by view id, slots
 * 0 and 1 as tagged containers), then queues a bind through invalidateAll. executeBindings only
 * takes and clears the pending flags. setNm stores the model, which is read back only through
 * getNm. The static inflate and bind methods create instances and check the root tag.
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

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.NotificationModel;

public class FragmentProfileBinding extends ViewDataBinding {
    
    /**
     * No included layouts are passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its bindings slot, from 2 to 37. Slots 0 and 1 have no id and are
     * located by tag instead, so the array needs 38 slots.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lyt_profile, 2);
        sViewsWithIds.put(R.id.img_profile, 3);
        sViewsWithIds.put(R.id.txt_name, 4);
        sViewsWithIds.put(R.id.lyt_profile_menu, 5);
        sViewsWithIds.put(R.id.lyt_notification, 6);
        sViewsWithIds.put(R.id.img_notification, 7);
        sViewsWithIds.put(R.id.txt_number_notification, 8);
        sViewsWithIds.put(R.id.lyt_history, 9);
        sViewsWithIds.put(R.id.img_history, 10);
        sViewsWithIds.put(R.id.lyt_food_blog, 11);
        sViewsWithIds.put(R.id.img_food_blog, 12);
        sViewsWithIds.put(R.id.lyt_write_review, 13);
        sViewsWithIds.put(R.id.img_write_review, 14);
        sViewsWithIds.put(R.id.lyt_contact_us, 15);
        sViewsWithIds.put(R.id.img_contact_us, 16);
        sViewsWithIds.put(R.id.lyt_feedback, 17);
        sViewsWithIds.put(R.id.img_feedback, 18);
        sViewsWithIds.put(R.id.lyt_help, 19);
        sViewsWithIds.put(R.id.img_help, 20);
        sViewsWithIds.put(R.id.lyt_term_of_use, 21);
        sViewsWithIds.put(R.id.txt_term_of_use, 22);
        sViewsWithIds.put(R.id.txt_privacy, 23);
        sViewsWithIds.put(R.id.lyt_sign_out, 24);
        sViewsWithIds.put(R.id.img_sign_out, 25);
        sViewsWithIds.put(R.id.lyt_language_container, 26);
        sViewsWithIds.put(R.id.cv_english_flag, 27);
        sViewsWithIds.put(R.id.img_english_flag, 28);
        sViewsWithIds.put(R.id.cv_khmer_flag, 29);
        sViewsWithIds.put(R.id.img_khmer_flag, 30);
        sViewsWithIds.put(R.id.cv_japanese_flag, 31);
        sViewsWithIds.put(R.id.img_japanese_flag, 32);
        sViewsWithIds.put(R.id.cv_chinese_flag, 33);
        sViewsWithIds.put(R.id.img_chinese_flag, 34);
        sViewsWithIds.put(R.id.txt_company, 35);
        sViewsWithIds.put(R.id.txt_version, 36);
        sViewsWithIds.put(R.id.loading, 37);
    }
    // views
    @NonNull
    public final android.support.v7.widget.CardView cvChineseFlag;
    @NonNull
    public final android.support.v7.widget.CardView cvEnglishFlag;
    @NonNull
    public final android.support.v7.widget.CardView cvJapaneseFlag;
    @NonNull
    public final android.support.v7.widget.CardView cvKhmerFlag;
    @NonNull
    public final android.widget.ImageView imgChineseFlag;
    @NonNull
    public final android.widget.ImageView imgContactUs;
    @NonNull
    public final android.widget.ImageView imgEnglishFlag;
    @NonNull
    public final android.widget.ImageView imgFeedback;
    @NonNull
    public final android.widget.ImageView imgFoodBlog;
    @NonNull
    public final android.widget.ImageView imgHelp;
    @NonNull
    public final android.widget.ImageView imgHistory;
    @NonNull
    public final android.widget.ImageView imgJapaneseFlag;
    @NonNull
    public final android.widget.ImageView imgKhmerFlag;
    @NonNull
    public final android.widget.ImageView imgNotification;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView imgProfile;
    @NonNull
    public final android.widget.ImageView imgSignOut;
    @NonNull
    public final android.widget.ImageView imgWriteReview;
    @NonNull
    public final android.widget.RelativeLayout loading;
    @NonNull
    public final android.widget.RelativeLayout lytContactUs;
    @NonNull
    public final android.widget.RelativeLayout lytFeedback;
    @NonNull
    public final android.widget.RelativeLayout lytFoodBlog;
    @NonNull
    public final android.widget.RelativeLayout lytHelp;
    @NonNull
    public final android.widget.RelativeLayout lytHistory;
    @NonNull
    public final android.widget.LinearLayout lytLanguageContainer;
    @NonNull
    public final android.widget.RelativeLayout lytNotification;
    @NonNull
    public final android.widget.RelativeLayout lytProfile;
    @NonNull
    public final android.widget.LinearLayout lytProfileMenu;
    @NonNull
    public final android.widget.RelativeLayout lytSignOut;
    @NonNull
    public final android.widget.LinearLayout lytTermOfUse;
    @NonNull
    public final android.widget.RelativeLayout lytWriteReview;
    /**
     * These are the two tag-located containers in slots 0 and 1. They are private because there is
     * no id to expose them by.
     */
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    public final android.widget.TextView txtCompany;
    @NonNull
    public final android.widget.TextView txtName;
    @NonNull
    public final android.widget.TextView txtNumberNotification;
    @NonNull
    public final android.widget.TextView txtPrivacy;
    @NonNull
    public final android.widget.TextView txtTermOfUse;
    @NonNull
    public final android.widget.TextView txtVersion;
    // variables
    @Nullable
    private NotificationModel mNm;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Each slot index read below must be below 38. Only the two tagged containers have their tags
     * cleared, and invalidateAll queues the first binding pass.
     */
    public FragmentProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds);
        this.cvChineseFlag = (android.support.v7.widget.CardView) bindings[33];
        this.cvEnglishFlag = (android.support.v7.widget.CardView) bindings[27];
        this.cvJapaneseFlag = (android.support.v7.widget.CardView) bindings[31];
        this.cvKhmerFlag = (android.support.v7.widget.CardView) bindings[29];
        this.imgChineseFlag = (android.widget.ImageView) bindings[34];
        this.imgContactUs = (android.widget.ImageView) bindings[16];
        this.imgEnglishFlag = (android.widget.ImageView) bindings[28];
        this.imgFeedback = (android.widget.ImageView) bindings[18];
        this.imgFoodBlog = (android.widget.ImageView) bindings[12];
        this.imgHelp = (android.widget.ImageView) bindings[20];
        this.imgHistory = (android.widget.ImageView) bindings[10];
        this.imgJapaneseFlag = (android.widget.ImageView) bindings[32];
        this.imgKhmerFlag = (android.widget.ImageView) bindings[30];
        this.imgNotification = (android.widget.ImageView) bindings[7];
        this.imgProfile = (de.hdodenhof.circleimageview.CircleImageView) bindings[3];
        this.imgSignOut = (android.widget.ImageView) bindings[25];
        this.imgWriteReview = (android.widget.ImageView) bindings[14];
        this.loading = (android.widget.RelativeLayout) bindings[37];
        this.lytContactUs = (android.widget.RelativeLayout) bindings[15];
        this.lytFeedback = (android.widget.RelativeLayout) bindings[17];
        this.lytFoodBlog = (android.widget.RelativeLayout) bindings[11];
        this.lytHelp = (android.widget.RelativeLayout) bindings[19];
        this.lytHistory = (android.widget.RelativeLayout) bindings[9];
        this.lytLanguageContainer = (android.widget.LinearLayout) bindings[26];
        this.lytNotification = (android.widget.RelativeLayout) bindings[6];
        this.lytProfile = (android.widget.RelativeLayout) bindings[2];
        this.lytProfileMenu = (android.widget.LinearLayout) bindings[5];
        this.lytSignOut = (android.widget.RelativeLayout) bindings[24];
        this.lytTermOfUse = (android.widget.LinearLayout) bindings[21];
        this.lytWriteReview = (android.widget.RelativeLayout) bindings[13];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.txtCompany = (android.widget.TextView) bindings[35];
        this.txtName = (android.widget.TextView) bindings[4];
        this.txtNumberNotification = (android.widget.TextView) bindings[8];
        this.txtPrivacy = (android.widget.TextView) bindings[23];
        this.txtTermOfUse = (android.widget.TextView) bindings[22];
        this.txtVersion = (android.widget.TextView) bindings[36];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 0x2 and requests a rebind. That pass only resets the flags to 0, so the
     * views are left as inflated.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true only between a flag being set and the next executeBindings, which zeroes the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }




    /**
     * Only variable id 4 is accepted, and it is routed to setNm. Other ids return false. A
     * non-NotificationModel value with id 4 throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setNm((NotificationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model without setting a flag, notifying listeners or requesting a rebind. The
     * value is reachable only through getNm.
     */
    public void setNm(@Nullable NotificationModel Nm) {
        this.mNm = Nm;
    }
    @Nullable
    public NotificationModel getNm() {
        return mNm;
    }

    /**
     * No observed fields are registered (field count 0), so every call returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock. No view updates follow, so the copied flags are
     * never read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component and delegates to the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_profile and returns its binding through DataBindingUtil.
        return (FragmentProfileBinding)DataBindingUtil.<FragmentProfileBinding>inflate(inflater, com.talnorel.jongnhams.R.layout.fragment_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated detached with no parent, then passed to bind for the tag check.
        return bind(inflater.inflate(com.talnorel.jongnhams.R.layout.fragment_profile, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout tag. Otherwise a RuntimeException reports the tag
        // it found, printed as "null" when the root has no tag.
        if (!"layout/fragment_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentProfileBinding(bindingComponent, view);
    }
}

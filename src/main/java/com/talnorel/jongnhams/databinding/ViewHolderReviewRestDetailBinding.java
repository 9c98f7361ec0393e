package com.talnorel.jongnhams.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.RatingBarBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.model.restuarant.ReviewComment;

/**
 * Binds one ReviewComment into a review row: author photo and name, date, rating and comment
 * text. The like, reply and option controls and the reply list are held by id only; the adapter
 * sets them up.
 */
public class ViewHolderReviewRestDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views get no bound value; they are held by id at slots 7 to 10.
        sViewsWithIds.put(R.id.ibtn_option, 7);
        sViewsWithIds.put(R.id.tbtn_like, 8);
        sViewsWithIds.put(R.id.tbtn_reply, 9);
        sViewsWithIds.put(R.id.rcl_reply_comment_rest_detail, 10);
    }
    @NonNull
    public final ImageView ibtnOption;
    @NonNull
    public final ImageView imgProfile;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final RecyclerView rclReplyCommentRestDetail;
    @NonNull
    public final RatingBar rtbUserRate;
    @NonNull
    public final TextView tbtnLike;
    @NonNull
    public final TextView tbtnReply;
    @NonNull
    public final TextView txtCommentBody;
    @NonNull
    public final TextView txtDate;
    @NonNull
    public final TextView txtUserRate;
    @NonNull
    public final TextView txtUsername;
    @Nullable
    private ReviewComment mR;
    /**
     * All bits are set so a pending bind is reported before the constructor's invalidateAll
     * narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewHolderReviewRestDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: the root at 0, the bound views at 1 to 6 in layout order and the views
        // held by id at 7 to 10.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.ibtnOption = (ImageView) bindings[7];
        this.imgProfile = (ImageView) bindings[1];
        this.imgProfile.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rclReplyCommentRestDetail = (RecyclerView) bindings[10];
        this.rtbUserRate = (RatingBar) bindings[4];
        this.rtbUserRate.setTag(null);
        this.tbtnLike = (TextView) bindings[8];
        this.tbtnReply = (TextView) bindings[9];
        this.txtCommentBody = (TextView) bindings[6];
        this.txtCommentBody.setTag(null);
        this.txtDate = (TextView) bindings[3];
        this.txtDate.setTag(null);
        this.txtUserRate = (TextView) bindings[5];
        this.txtUserRate.setTag(null);
        this.txtUsername = (TextView) bindings[2];
        this.txtUsername.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // 5 is the id of the r variable, here a ReviewComment. Any other id returns false.
        if (5 == variableId) {
            setR((ReviewComment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setR(@Nullable ReviewComment R) {
        this.mR = R;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public ReviewComment getR() {
        return mR;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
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
        java.lang.String rPhoto = null;
        java.lang.String rUsername = null;
        java.lang.String rStrCreatedDate = null;
        float rUserRate = 0.0f;
        java.lang.String rCommentBody = null;
        com.talnorel.jongnhams.model.restuarant.ReviewComment r = mR;

        // 0x3 covers both flags, e.g. 0x1 after setR or 0x2 after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null ReviewComment leaves the texts null and the rating 0.
                if (r != null) {
                    // read R.photo
                    rPhoto = r.getPhoto();
                    // read R.username
                    rUsername = r.getUsername();
                    // read R.strCreatedDate
                    rStrCreatedDate = r.getStrCreatedDate();
                    // read R.userRate
                    rUserRate = r.getUserRate();
                    // read R.commentBody
                    rCommentBody = r.getCommentBody();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.talnorel.jongnhams.view.binding_adapter.Review.diplayFoodImage(this.imgProfile, rPhoto);
            RatingBarBindingAdapter.setRating(this.rtbUserRate, rUserRate);
            TextViewBindingAdapter.setText(this.txtCommentBody, rCommentBody);
            com.talnorel.jongnhams.view.binding_adapter.Review.diplayDate(this.txtDate, rStrCreatedDate);
            com.talnorel.jongnhams.view.binding_adapter.Review.diplayDate(this.txtUserRate, rUserRate);
            TextViewBindingAdapter.setText(this.txtUsername, rUsername);
        }
    }
    @NonNull
    public static ViewHolderReviewRestDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderReviewRestDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewHolderReviewRestDetailBinding>inflate(inflater, R.layout.view_holder_review_rest_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewHolderReviewRestDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderReviewRestDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the layout's root layout params are not applied.
        return bind(inflater.inflate(R.layout.view_holder_review_rest_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ViewHolderReviewRestDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderReviewRestDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from view_holder_review_rest_detail.
        if (!"layout/view_holder_review_rest_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewHolderReviewRestDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): R
        flag 1 (0x2L): null
    flag mapping end*/
}

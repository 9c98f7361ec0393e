package com.talnorel.jongnhams.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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
import com.talnorel.jongnhams.model.restuarant.CommentReply;

/**
 * Binds one CommentReply into a reply row: author photo and name, date and reply text. The like,
 * edit and option controls are held by id only; the adapter sets them up.
 */
public class ViewHolderReplyReviewRestDetailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These views get no bound value; they are held by id at slots 5 to 7.
        sViewsWithIds.put(R.id.tbtn_like_reply, 5);
        sViewsWithIds.put(R.id.tbtn_edit_reply, 6);
        sViewsWithIds.put(R.id.ibtn_option, 7);
    }
    @NonNull
    public final ImageView ibtnOption;
    @NonNull
    public final ImageView imgProfile;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tbtnEditReply;
    @NonNull
    public final TextView tbtnLikeReply;
    @NonNull
    public final TextView txtCommentBody;
    @NonNull
    public final TextView txtDate;
    @NonNull
    public final TextView txtUsername;
    @Nullable
    private CommentReply mC;
    /**
     * All bits are set so a pending bind is reported before the constructor's invalidateAll
     * narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ViewHolderReplyReviewRestDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eight slots: the root at 0, the bound views at 1 to 4 in layout order and the views held
        // by id at 5 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.ibtnOption = (ImageView) bindings[7];
        this.imgProfile = (ImageView) bindings[1];
        this.imgProfile.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tbtnEditReply = (TextView) bindings[6];
        this.tbtnLikeReply = (TextView) bindings[5];
        this.txtCommentBody = (TextView) bindings[4];
        this.txtCommentBody.setTag(null);
        this.txtDate = (TextView) bindings[3];
        this.txtDate.setTag(null);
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
        // 1 is the id of the c variable, here a CommentReply. Any other id returns false.
        if (1 == variableId) {
            setC((CommentReply) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setC(@Nullable CommentReply C) {
        this.mC = C;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public CommentReply getC() {
        return mC;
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
            // Snapshot and clear under the lock, so a setC during the pass schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cPhoto = null;
        java.lang.String cUsername = null;
        java.lang.String cStrCreatedDate = null;
        java.lang.String cCommentBody = null;
        com.talnorel.jongnhams.model.restuarant.CommentReply c = mC;

        // 0x3 covers both flags, e.g. 0x1 after setC or 0x2 after invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null CommentReply leaves all four values null.
                if (c != null) {
                    // read C.photo
                    cPhoto = c.getPhoto();
                    // read C.username
                    cUsername = c.getUsername();
                    // read C.strCreatedDate
                    cStrCreatedDate = c.getStrCreatedDate();
                    // read C.commentBody
                    cCommentBody = c.getCommentBody();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.talnorel.jongnhams.view.binding_adapter.Review.diplayFoodImage(this.imgProfile, cPhoto);
            TextViewBindingAdapter.setText(this.txtCommentBody, cCommentBody);
            com.talnorel.jongnhams.view.binding_adapter.Review.diplayDate(this.txtDate, cStrCreatedDate);
            TextViewBindingAdapter.setText(this.txtUsername, cUsername);
        }
    }
    @NonNull
    public static ViewHolderReplyReviewRestDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderReplyReviewRestDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ViewHolderReplyReviewRestDetailBinding>inflate(inflater, R.layout.view_holder_reply_review_rest_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewHolderReplyReviewRestDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderReplyReviewRestDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent, the layout's root layout params are not applied.
        return bind(inflater.inflate(R.layout.view_holder_reply_review_rest_detail, null, false), bindingComponent);
    }
    @NonNull
    public static ViewHolderReplyReviewRestDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewHolderReplyReviewRestDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the view was not inflated from view_holder_reply_review_rest_detail.
        if (!"layout/view_holder_reply_review_rest_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewHolderReplyReviewRestDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): C
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds the coupon detail screen's views to public and private fields and fills nine of them from
 * a Coupon. The constructor locates each view with mapBindings, then calls invalidateAll so that a
 * first binding pass is queued. setC stores a coupon, sets bit 0x1 and requests a rebind.
 * executeBindings later takes and clears the pending bits under a lock, reads the coupon and its
 * detail, turns a null time, offer or claimAt into "N/A", and pushes the values to the views. The
 * static inflate and bind methods build instances, and bind checks the root view's tag first.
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
import com.talnorel.jongnhams.model.Coupon;

public class FragmentCouponDetailBinding extends ViewDataBinding {
    
    /**
     * No included layouts, so null is passed to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array: slots 9 to 32 are found by id, while
     * slots 0 to 8 are tagged bound views. That makes the 33 slots passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lyt_main_wrapper, 9);
        sViewsWithIds.put(R.id.app_bar_layout, 10);
        sViewsWithIds.put(R.id.collapsing_toolbar, 11);
        sViewsWithIds.put(R.id.toolbar, 12);
        sViewsWithIds.put(R.id.bttn_fb_share, 13);
        sViewsWithIds.put(R.id.ibtn_toggle_favorite, 14);
        sViewsWithIds.put(R.id.bttn_share, 15);
        sViewsWithIds.put(R.id.scroll_content, 16);
        sViewsWithIds.put(R.id.txt_use_coupon, 17);
        sViewsWithIds.put(R.id.lyt_countdown, 18);
        sViewsWithIds.put(R.id.cir_progress, 19);
        sViewsWithIds.put(R.id.txt_countdown, 20);
        sViewsWithIds.put(R.id.lyt_swipe_content, 21);
        sViewsWithIds.put(R.id.lyt_swipe, 22);
        sViewsWithIds.put(R.id.bttn_swipe, 23);
        sViewsWithIds.put(R.id.lyt_how_to_claim, 24);
        sViewsWithIds.put(R.id.lyt_gallery, 25);
        sViewsWithIds.put(R.id.rcl_menu_galleries, 26);
        sViewsWithIds.put(R.id.lbtn_like, 27);
        sViewsWithIds.put(R.id.lbtn_not_like, 28);
        sViewsWithIds.put(R.id.lyt_notices_content, 29);
        sViewsWithIds.put(R.id.txt_phone, 30);
        sViewsWithIds.put(R.id.lyt_call_fixed, 31);
        sViewsWithIds.put(R.id.lyt_map_fixed, 32);
    }
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout appBarLayout;
    @NonNull
    public final com.facebook.share.widget.ShareButton bttnFbShare;
    @NonNull
    public final android.widget.ImageView bttnShare;
    @NonNull
    public final com.ebanx.swipebtn.SwipeButton bttnSwipe;
    @NonNull
    public final com.talnorel.jongnhams.view.animation.CircularProgressBar cirProgress;
    @NonNull
    public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final android.widget.ImageButton ibtnToggleFavorite;
    @NonNull
    public final android.widget.ImageView imgCoupon;
    @NonNull
    public final android.widget.LinearLayout lbtnLike;
    @NonNull
    public final android.widget.LinearLayout lbtnNotLike;
    @NonNull
    public final android.widget.LinearLayout lytCallFixed;
    @NonNull
    public final android.widget.RelativeLayout lytCountdown;
    @NonNull
    public final android.widget.LinearLayout lytGallery;
    @NonNull
    public final android.widget.LinearLayout lytHowToClaim;
    @NonNull
    public final android.support.design.widget.CoordinatorLayout lytMainWrapper;
    @NonNull
    public final android.widget.LinearLayout lytMapFixed;
    @NonNull
    public final android.widget.LinearLayout lytNoticesContent;
    @NonNull
    public final android.widget.RelativeLayout lytSwipe;
    @NonNull
    public final android.widget.LinearLayout lytSwipeContent;
    @NonNull
    public final android.widget.RelativeLayout lytViewGroup;
    /**
     * Slots 4 to 8 have no id and are reached only through these fields: 4 shows claimAt, 5 shows
     * time, 6 shows offer, 7 shows the special rules as HTML and 8 shows the like percentage.
     */
    private final android.widget.TextView mboundView4;
    private final android.widget.TextView mboundView5;
    private final android.widget.TextView mboundView6;
    private final android.widget.TextView mboundView7;
    private final android.widget.TextView mboundView8;
    @NonNull
    public final android.support.v7.widget.RecyclerView rclMenuGalleries;
    @NonNull
    public final android.support.v4.widget.NestedScrollView scrollContent;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView txtCountdown;
    @NonNull
    public final android.widget.TextView txtLikePercentage;
    @NonNull
    public final android.widget.TextView txtPhone;
    @NonNull
    public final android.widget.TextView txtRestName;
    @NonNull
    public final android.widget.TextView txtUseCoupon;
    // variables
    @Nullable
    private Coupon mC;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Every slot index used below must be below the count of 33 passed to mapBindings. The tagged
     * views get setTag(null) once their tag has served to find them. setRootTag ties the root to
     * this binding, and invalidateAll queues the first bind.
     */
    public FragmentCouponDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds);
        this.appBarLayout = (android.support.design.widget.AppBarLayout) bindings[10];
        this.bttnFbShare = (com.facebook.share.widget.ShareButton) bindings[13];
        this.bttnShare = (android.widget.ImageView) bindings[15];
        this.bttnSwipe = (com.ebanx.swipebtn.SwipeButton) bindings[23];
        this.cirProgress = (com.talnorel.jongnhams.view.animation.CircularProgressBar) bindings[19];
        this.collapsingToolbar = (android.support.design.widget.CollapsingToolbarLayout) bindings[11];
        this.ibtnToggleFavorite = (android.widget.ImageButton) bindings[14];
        this.imgCoupon = (android.widget.ImageView) bindings[1];
        this.imgCoupon.setTag(null);
        this.lbtnLike = (android.widget.LinearLayout) bindings[27];
        this.lbtnNotLike = (android.widget.LinearLayout) bindings[28];
        this.lytCallFixed = (android.widget.LinearLayout) bindings[31];
        this.lytCountdown = (android.widget.RelativeLayout) bindings[18];
        this.lytGallery = (android.widget.LinearLayout) bindings[25];
        this.lytHowToClaim = (android.widget.LinearLayout) bindings[24];
        this.lytMainWrapper = (android.support.design.widget.CoordinatorLayout) bindings[9];
        this.lytMapFixed = (android.widget.LinearLayout) bindings[32];
        this.lytNoticesContent = (android.widget.LinearLayout) bindings[29];
        this.lytSwipe = (android.widget.RelativeLayout) bindings[22];
        this.lytSwipeContent = (android.widget.LinearLayout) bindings[21];
        this.lytViewGroup = (android.widget.RelativeLayout) bindings[0];
        this.lytViewGroup.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.rclMenuGalleries = (android.support.v7.widget.RecyclerView) bindings[26];
        this.scrollContent = (android.support.v4.widget.NestedScrollView) bindings[16];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[12];
        this.txtCountdown = (android.widget.TextView) bindings[20];
        this.txtLikePercentage = (android.widget.TextView) bindings[3];
        this.txtLikePercentage.setTag(null);
        this.txtPhone = (android.widget.TextView) bindings[30];
        this.txtRestName = (android.widget.TextView) bindings[2];
        this.txtRestName.setTag(null);
        this.txtUseCoupon = (android.widget.TextView) bindings[17];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x2 outright rather than OR-ing it in. Because executeBindings tests the mask 0x3,
     * this alone forces a full refresh. Example: after construction the flags are 0x2, and 0x2 &
     * 0x3 = 2, which is non-zero.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Stays true until executeBindings resets the flags to 0.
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
     * Only variable id 1 is accepted, and it is routed to setC. Any other id returns false and
     * changes nothing. Passing a non-Coupon object with id 1 throws ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setC((Coupon) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null coupon is allowed: the next pass then writes null name and image, "N/A" for time,
     * offer and claimAt, and "0.0" for the like percentage. The field is set before the flag so
     * that the pass triggered by requestRebind reads the new coupon.
     */
    public void setC(@Nullable Coupon C) {
        this.mC = C;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public Coupon getC() {
        return mC;
    }

    /**
     * The constructor registers no observed fields (count 0), so every call returns false and
     * never causes a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * The flags are copied and zeroed under the lock. A setC that runs during this pass then sets
     * fresh bits for a later pass instead of being wiped out.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Double sLikePercentage = null;
        com.talnorel.jongnhams.model.Coupon.CouponDetailInfo sD = null;
        java.lang.String sBanner = null;
        java.lang.String sTime = null;
        boolean sTimeNull = false;
        java.lang.String strLikeTimes = null;
        java.lang.String sOffer = null;
        java.lang.String sSpecialRules = null;
        boolean sClaimAtNull = false;
        boolean sOfferNull = false;
        java.lang.String sName = null;
        java.lang.String sClaimAt = null;

        com.talnorel.jongnhams.model.Coupon c = mC;

        // Bit 0x1 (from setC) and bit 0x2 (from invalidateAll) both lead here, and every value is
        // recomputed together.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null coupon, every read below stays null and the like percentage unboxes
                // to 0.0.
                if (c != null) {
                    // read C.detail
                    sD = c.getDetail();
                    // read C.banner
                    sBanner = c.getBanner();
                    // read C.name
                    sName = c.getName();
                    // read C.likePercentage
                    sLikePercentage = c.getLikePercentage();
                }


                // A null detail leaves time, offer, special rules and claimAt null, so the first
                // three displayed fields fall back to "N/A".
                if (sD != null) {
                    // read C.detail.time
                    sTime = sD.getTime();
                    // read C.detail.offer
                    sOffer = sD.getOffer();
                    // read C.detail.specialRules
                    sSpecialRules = sD.getSpecialRules();
                    // read C.detail.claimAt
                    sClaimAt = sD.getClaimAt();
                }


                // read safeUnbox(C.likePercentage)
                double cLikePercentage = ViewDataBinding.safeUnbox(sLikePercentage);


                // read C.detail.time == null
                sTimeNull = (sTime) == (null);
                // read C.detail.offer == null
                sOfferNull = (sOffer) == (null);
                // read C.detail.claimAt == null
                sClaimAtNull = (sClaimAt) == (null);
                // read Double.toString(safeUnbox(C.likePercentage))
                strLikeTimes = (java.lang.Double.toString(cLikePercentage));
            // These three blocks record the chosen branch of each null check in bits 0x4 to 0x80
            // of the local copy. Only the 0x3 mask is tested afterwards, so these bits do not
            // change which views are written.
            if((dirtyFlags & 0x3L) != 0) {
                if(sTimeNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(sOfferNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(sClaimAtNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read C.detail.time == null ? "N/A" : C.detail.time
            sTime = sTimeNull ? "N/A" : sTime;
            // read C.detail.offer == null ? "N/A" : C.detail.offer
            sOffer = sOfferNull ? "N/A" : sOffer;
            // read C.detail.claimAt == null ? "N/A" : C.detail.claimAt
            sClaimAt = sClaimAtNull ? "N/A" : sClaimAt;
        }
        // All eight setters run on any refresh, even when only one value changed.
        if ((dirtyFlags & 0x3L) != 0) {

            // sBanner is null whenever the coupon is null, and it is handed to the adapter as is.
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.diplayCouponImage(this.imgCoupon, sBanner);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, sClaimAt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, sTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, sOffer);
            // Special rules get no "N/A" fallback, so the adapter may receive null.
            com.talnorel.jongnhams.view.binding_adapter.Restaurant.displayFromHtml(this.mboundView7, sSpecialRules);
            // The same string goes to two views. Double.toString formats it, so 75 becomes "75.0"
            // and a null percentage becomes "0.0".
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, strLikeTimes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtLikePercentage, strLikeTimes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtRestName, sName);
        }
    }

    @NonNull
    public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflation and binding go through DataBindingUtil, which returns the binding for this
        // layout.
        return (FragmentCouponDetailBinding)DataBindingUtil.<FragmentCouponDetailBinding>inflate(inflater, com.talnorel.jongnhams.R.layout.fragment_coupon_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent and without attaching, then validated by bind.
        return bind(inflater.inflate(com.talnorel.jongnhams.R.layout.fragment_coupon_detail, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentCouponDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCouponDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag. Any other tag, including none, throws a
        // RuntimeException whose message shows the tag it found.
        if (!"layout/fragment_coupon_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCouponDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): c
        flag 1 (0x2L): null
        flag 2 (0x4L): c.detail.offer != null
        flag 3 (0x8L): c.detail.offer == null
        flag 4 (0x10L): c.detail.time != null
        flag 5 (0x20L): c.detail.time == null
        flag 6 (0x40L): c.detail.claimAt != null
        flag 7 (0x80L): c.detail.claimAt == null
    flag mapping end*/
}

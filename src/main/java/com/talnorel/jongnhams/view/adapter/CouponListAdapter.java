/*
 * Lists coupons in a RecyclerView as list or grid cards, with a progress row and paging that
 * starts on scroll. A coupon whose name is null is treated as the progress placeholder and gets
 * the progress layout. Other coupons load their banner through Picasso at screen width and show
 * their name, plus the discount in list mode. The constructor's scroll listener calls
 * onLoadMoreListener whenever the last visible position is within visibleThreshold of the end. A
 * click opens a CouponLocationFragment in the home or coupon tab chosen by fromPage, and rows
 * animate the first time a higher position is bound.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.fragment.CouponLocationFragment;
import com.talnorel.jongnhams.model.Coupon;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.animation.ItemAnimation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The values the constructor's viewMode is compared with to pick the fluid or grid layout.
     */
    final int LIST_VIEW = 1;
    final int GRID_VIEW = 2;

    List<Coupon> coupons = new ArrayList<>();
    int viewMode = LIST_VIEW;
    HomeActivity homeActivity;
    /**
     * Saved in onCreateViewHolder; the click handler casts its context to HomeActivity.
     */
    ViewGroup parent;

    /**
     * Returned by getItemViewType to choose between a coupon row and a progress row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    // 1 = opened from the home tab, 2 = opened from the coupon tab
    int fromPage = 2;

    OnLoadMoreListener onLoadMoreListener;


    public CouponListAdapter(HomeActivity homeActivity, int viewMode, RecyclerView recyclerView) {

        this.homeActivity = homeActivity;
        this.viewMode = viewMode;

        // Without a RecyclerView no scroll listener is added, so onLoadMore is never triggered.
        if (recyclerView == null)
            return;

        Utils.showLog("add scroll");

        // The cast needs a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // With 10 items and last visible position 9, 10 <= 9 + 1 triggers. This fires on
                // every scroll event that meets the test, and onLoadMoreListener must be set by
                // then, since it is called without a null check.
                if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    Utils.showLog("End has been reached");
                    onLoadMoreListener.onLoadMore();
                }
            }
        });


    }

    /**
     * The given list is kept by reference and every row is rebound.
     */
    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        this.parent = parent;

        if (viewType == VIEW_ITEM) {
            View couponListView;
            if (viewMode == LIST_VIEW) {
                couponListView = LayoutInflater.from(homeActivity).inflate(R.layout.view_holder_coupon_fluid, parent, false);
            } else
                couponListView = LayoutInflater.from(homeActivity).inflate(R.layout.view_holder_coupon_grid, parent, false);

            return new CouponListViewHolder(couponListView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_progress_bar, parent, false);
            return new LoadMoreVH(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null name marks the placeholder entry that shows the progress row.
        if (coupons.get(position).getName() != null)
            return VIEW_ITEM;
        return VIEW_PROG;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CouponListViewHolder) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            homeActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;
            // Keeps a 40:19 banner ratio: a width of 1080 gives a height of 513.
            int height = (width * 19) / 40;
            // The banner filename is appended to the base URL. The placeholder drawable shows
            // while loading and when the load fails.
            RequestCreator requestCreator = Picasso.with(homeActivity).load("https://www.coupon-host.example/images/coupons/" + coupons.get(position).getBanner())
                    .placeholder(R.drawable.img_coupon_placeholder)
                    .error(R.drawable.img_coupon_placeholder).resize(width, height);

            CouponListViewHolder couponListViewHolder = (CouponListViewHolder) holder;
            requestCreator.into(couponListViewHolder.couponThumbnail);
            couponListViewHolder.couponTitle.setText(coupons.get(position).getName());
            // Only list-mode holders look up the discount view; in grid mode the field stays null.
            if (viewMode == LIST_VIEW) {
                couponListViewHolder.discount.setText(coupons.get(position).getDiscount() + "% off");
            }
        }
        // Progress rows are animated too, as are coupon rows.
        setAnimation(holder.itemView,position);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Stays true until the first scroll-state change. Until then setAnimation passes the row
     * position to ItemAnimation.animate, and -1 afterwards.
     */
    private boolean onAttach = true;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                onAttach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Starting at -1 lets position 0 animate. Rows bound again at lower positions, such as when
     * scrolling back, are not animated again. setCoupons does not reset this value.
     */
    private int lastPosition = -1;

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            int animationType = 1;

            ItemAnimation.animate(viewToAnimate, onAttach ? position : -1, animationType);
            lastPosition = position;
        }
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public class CouponListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView couponThumbnail;
        private TextView couponTitle, discount;

        public CouponListViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            couponThumbnail = itemView.findViewById(R.id.img_coupon_thumbnail);
            couponTitle = itemView.findViewById(R.id.txt_coupon_title);

            if (viewMode == LIST_VIEW) {
                discount = itemView.findViewById(R.id.txt_coupon_discount);
            }

        }

        @Override
        public void onClick(View view) {
            CouponLocationFragment couponLocationFragment = new CouponLocationFragment();
            couponLocationFragment.setCoupon(coupons.get(getAdapterPosition()));
            // The fragment always gets page 2, while the tab it opens in follows this adapter's
            // fromPage.
            couponLocationFragment.setFromPage(2);
            ((HomeActivity) parent.getContext()).replaceFragment(fromPage == 1 ? HomeActivity.TabName.HOME : HomeActivity.TabName.COUPON, couponLocationFragment);
        }
    }

    /**
     * Progress row; rotateLoading is filled by ButterKnife through its generated binding class.
     */
    class LoadMoreVH extends RecyclerView.ViewHolder{

        @BindView(R.id.pgr_load_more)
        AVLoadingIndicatorView rotateLoading;

        public LoadMoreVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

/*
 * Shows coupon banners as full-width images in a list and opens a coupon location screen when one
 * is tapped. setCoupon swaps in a new list and refreshes. onBindViewHolder loads each banner
 * through Picasso, sized from the activity's display width. The view holder's click listener reads
 * the same coupons list and the fromPage value to choose which home tab hosts the new
 * CouponLocationFragment. The HomeActivity given to the constructor is used for inflation, display
 * metrics and image loading.
 */
package com.talnorel.jongnhams.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.fragment.CouponLocationFragment;
import com.talnorel.jongnhams.model.Coupon;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LatestCouponAdapter extends RecyclerView.Adapter<LatestCouponAdapter.LatestCouponViewHolder> {

    /**
     * Starts empty, and setCoupon swaps a null list for a new empty one, so getItemCount can call
     * size() without a null check.
     */
    List<Coupon> coupons = new ArrayList<>(1);
    HomeActivity homeActivity;

    public void setCoupon(List<Coupon> coupons) {
        this.coupons = coupons;
        if(coupons == null)
            this.coupons = new ArrayList<>(1);
        notifyDataSetChanged();
    }

    public LatestCouponAdapter(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public LatestCouponViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.view_holder_latest_coupon,viewGroup,false);
        return new LatestCouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LatestCouponViewHolder latestCouponViewHolder, int position) {
        // Spaces in the banner file name become %20 so the name can be appended to the image URL,
        // e.g. "summer deal.jpg" becomes "summer%20deal.jpg".
        String image = coupons.get(position).getBanner().replace(" ", "%20");

        DisplayMetrics metrics = new DisplayMetrics();
        homeActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Banner fills the screen width with a 40:19 aspect ratio
        int deviceWidth = metrics.widthPixels;
        int imageWidth = deviceWidth;
        // Multiplying before dividing keeps precision; e.g. a 1080 px wide screen gives 1080 * 19
        // / 40 = 513 px, with integer division dropping any fraction.
        int imageHeight = ((deviceWidth * 19) / 40);
        // The same placeholder is shown while loading and when the load fails, and the image is
        // resized to the computed banner size.
        Picasso.with(homeActivity)
                .load("https://www.couponapp.example/images/coupons/" + image)
                .placeholder(R.drawable.img_coupon_placeholder)
                .error(R.drawable.img_coupon_placeholder)
                .resize(imageWidth, imageHeight)
                .into(latestCouponViewHolder.imgCoupon);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Chooses the tab for the opened screen: 1 (the default) uses HOME, any other value uses
     * COUPON.
     */
    int fromPage = 1;

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public class LatestCouponViewHolder extends RecyclerView.ViewHolder{

        private ImageView imgCoupon;

        public LatestCouponViewHolder(View itemView) {
            super(itemView);
            imgCoupon = itemView.findViewById(R.id.img_coupon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on coupons with a null name do nothing. getAdapterPosition is read at
                    // click time, so it gives the holder's current position rather than the one it
                    // had when created.
                    if (coupons.get(getAdapterPosition()).getName() != null) {
                        CouponLocationFragment fragment = new CouponLocationFragment();
                        fragment.setCoupon(coupons.get(getAdapterPosition()));
                        // The new fragment always gets 1, whatever this adapter's own fromPage is.
                        fragment.setFromPage(1);

                        ((HomeActivity)(v.getContext())).replaceFragment(fromPage == 1 ? HomeActivity.TabName.HOME : HomeActivity.TabName.COUPON, fragment);
                    }
                }
            });
        }
    }

}

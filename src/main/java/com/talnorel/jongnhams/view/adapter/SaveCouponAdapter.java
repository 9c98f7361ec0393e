/*
 * Lists saved coupons inside HomeActivity, with each row showing the banner, name and discount,
 * and expired coupons showing a greyed banner and a warning. setCoupons copies the given list into
 * couponsList, which every bind, click and removal reads. Tapping an unexpired row swaps the saved
 * tab's content for a CouponLocationFragment, and tapping an expired one shows a toast. The unsave
 * button sends a DELETE request whose success response removes the row and shows a toast.
 */
package com.talnorel.jongnhams.view.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.fragment.CouponLocationFragment;
import com.talnorel.jongnhams.model.Coupon;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveCouponAdapter extends RecyclerView.Adapter<SaveCouponAdapter.SaveCouponViewHolder> {

    /**
     * The caller's list as last passed to setCoupons; rows come from couponsList instead, so
     * removals leave this list unchanged.
     */
    List<Coupon> coupons = new ArrayList<>();

    ArrayList<Coupon> couponsList = new ArrayList<>();
    HomeActivity homeActivity;
    int code = 1;

    public SaveCouponAdapter(HomeActivity homeActivity, int code) {
        this.homeActivity = homeActivity;
        this.code = code;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
        // Copying lets unsaveCoupon remove rows without touching the list the caller passed in.
        couponsList = new ArrayList<>(coupons);
        notifyDataSetChanged();
    }

    @Override
    public SaveCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(homeActivity).inflate(R.layout.view_holder_save_coupon, parent, false);
        return new SaveCouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SaveCouponViewHolder holder, int position) {

        // The banner file name is appended to the coupon images base address, and the placeholder
        // shows while Picasso loads it.
        Picasso.with(homeActivity).load("https://www.restaurant-guide.example/images/coupons/" + couponsList.get(position).getBanner())
                .placeholder(R.drawable.img_coupon_placeholder)
                .into(holder.couponThumbnail);

        // An expired flag of 1 shows the banner in greyscale (saturation 0) and reveals the expiry
        // warning; any other flag clears both, as the holder may have shown an expired coupon.
        if (couponsList.get(position).getExpired() == 1){
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.couponThumbnail.setColorFilter(filter);
            holder.waring.setVisibility(View.VISIBLE);
        } else {
            holder.couponThumbnail.clearColorFilter();
            holder.waring.setVisibility(View.GONE);
        }

        holder.couponTitle.setText(couponsList.get(position).getName());
        // A discount of 20 shows as "20% off".
        holder.discount.setText(couponsList.get(position).getDiscount() + "% off");

    }

    @Override
    public int getItemCount() {
        return couponsList.size();
    }

    public class SaveCouponViewHolder extends RecyclerView.ViewHolder {

        private ImageView couponThumbnail;
        private TextView couponTitle;
        private TextView discount;
        /**
         * bttnUnsave triggers unsaveCoupon; waring is the expiry warning toggled in
         * onBindViewHolder.
         */
        private View bttnUnsave, waring;

        public SaveCouponViewHolder(View itemView) {
            super(itemView);
            couponThumbnail = itemView.findViewById(R.id.img_coupon_thumbnail);
            couponTitle = itemView.findViewById(R.id.txt_coupon_title);
            discount = itemView.findViewById(R.id.txt_coupon_discount);
            bttnUnsave = itemView.findViewById(R.id.btn_unsave_saved);
            waring = itemView.findViewById(R.id.warning_expire);

            bttnUnsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time; the response looks the coupon up again.
                    unsaveCoupon(getAdapterPosition());

                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a coupon whose expired flag is not 1 opens its location page, the same
                    // flag that greys the banner. Rows are inflated from homeActivity, so
                    // itemView's context is that activity and the cast to HomeActivity holds.
                    if (couponsList.get(getAdapterPosition()).getExpired() != 1) {
                        CouponLocationFragment couponLocationFragment = new CouponLocationFragment();
                        couponLocationFragment.setCoupon(couponsList.get(getAdapterPosition()));
                        couponLocationFragment.setFromPage(3);
                        ((HomeActivity) itemView.getContext()).replaceFragment(HomeActivity.TabName.SAVED, couponLocationFragment);
                    }else{
                        Toast.makeText(homeActivity, "This coupon was expired!", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    /**
     * Sends a DELETE for this coupon and the current User.userID through the app's shared request
     * queue. On error the failure is only logged and the row stays.
     */
    public void unsaveCoupon(final int position) {
        // The Coupon object is captured, not just the position, so the response can find its
        // current row with indexOf.
        final Coupon coupon = couponsList.get(position);
        // The request path ends with the coupon id and then the user id, so coupon 7 for user 12
        // ends in /7/12.
        String URL = "https://www.restaurant-guide.example/api/v4/unsave-coupon/"
                + coupon.getId()
                + "/" + User.userID;
        Log.d("Test", "loadCouponDetail: "+ URL);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.DELETE, URL,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The coupon's row is looked up now, as earlier unsaves may have moved it.
                        int index = couponsList.indexOf(coupon);
                        // indexOf gives -1 when the coupon is no longer in couponsList, for
                        // instance after setCoupons installed a fresh list in the meantime; then
                        // nothing is removed but the success toast still shows.
                        if (index >= 0) {
                            couponsList.remove(index);
                            // notifyItemRemoved shifts only the rows after index instead of
                            // rebinding the whole list.
                            notifyItemRemoved(index);
                        }
                        Toast.makeText(homeActivity, homeActivity.getString(R.string.remove_success), Toast.LENGTH_SHORT)
                                .show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Test", "onErrorResponse: unsave");
                    }
                });
        NetworkManager.getInstance(homeActivity).addRequest(jsonObjectRequest);
    }
}

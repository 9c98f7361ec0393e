/*
 * Lists the current user's saved coupons in a recycler backed by a SaveCouponAdapter, with a
 * no-result overlay. Every onResume calls loadSaveCoupon, which sends a Gson GET through the
 * shared NetworkManager. On reply it either hands the coupons to the adapter and hides the
 * overlay, or shows the overlay when the list is empty.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.Response;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.net.CouponResponse;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.view.adapter.SaveCouponAdapter;

public class SaveCouponFragment extends Fragment {
    SaveCouponAdapter saveCouponAdapter;
    RecyclerView rclCoupon;
    FrameLayout noResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_save_coupon, container, false);
        rclCoupon = view.findViewById(R.id.rcl_coupon);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Casts the host activity, so this fragment must be hosted by HomeActivity.
        saveCouponAdapter = new SaveCouponAdapter(((HomeActivity)getActivity()), 1);
        rclCoupon.setLayoutManager(linearLayoutManager);
        rclCoupon.setAdapter(saveCouponAdapter);
        noResult = view.findViewById(R.id.no_result);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen fetches the list again.
        loadSaveCoupon();
    }

    public void loadSaveCoupon()
    {
        String url = "https://www.foodapp.example/api/v4/get-save-coupon/" + User.userID;
        GsonGetRequest<CouponResponse> getRequest = new GsonGetRequest<>(url, CouponResponse.class, new Response.Listener<CouponResponse>() {
            @Override
            public void onResponse(CouponResponse response) {
                // With an empty list the adapter is not updated. The overlay is made visible and
                // brought in front of the recycler, covering any coupons already shown.
                if (response.getCoupons().size() > 0) {
                    Log.d("Test", "onResponse: " + response.getCoupons());
                    saveCouponAdapter.setCoupons(response.getCoupons());
                    noResult.setVisibility(View.GONE);
                } else {
                    noResult.setVisibility(View.VISIBLE);
                    noResult.bringToFront();
                }
            }
        }, error -> {
            // A failed request is only logged, leaving the list and the overlay as they were.
            Log.d("Test", "onErrorResponse: ");
        });

        NetworkManager.getInstance(getActivity()).addRequest(getRequest);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}

/*
 * Shows one coupon location as a slide in a map carousel. The host hands the fragment a location
 * and the HomeActivity through the setters, and onViewCreated then fills the shared slide layout
 * with the location's image, name, open state and distance. Tapping the card puts a
 * CouponDetailFragment on the activity's current tab. The direction button passes the location's
 * coordinates to the Maps app as a navigation intent.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.net.CouponLocation;
import com.talnorel.jongnhams.view.adapter.CustomVolleyRequest;

public class MapCouponSlideItemFragment extends Fragment {

    /**
     * Bound in onViewCreated from fragment_map_slide, the same layout that MapSlideItemFragment
     * fills.
     */
    NetworkImageView imgThumbnail;
    TextView txtOpenNow, txtTitle,txtDistance;
    HomeActivity homeActivity;
    /**
     * Must be set through setCoupponLocation before the view is created, because onViewCreated and
     * both click handlers read it without a null check.
     */
    CouponLocation.Location coupponLocation;

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public CouponLocation.Location getCoupponLocation() {
        return coupponLocation;
    }

    public void setCoupponLocation(CouponLocation.Location coupponLocation) {
        this.coupponLocation = coupponLocation;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map_slide,container,false);
        Log.d("Test", "onCreateView: slide" );
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgThumbnail = view.findViewById(R.id.img_thumbnail);
        txtTitle = view.findViewById(R.id.txt_rest_title);
        txtOpenNow = view.findViewById(R.id.txt_open_now);
        txtDistance = view.findViewById(R.id.txt_distance);
        Log.d("Test", "Data "+coupponLocation.getName()+","+coupponLocation.getImages() );

        // The listener shows img_loading both while the image loads and when it fails. The path
        // from getImages is appended to the site's base URL.
        ImageLoader imageLoader = CustomVolleyRequest.getInstance(view.getContext()).getImageLoader();
        imageLoader.get("https://www.foodapp.example/" + coupponLocation.getImages(), ImageLoader.getImageListener(imgThumbnail,R.drawable.img_loading,R.drawable.img_loading));
        imgThumbnail.setImageUrl("https://www.foodapp.example/" + coupponLocation.getImages(),imageLoader);

        txtTitle.setText(coupponLocation.getName());

        // The float distance is compared with 0f. A distance of 2.5 first gets "2.5km", and 0
        // hides the view with INVISIBLE, which keeps its space in the layout.
        if (coupponLocation.getDistance() != 0f){
            txtDistance.setText(coupponLocation.getDistance() +"km");
        }
        else{
            txtDistance.setVisibility(View.INVISIBLE);
        }
        // Only an open value of exactly 1 counts as open and shows in green. Every other value
        // shows the closed text in grey.
        if (coupponLocation.getOpen() == 1){
            txtOpenNow.setText(R.string.open);
            txtOpenNow.setTextColor(Color.parseColor("#43A047"));
        }
        else {
            txtOpenNow.setText(R.string.closed);
            txtOpenNow.setTextColor(Color.parseColor("#AAAAAA"));
        }

        // Runs after the earlier distance block, so for a nonzero distance such as 2.5 the text
        // left on screen is "2.5 km", with a space.
        if (coupponLocation.getDistance() != 0){
            txtDistance.setText(coupponLocation.getDistance()+" km");
        }
        else{
            txtDistance.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.lyt_main_wrapper).setOnClickListener(view1 -> {
            CouponDetailFragment couponDetailFragment = new CouponDetailFragment();
            couponDetailFragment.setCouponLocation(coupponLocation);
            // The coupon detail goes on the current tab, which needs the HomeActivity passed in
            // through setHomeActivity.
            getHomeActivity().replaceFragment(getHomeActivity().getCurrentTab(), couponDetailFragment);
        });

        view.findViewById(R.id.ibtn_direction).setOnClickListener(view12 -> {
            // The query carries the location's latitude and longitude. setPackage limits the
            // intent to the Maps app instead of letting the system offer a chooser.
            Uri gmmIntentUri = Uri.parse("google.navigation:q="+coupponLocation.getMaplat()+","+coupponLocation.getMaplon()+"&mode=d");
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        });
    }
}

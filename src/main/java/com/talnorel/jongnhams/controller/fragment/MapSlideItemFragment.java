/*
 * Shows one restaurant as a slide in a map carousel, in the same layout as the coupon slide. The
 * host supplies the Restaurant through setRestaurant before the view exists, and onViewCreated
 * fills in its image, name, open state and distance. Tapping the card places the restaurant on the
 * MyApp singleton, raises its view count and opens RestaurantDetailActivity. The direction button
 * starts navigation in the Maps app.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.controller.activity.RestaurantDetailActivity;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.CustomVolleyRequest;

public class MapSlideItemFragment extends Fragment {

    NetworkImageView imgThumbnail;
    TextView txtOpenNow, txtTitle,txtDistance;
    /**
     * Read without null checks in onViewCreated and in both click handlers, so it must be set
     * before the view is created.
     */
    Restaurant restaurant;
    HomeActivity homeActivity;

    public HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_slide,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgThumbnail = view.findViewById(R.id.img_thumbnail);
        txtTitle = view.findViewById(R.id.txt_rest_title);
        txtOpenNow = view.findViewById(R.id.txt_open_now);
        txtDistance = view.findViewById(R.id.txt_distance);

        // When there is no image path, one is built from the name and written back into the
        // restaurant, so later readers of the same object see it too. For example, "Green Bowl"
        // becomes "uploads/Green%20Bowl/store1_thumbnail.jpg". Only spaces are encoded.
        if (Utils.isEmpty(restaurant.getImages())) {
            restaurant.setImages("uploads/" + restaurant.getName().replace(" ", "%20") + "/store1_thumbnail.jpg");
        }
        // The image path is appended to the site's base URL, and img_loading shows both while
        // loading and on failure.
        ImageLoader imageLoader = CustomVolleyRequest.getInstance(view.getContext()).getImageLoader();
        imageLoader.get("https://www.foodapp.example/" + restaurant.getImages(), ImageLoader.getImageListener(imgThumbnail,R.drawable.img_loading,R.drawable.img_loading));
        imgThumbnail.setImageUrl("https://www.foodapp.example/" + restaurant.getImages(),imageLoader);


        txtTitle.setText(restaurant.getName());

        // Only an open value of 1 counts as open and shows in green. Any other value shows the
        // closed text in grey.
        if (restaurant.getOpen()== 1){
            txtOpenNow.setText(R.string.open);
            txtOpenNow.setTextColor(Color.parseColor("#43A047"));
        }
        else {
            txtOpenNow.setText(R.string.closed);
            txtOpenNow.setTextColor(Color.parseColor("#AAAAAA"));
        }

        // Distance is already a string here and is shown exactly as given. A null distance hides
        // the view with INVISIBLE, which keeps its space in the layout.
        if (restaurant.getDistance() != null){
            txtDistance.setText(restaurant.getDistance());
        }
        else{
            txtDistance.setVisibility(View.INVISIBLE);
        }

        view.findViewById(R.id.lyt_main_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The restaurant is placed on MyApp before the activity starts, and the intent
                // carries shouldLoadRestaurant as false.
                MyApp.getInstance().setRestaurant(restaurant);
                try {
                    // Any exception from the count update is swallowed, so the detail screen still
                    // opens.
                    restaurant.setView(restaurant.getView() + 1);
                }
                catch (Exception e){

                }
                Intent intent = new Intent(MapSlideItemFragment.this.getContext(), RestaurantDetailActivity.class);
                intent.putExtra("shouldLoadRestaurant",false);
                MapSlideItemFragment.this.getContext().startActivity(intent);
            }
        });

        view.findViewById(R.id.ibtn_direction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the restaurant's map latitude and longitude as the navigation query.
                // setPackage restricts the intent to the Maps app.
                Uri gmmIntentUri = Uri.parse("google.navigation:q="+restaurant.getMapLatitude()+","+restaurant.getMapLongitude()+"&mode=d");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
    }
}

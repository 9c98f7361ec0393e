/*
 * Shows where one coupon can be used, first as a list of locations with distances and, after a
 * toggle, as a map with a swipeable pager of cards. setCoupon must be called before the view is
 * created, because onViewCreated reads the coupon's name, banner and id. onViewCreated reads the
 * user's position through setLocation, builds the views and ends by calling getCouponLocation; its
 * Volley response fills both the list adapter and the shared locations field. showMap later reads
 * that field when the map is ready: it drops pins into mapMarkers, feeds the pager and moves the
 * camera. Pager pages, markers and list rows all use the same index into locations.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.Coupon;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.net.CouponLocation;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.MapCouponSlidePagerAdapter;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CouponLocationFragment extends HomeActivityFragment {

    /**
     * Must be set through setCoupon before the view is created; onViewCreated and
     * getCouponLocation dereference it without a null check.
     */
    Coupon coupon;
    MapView mapView;
    RecyclerView rclLocation;
    CouponLocationAdapter adapter;
    ImageView imgCoupon;
    TextView txtRestName;
    /**
     * Stays null until the map-ready callback in showMap, which is why dropPins and moveCamera
     * wrap its use in try blocks.
     */
    public GoogleMap googleMap;
    ImageView btnToggleMap;
    /**
     * Holds one entry per location, in list order, with null for a location that has no
     * coordinates, so mapMarkers.get(i) belongs to locations.get(i); dropPins rebuilds it.
     */
    public ArrayList<Marker> mapMarkers = new ArrayList<Marker>();
    NestedScrollView content;
    LinearLayout lytLocationOptions;
    /**
     * Stays null until the location request succeeds; if it is still null when the map becomes
     * ready, dropPins draws nothing and moveCamera's lookup fails inside its try.
     */
    List<CouponLocation.Location> locations;
    private Location location;
    /**
     * Filled by setLocation; stays null when no position is known, and getCouponLocation then
     * sends no coordinates.
     */
    private LatLng userLatLon;
    ViewPager viewPagerSlide;

    /**
     * Drives the toggle button: LIST means the next tap opens the map, MAP means it returns to the
     * list.
     */
    private ListOrMap listOrMap = ListOrMap.LIST;

    /**
     * Holds the index of the pager page and marker in focus; it is reset to 0 when the map is
     * ready and updated by marker taps.
     */
    private int currentSlideIndex;
    RelativeLayout mapViewWrapper;
    /**
     * Kept so that a flip animation still running can be cancelled before showMap starts a new one
     * on the same view.
     */
    AnimatorSet animatorSet;
    MapCouponSlidePagerAdapter slidePagerAdapter;
    /**
     * Both hold the location that moveCamera last centred on, along with its coordinates.
     */
    private CouponLocation.Location currentSlideRestaurant;
    private LatLng currentSlideLatLng;
    /**
     * When a location is opened, 1 selects the HOME tab, 3 the SAVED tab; any other value selects
     * the COUPON tab.
     */
    int fromPage = 2;

    /**
     * Call this before the fragment is shown; nothing in this class supplies a coupon otherwise.
     */
    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_coupon_location, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs first so that userLatLon is ready when getCouponLocation builds its URL at the end
        // of this method.
        setLocation();
        content = view.findViewById(R.id.content);
        imgCoupon = view.findViewById(R.id.img_coupon);
        txtRestName = view.findViewById(R.id.txt_rest_name);
        rclLocation = view.findViewById(R.id.rcl_location);
        rclLocation.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CouponLocationAdapter();
        rclLocation.setAdapter(adapter);
        txtRestName.setText(coupon.getName());
        btnToggleMap = view.findViewById(R.id.ibtn_toggle_map_list);

        Utils.showLog("https://www.app-host.example/uploads/" + coupon.getBanner());
        // Picasso loads the banner asynchronously and shows the placeholder until the image
        // arrives.
        Picasso.with(getContext())
                .load("https://www.app-host.example/images/coupons/" + coupon.getBanner())
                .placeholder(R.drawable.img_coupon_placeholder)
                .into(imgCoupon);


        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView btnBack = view.findViewById(R.id.bttn_back);
        txtTitle.setText(R.string.discount_coupon);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mapViewWrapper = view.findViewById(R.id.lyt_map);
        lytLocationOptions = view.findViewById(R.id.lyt_location_options);
        mapView = view.findViewById(R.id.mapview_category);
        // MapView needs the host's lifecycle calls forwarded to it; it is created and resumed here
        // even though the map is only requested later, in showMap.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        view.findViewById(R.id.btn_goto_settings)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens this app's page in the system settings, where the user can grant
                        // the location permission.
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.fromParts("package", getHomeActivity().getPackageName(), null));
                        startActivity(i);
                    }
                });

        view.findViewById(R.id.btn_use_default_location)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null transition, beginDelayedTransition uses its default
                        // animation, so the options panel animates out instead of vanishing.
                        LinearLayout lytLocationOptions = getView().findViewById(R.id.lyt_location_options);
                        TransitionManager.beginDelayedTransition(lytLocationOptions, null);
                        lytLocationOptions.setVisibility(View.GONE);
                    }
                });

        viewPagerSlide = view.findViewById(R.id.view_pager_map);

        slidePagerAdapter = new MapCouponSlidePagerAdapter(getChildFragmentManager());
        slidePagerAdapter.setHomeActivity(getHomeActivity());
        if (viewPagerSlide != null) {
            viewPagerSlide.setAdapter(slidePagerAdapter);
            // Records the pager's starting page before the pager has any location cards.
            currentSlideIndex = viewPagerSlide.getCurrentItem();
        }
        viewPagerSlide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each swipe centres the map on the location behind that page; this works because
                // page index equals index in locations.
                moveCamera(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        btnToggleMap = view.findViewById(R.id.ibtn_toggle_map_list);

        btnToggleMap.setImageResource(R.drawable.ic_public);

        btnToggleMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In LIST state the tap opens the map; otherwise it hides the map, shows the list
                // again and sets the icon back.
                if (listOrMap == ListOrMap.LIST) {
                    showMap();
                } else {
                    mapViewWrapper.setVisibility(View.GONE);
                    btnToggleMap.setImageResource(R.drawable.ic_public);
                    content.setVisibility(View.VISIBLE);
                    listOrMap = ListOrMap.LIST;
                }
            }
        });

        // Fired last, after the adapter exists, because the response handler calls
        // adapter.setLocations.
        getCouponLocation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle, as MapView requires, so the map resumes and pauses with the
        // fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView belongs to this fragment's view, so it is destroyed together with that view
        // rather than with the fragment.
        mapView.onDestroy();
    }

    /**
     * Prefers the freshest fix from MyApp and falls back to the last known one. If both are null,
     * location and userLatLon keep their earlier values, which are null on the first call.
     */
    public void setLocation() {
        if (MyApp.getInstance().getUpdatedLocation() == null) {
            if (MyApp.getInstance().getLastKnownLocation() != null) {
                location = MyApp.getInstance().getLastKnownLocation();
                userLatLon = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } else {
            location = MyApp.getInstance().getUpdatedLocation();
            userLatLon = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    public void getCouponLocation() {
        // For coupon id 42 and a user at 11.55, 104.92, the path ends in
        // /42?lat=11.55&long=104.92.
        String url = "https://www.app-host.example/api/v4/coupon-location/"+ coupon.getId();
        try {
            url = url + "?lat=" + userLatLon.latitude + "&long=" + userLatLon.longitude ;
        } catch (Exception e) {
            // no known user location; request without coordinates
        }
        Utils.showLog(url);
        GsonGetRequest<CouponLocation.Response> request =
                new GsonGetRequest<>(url,
                        CouponLocation.Response.class,
                        couponLocationResponse -> {
                            // The adapter and the locations field receive the same list, so the
                            // list rows and the map pins use the same order.
                            adapter.setLocations(couponLocationResponse.getCoupon().getLocations());
                            locations = couponLocationResponse.getCoupon().getLocations();
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Utils.showLog("error get coupon location " + volleyError.toString());
                            }
                        });

        // The request goes through the app's shared NetworkManager queue; the callbacks run after
        // this method returns.
        NetworkManager.getInstance(getContext()).addRequest(request);
    }

    /**
     * Lists a coupon's locations; it starts with an empty list, so it shows no rows until the
     * response arrives.
     */
    public class CouponLocationAdapter extends RecyclerView.Adapter<CouponLocationAdapter.CouponLocationViewHolder> {
        List<CouponLocation.Location> locations = new ArrayList<>();

        /**
         * Replaces the whole list and redraws every row.
         */
        public void setLocations(List<CouponLocation.Location> locations) {
            this.locations = locations;
            Utils.showLog("location " + locations.size());
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public CouponLocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.viewholder_coupon_location, parent, false);
            return new CouponLocationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CouponLocationViewHolder holder, int position) {
            holder.txtLocation.setText(locations.get(position).getName());
            // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 1.456 becomes
            // "1.46Km" and 2.0 becomes "2Km".
            DecimalFormat df = new DecimalFormat("#.##");
            holder.txtDistance.setText(df.format(locations.get(position).getDistance()) + "Km");
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }

        public class CouponLocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView txtLocation;
            TextView txtDistance;

            public CouponLocationViewHolder(View itemView) {
                super(itemView);
                txtLocation = itemView.findViewById(R.id.txt_location);
                txtDistance = itemView.findViewById(R.id.txt_distance);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A tap opens the coupon's detail for the tapped location in the tab that fromPage
                // selects, using the adapter's own list.
                CouponDetailFragment couponDetailFragment = new CouponDetailFragment();
                couponDetailFragment.setCoupon(coupon);
                Utils.showLog("coupon location id : " + locations.get(getAdapterPosition()).getId());
                couponDetailFragment.setCouponLocation(locations.get(getAdapterPosition()));
                ((HomeActivity) v.getContext()).replaceFragment(fromPage == 1 ? HomeActivity.TabName.HOME : fromPage == 3 ? HomeActivity.TabName.SAVED : HomeActivity.TabName.COUPON, couponDetailFragment);
            }
        }

    }

    /**
     * Hides the list, flips the map in and requests the map. Each call registers a new map-ready
     * callback, which drops the pins again and resets the pager to its first card.
     */
    public void showMap() {
        // Raises the pager in its parent's drawing order so the cards draw over the map.
        viewPagerSlide.bringToFront();
        content.setVisibility(View.GONE);
        btnToggleMap.setImageResource(R.drawable.ic_list);
        mapViewWrapper.setVisibility(View.VISIBLE);
        // Cancels any flip still running so two animators never drive the wrapper at once.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getHomeActivity(), R.animator.card_flip_right_in);
        animatorSet.setTarget(mapViewWrapper);
        animatorSet.start();
        mapView.invalidate();
        mapView.setVisibility(View.VISIBLE);
        listOrMap = ListOrMap.MAP;
        try {
            // Prepares the Maps library, including BitmapDescriptorFactory used for the pin icons;
            // any failure here is swallowed.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
        }
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mGoogleMap) {
                googleMap = mGoogleMap;
                googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        // Returning false keeps the map's default action of centring on the user's
                        // position.
                        return false;
                    }
                });
                // Only the my-location layer needs fine or coarse location permission.
                if (ActivityCompat.checkSelfPermission(getHomeActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getHomeActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                }
                // Pins must be dropped before moveCamera, because moveCamera highlights
                // mapMarkers.get(position).
                dropPins(locations);
                slidePagerAdapter.setCouponStores(locations);
                currentSlideIndex = 0;
                moveCamera(currentSlideIndex);
                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        // Highlight the selected marker
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin_after));

                        // Open selected marker item on View Pager
                        for (CouponLocation.Location store : locations) {
                            // Compares exactly; this matches because each marker was built from
                            // these same coordinates. When several stores share a position, the
                            // last one in the list wins.
                            if (store.getMaplat() == marker.getPosition().latitude && store.getMaplon() == marker.getPosition().longitude) {
                                currentSlideIndex = locations.indexOf(store);
                            }
                        }
                        // Selecting the page triggers onPageSelected, which calls moveCamera to
                        // centre the map on that store and highlight its marker.
                        viewPagerSlide.setCurrentItem(currentSlideIndex, true);
                        // Returning false lets the map also apply its default marker action of
                        // centring and showing the info window.
                        return false;
                    }
                });
            }
        });

    }

    /**
     * Clears the map and rebuilds mapMarkers in the same order as the given locations.
     */
    public void dropPins(List<CouponLocation.Location> locations) {

        if (locations != null ) {
            try {
                // The try covers calls made before the map exists, when googleMap is still null.
                googleMap.clear();
            } catch (Exception e) {
            }
            mapMarkers = new ArrayList<Marker>();
            // Old Marker objects are dropped along with the map's markers, so mapMarkers never
            // points at removed pins.
            mapView.invalidate();
            for (CouponLocation.Location location : locations) {
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin_before);
                // A latitude or longitude of exactly 0.0 is treated as missing, so that location
                // gets no pin, only a null that keeps markers at their locations' indices.
                if(location.getMaplat() == 0.0 || location.getMaplon() == 0.0){
                    mapMarkers.add(null);
                    continue;
                }
                Log.d("Test", "dropPins: lat:"+location.getMaplat());
                MarkerOptions markerOptions = new MarkerOptions().position(
                        new LatLng(location.getMaplat(), location.getMaplon())).title(location.getName()).icon(markerIcon);
                try {
                    Marker mapMarker = googleMap.addMarker(markerOptions);
                    mapMarkers.add(mapMarker);
                } catch (Exception e){
                    Log.d("Test", "dropPins: no drop"+e.getMessage());
                }
            }
        }
    }

    /**
     * Centres the map on the location at this index and highlights its marker. A null list, an
     * index out of range or a location without a marker is caught and ignored.
     */
    public void moveCamera(int position) {
        try {
            currentSlideRestaurant = locations.get(position);
            currentSlideLatLng = new LatLng(currentSlideRestaurant.getMaplat(), currentSlideRestaurant.getMaplon());
            try {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(currentSlideLatLng)
                        .zoom(16)
                        .build();
                // Zoom 16 animates the camera to a close street-level view of the chosen store.
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } catch (Exception e) {
            }
            // Lies outside the inner try, so the marker is still highlighted even if the camera
            // move failed.
            mapMarkers.get(position).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin_after));
            mapMarkers.get(position).showInfoWindow();
        } catch (Exception e) {

        }
    }

    /**
     * Records which of the two views, the list or the map, is on screen.
     */
    public static enum ListOrMap {
        LIST, MAP
    }


    /**
     * Call this before the fragment is shown, since it decides which tab a tapped location opens
     * in.
     */
    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }
}

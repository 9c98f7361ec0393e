/*
 * Builds the home screen, with horizontal lists of the latest coupons and recommendations and
 * buttons that open the search, type-of-food and location screens inside the home tab. When the
 * view is created, it sends requests through NetworkManager for food types, areas, coupons,
 * recommendations and restaurants. Results are stored in the MyApp singleton, so other screens can
 * reuse them. It also connects a GoogleApiClient, and once connected reads the last known
 * location, asks for location permissions if they are missing, and subscribes to updates. The
 * location is shared with MyApp and with getLatestCoupon through the location field, and MyApp's
 * stored location is read before the coupon request is built.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.Coupon;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.model.home.AreaResponse;
import com.talnorel.jongnhams.model.home.Recommend;
import com.talnorel.jongnhams.model.home.RecommendResponse;
import com.talnorel.jongnhams.model.home.TypeOfFoodResponse;
import com.talnorel.jongnhams.model.net.CouponResponse;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.RestaurantResponse;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.LatestCouponAdapter;
import com.talnorel.jongnhams.view.adapter.RecommendAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the connection callbacks and the location listener itself, so the same instance is
 * passed when connecting, requesting updates and removing them.
 */
public class HomeFragment extends HomeActivityFragment implements GoogleApiClient.ConnectionCallbacks, LocationListener {
    @BindView(R.id.rcl_latest_coupon)
    RecyclerView rclCoupon;
    @BindView(R.id.rcl_recommend)
    RecyclerView rclRecommend;

    RecommendAdapter recommendAdapter;
    LatestCouponAdapter latestCouponAdapter;
    Unbinder unbinder;
    View view;
    /**
     * Starts as an empty array so initUI can give the adapter a non-null list before the server
     * answers.
     */
    Recommend[] recommends = new Recommend[0];

    private GoogleApiClient googleApiClient;
    /**
     * Request code sent with every permission request from getLocation, so the permission result
     * can be matched to these requests.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Coordinates read by getLatestCoupon; set from MyApp in getDataFromServer, from the last
     * known fix in getLocation and from updates in updateLocationVars.
     */
    Location location;
    /**
     * Holds a copy of the last non-failing coupon response, made with Utils.cloneList, so later
     * changes to this list do not reach the response object kept in MyApp.
     */
    List<Coupon> filteredCoupons = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initUI must run before initData because the response callbacks write into the adapters
        // it creates.
        initUI();
        // Runs before the location client connects below, so the first coupon request uses
        // whatever location MyApp already holds.
        initData();

        //Google API client for location service
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getHomeActivity());
        builder.addConnectionCallbacks(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        // Connecting is asynchronous; location work starts in onConnected, not here.
        googleApiClient.connect();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        // Sets up the coupon list again after initUI, replacing its layout manager and adapter.
        // Responses arrive later and reach the adapter through the latestCouponAdapter field, so
        // they update this adapter.
        rclCoupon = view.findViewById(R.id.rcl_latest_coupon);
        rclCoupon.setLayoutManager(layoutManager);
        latestCouponAdapter = new LatestCouponAdapter(getHomeActivity());
        latestCouponAdapter.setFromPage(1);
        rclCoupon.setAdapter(latestCouponAdapter);
        HomeActivity.hideSoftKeyboard(getHomeActivity());

        /*
        Ask for location services
         */
        LocationManager lm = (LocationManager) getHomeActivity().getSystemService(Context.LOCATION_SERVICE);
        // Shows the GPS prompt only when the GPS provider is off; the network provider is not
        // checked.
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!gps_enabled) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getHomeActivity());
            alertDialogBuilder.setCustomTitle(getHomeActivity().getLayoutInflater().inflate(R.layout.layout_ask_for_gps_dialog_header, null));
            alertDialogBuilder.setMessage(R.string.gps_provider_not_enabled);
            alertDialogBuilder.setPositiveButton(R.string.open_location_settings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getHomeActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            // A null listener just closes the dialog and does nothing else.
            alertDialogBuilder.setNegativeButton(R.string.not_now, null);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
            // getButton is called after show() because the dialog's buttons exist only once it has
            // been shown.
            Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextColor(Color.parseColor("#43A047"));
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The location client and its updates were started with this view, so they end with it.
        if (googleApiClient.isConnected()) LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        googleApiClient.disconnect();
        unbinder.unbind();
    }

    /**
     * Refreshes the location when returning to this screen. On the first resume the client is
     * usually still connecting, and onConnected handles that case instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.showLog("On Resume Home");
        if (googleApiClient.isConnected()) {
            getLocation();
        }
    }

    private void initData() {
        getFoodTypeAndArea();
        getDataFromServer();
    }

    /**
     * Get all data at once, such as latest coupon, recommend and restaurants.
     */
    private void getDataFromServer() {
        location = MyApp.getInstance().getUpdatedLocation();
        getLatestCoupon();
        getRecommend();
        getRestaurant();
    }
    @OnClick(R.id.lyt_goto_search_home)
    public void gotoSearch(){
        SearchFragment fragment = new SearchFragment();
        // The search bar opens the search screen with no distance filter and with results hidden.
        // The near-me button opens it with the distance filter on.
        fragment.setShouldFilterByDistance(false);
        fragment.shouldShowResult = false;
        getHomeActivity().replaceFragment(HomeActivity.TabName.HOME, fragment);
    }
    @OnClick(R.id.lbtn_near_me)
    public void onNearMeClicked() {
        SearchFragment fragment = new SearchFragment();
        fragment.setShouldFilterByDistance(true);
        getHomeActivity().replaceFragment(HomeActivity.TabName.HOME, fragment);
    }

    @OnClick(R.id.lbtn_type_of_food)
    public void onTypeOfFoodClicked() {
        TypeOfFoodFragment typeOfFoodFragment = new TypeOfFoodFragment();
        getHomeActivity().replaceFragment(HomeActivity.TabName.HOME, typeOfFoodFragment);
    }

    @OnClick(R.id.lbtn_location)
    public void onLocationClicked() {
        LocationFragment fragment = new LocationFragment();
        getHomeActivity().replaceFragment(HomeActivity.TabName.HOME, fragment);
    }

    private void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHomeActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        rclRecommend.setLayoutManager(layoutManager);
        recommendAdapter = new RecommendAdapter();
        recommendAdapter.setActivity(getHomeActivity());
        recommendAdapter.setRecommends(recommends);
        rclRecommend.setAdapter(recommendAdapter);

        LinearLayoutManager latestCouponManager = new LinearLayoutManager(getHomeActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        rclCoupon.setLayoutManager(latestCouponManager);
        latestCouponAdapter = new LatestCouponAdapter(getHomeActivity());
        rclCoupon.setAdapter(latestCouponAdapter);
    }

    /**
     * Sends two independent requests whose results are kept in MyApp for other screens, such as
     * LocationFragment, which reads the stored areas.
     */
    private void getFoodTypeAndArea() {
        //Type of food
        String url_food_type = "https://www.foodapp.example/api/v4/food-type";
        GsonGetRequest<TypeOfFoodResponse> typeOfFoodResponseGsonGetRequest = new GsonGetRequest<>(url_food_type, TypeOfFoodResponse.class,
                new Response.Listener<TypeOfFoodResponse>() {
                    @Override
                    public void onResponse(TypeOfFoodResponse response) {
                        // An empty array is ignored, so the values already stored in MyApp stay in
                        // place.
                        if (response.foodTypes.length > 0) {
                            MyApp.getInstance().setAllTypeOfFoods(response.foodTypes);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        NetworkManager.getInstance(getActivity()).addRequest(typeOfFoodResponseGsonGetRequest);   //Type of food ends

        //Area
        String url_area = "https://www.foodapp.example/api/v4/area";
        GsonGetRequest<AreaResponse> areaResponseGsonGetRequest = new GsonGetRequest<>(url_area, AreaResponse.class,
                new Response.Listener<AreaResponse>() {
                    @Override
                    public void onResponse(AreaResponse response) {
                        if (response.getAreas().size() > 0) {
                            Utils.showLog("Response area : "+response.getAreas());
                            // Converts the area list to an array sized exactly to the list,
                            // because MyApp stores areas as an array.
                            MyApp.getInstance().setAllAreas(response.getAreas().toArray(new Area[response.getAreas().size()]));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        NetworkManager.getInstance(getActivity()).addRequest(areaResponseGsonGetRequest);     //Area ends
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Shares the connected client through MyApp before any location is requested.
        MyApp.getInstance().setGoogleApiClient(googleApiClient);
        getLocation();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        updateLocationVars(location);
    }

    /**
     * Reads and subscribes to location only when both fine and coarse permissions are granted.
     * Otherwise it asks for them, and returns without a location until this method runs again.
     */
    public void getLocation() {
        try {
            boolean accessFine = ActivityCompat.checkSelfPermission(getHomeActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            boolean accessCoarse = ActivityCompat.checkSelfPermission(getHomeActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            //Permission has been granted
            if (accessCoarse && accessFine) {
                Utils.showLog("4 : After Permission granted, getting location");
                //get last known location then change the variable accordingly
                Location lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                // The last known fix is stored as both the last known and the updated location,
                // even when it is null.
                MyApp.getInstance().setLastKnownLocation(lastKnownLocation);
                MyApp.getInstance().setUpdatedLocation(lastKnownLocation);

                location = lastKnownLocation;

                //Request updated location
                LocationRequest locationRequest = new LocationRequest();
                // Asks for an update every 2 × 60 × 1000 = 120000 ms (two minutes). Updates are
                // never delivered closer together than 5000 ms.
                locationRequest.setInterval(2 * 60 * 1000);
                locationRequest.setFastestInterval(5000);
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
            } else {
                //Should we show explanation first
                boolean noFineRationale = !ActivityCompat.shouldShowRequestPermissionRationale(getHomeActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
                boolean noCoarseRationale = !ActivityCompat.shouldShowRequestPermissionRationale(getHomeActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION);
                // A permission for which no rationale is needed is requested directly. For
                // example, if only fine location still needs a rationale, only the coarse
                // permission is requested. If both need a rationale, both are requested again.
                if (noCoarseRationale && noFineRationale) {
                    //If Android system say OK, then show permission request dialog
                    ActivityCompat.requestPermissions(getHomeActivity(), new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                } else if (noFineRationale) {
                    //Ask for fine location only
                    ActivityCompat.requestPermissions(getHomeActivity(), new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                } else if (noCoarseRationale) {
                    //Ask for coarse location only
                    ActivityCompat.requestPermissions(getHomeActivity(), new String[]{
                            android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                } else {
                    //Denied once before: ask for both again
                    ActivityCompat.requestPermissions(getHomeActivity(), new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Picks the location in this order of preference: the new fix, then MyApp's updated location,
     * then MyApp's last known location. If all three are null, it starts getLocation again. Only a
     * non-null fix is written back to MyApp.
     */
    private void updateLocationVars(Location currentLocation) {
        if (currentLocation == null) {
            if (MyApp.getInstance().getUpdatedLocation() == null) {
                if (MyApp.getInstance().getLastKnownLocation() == null) {
                    getLocation();
                } else {
                    location = MyApp.getInstance().getLastKnownLocation();
                }
            } else {
                location = MyApp.getInstance().getUpdatedLocation();
            }
        } else {  //currentLocation != null
            location = currentLocation;
            MyApp.getInstance().setLastKnownLocation(currentLocation);
            MyApp.getInstance().setUpdatedLocation(currentLocation);
        }
    }

    /**
     * Load the restaurant list into MyApp
     */
    private void getRestaurant() {
        // Requests a single restaurant (limit=1) through the app's shared request queue.
        String url_restaurant = "https://www.foodapp.example/api/v4?limit=1";
        GsonGetRequest<RestaurantResponse> restaurantResponseGsonGetRequest = new GsonGetRequest<RestaurantResponse>(url_restaurant, RestaurantResponse.class,
                new Response.Listener<RestaurantResponse>() {
                    @Override
                    public void onResponse(RestaurantResponse response) {
                        // Stores the list in MyApp without checking it. A response whose list is
                        // missing stores null.
                        MyApp.getInstance().setLocationListFull(response.locationLists);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Test", "onErrorResponse: error load restaurant");
            }
        });
        NetworkManager.getInstance(getActivity()).addRequest(restaurantResponseGsonGetRequest);

    }

    public void getRecommend() {
        String url = "https://www.foodapp.example/api/v4/recommends";
        GsonGetRequest<RecommendResponse> recommendRequest = new GsonGetRequest<>(url, RecommendResponse.class,
                new Response.Listener<RecommendResponse>() {
                    @Override
                    public void onResponse(RecommendResponse response) {
                        try {
                            // A null array leaves both the field and the adapter showing the
                            // previous recommendations.
                            if (response.getRecommends() != null) {
                                recommends = response.getRecommends();
                                recommendAdapter.setRecommends(recommends);
                            }
                        } catch (Exception ex) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        NetworkManager.getInstance(getActivity()).addRequest(recommendRequest);
    }

    /**
     * Builds the coupon query from the location field. For example, lat 11.5 and lon 104.9 give
     * "?limit=6&maplon=104.9&maplat=11.5". A coordinate of exactly 0 is left out of the query.
     */
    public void getLatestCoupon() {
        String url = "https://www.foodapp.example/api/v4/coupon";
        try {
            /*
            With params of cordinate
             */
            url += "?limit=6";
            if (location.getLongitude() != 0) {
                url += "&maplon=" + location.getLongitude();
            }
            if (location.getLatitude() != 0) {
                url += "&maplat=" + location.getLatitude();
            }
            Utils.showLog("url : " + url);
            /*
            Save coordinates for later use
             */
            User.maplat = location.getLatitude();
            User.maplong = location.getLongitude();
        } catch (Exception ex) {

        }
        GsonGetRequest<CouponResponse> couponRequest = new GsonGetRequest<>(url, CouponResponse.class,
                new Response.Listener<CouponResponse>() {
                    @Override
                    public void onResponse(CouponResponse response) {
                        try {
                            // The copy is stored even for an empty response, but the adapter and
                            // MyApp are updated only when at least one coupon came back.
                            filteredCoupons = Utils.cloneList(response.getCoupons());//Apply clone function
                            if (response.getCoupons().size() > 0) {
                                latestCouponAdapter.setCoupon(filteredCoupons);
                                MyApp.getInstance().setCouponResponse(response);
                            }
                        } catch (Exception ex) {

                        }
                    }
                }, error -> {
        });
        NetworkManager.getInstance(getActivity()).addRequest(couponRequest);
    }
}

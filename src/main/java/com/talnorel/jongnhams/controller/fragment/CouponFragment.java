/*
 * Lists coupons fetched page by page from a coupon web service. They are shown as a vertical list,
 * a three-column grid, or as store pins on a Google map with a swipeable pager of stores over it.
 * loadCoupon builds one request from offset, LIMIT, orderBy and any known location. Its answer
 * either replaces filteredCoupons (offset 0) or is appended to it, then feeds whichever adapter or
 * map is showing. Paging, the sort buttons, pull to refresh and onResume all steer that request
 * through the shared offset, hadLoadedAll and isLoadingMore fields, while the map side reads its
 * stores from the response kept in MyApp and matches pager slides, stores and mapMarkers by index.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.talnorel.jongnhams.model.Constants;
import com.talnorel.jongnhams.model.Coupon;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.model.net.CouponLocation;
import com.talnorel.jongnhams.model.net.CouponResponse;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.CouponListAdapter;
import com.talnorel.jongnhams.view.adapter.MapCouponSlidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the three sort buttons and as load-more listener for both coupon
 * adapters.
 */
public class CouponFragment extends HomeActivityFragment implements View.OnClickListener, OnLoadMoreListener {

    @BindView(R.id.btn_back)
    ImageView ibtnBack;
    /**
     * The three sort buttons; at most one carries the active background at a time, and
     * btnLastFilter tracks which.
     */
    TextView btnTopSwipeFilter, btnHighestDiscountFilter, btnNewestFilter;
    ImageView btnToggleView;
    RecyclerView rclCoupon;
    /**
     * Both adapters are handed filteredCoupons, but only the one matching currentViewType is
     * attached to rclCoupon.
     */
    CouponListAdapter couponListAdapter;
    CouponListAdapter couponGridAdapter;
    GridLayoutManager rclGridManager;
    LinearLayoutManager rclListManager;
    View view;
    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tb_search)
    Toolbar toolbar;
    @BindView(R.id.lyt_black_bar)
    LinearLayout lytSortOptionBar;
    /**
     * Backdrop whose colour follows the layout: gray behind the list, white behind the grid.
     */
    View background;
    @BindView(R.id.pgr)
    ProgressBar pgr;
    /**
     * Page size: sent as limit, added to offset for each further page, and any page shorter than
     * this marks the end of the data.
     */
    public final int LIMIT = 15;
    Unbinder unbinder;
    final int LIST_VIEW = 1;
    final int GRID_VIEW = 2;
    /**
     * LIST_VIEW or GRID_VIEW; decides which adapter receives fresh results, and is reset to the
     * list on each resume.
     */
    int currentViewType = LIST_VIEW;
    /**
     * False makes initUI show a back button and hide the sort bar.
     */
    private boolean isFromNavigation = true;
    // UI elements related to Map
    RelativeLayout mapViewWrapper;
    LinearLayout lytLocationOptions;
    AnimatorSet animatorSet;
    /**
     * The map of this fragment's MapView, set once it is ready.
     */
    public GoogleMap googleMap;

    MapCouponSlidePagerAdapter slidePagerAdapter;
    ViewPager viewPagerSlide;
    /**
     * One entry per store in the list last passed to dropPins, null where a store has no
     * coordinates, so a store index is also an index here.
     */
    public ArrayList<Marker> mapMarkers = new ArrayList<>();
    private LatLng currentSlideLatLng;
    private LatLng userLatLon;
    private Location location;
    ImageView ibtnToggleMaplist;
    MapView mapView;
    /**
     * Offset of the next page to request; 0 means a first page whose results replace the current
     * ones.
     */
    int offset = 0;
    String orderBy = CouponOrder.TOP_DISCOUNT;
    /**
     * Set once a page comes back with fewer than LIMIT coupons; onLoadMore does nothing until a
     * reload clears it.
     */
    boolean hadLoadedAll = false;
    /**
     * True while a later page is in flight and a loading row sits at the end of filteredCoupons;
     * blocks further load-more calls.
     */
    boolean isLoadingMore = false;
    private CouponLocation.Location currentSlideRestaurant;
    /**
     * Whether the map or the recycler view is up; decides where a fresh answer is drawn.
     */
    private Constants.ListOrMap listOrMap = Constants.ListOrMap.LIST;
    /**
     * Pager position of the selected store; a marker tap sets it from the matching store before
     * moving the pager.
     */
    private int currentSlideIndex;
    /**
     * Highlighted sort button, or null when none is; starts as the highest-discount button to
     * match the initial TOP_DISCOUNT order.
     */
    TextView btnLastFilter = null;

    // Data models based on filter
    List<Coupon> filteredCoupons = new ArrayList<>();
    /**
     * Stores shown as pins and pager slides, taken from the response kept in MyApp each time the
     * map is shown.
     */
    List<CouponLocation.Location> couponStores = new ArrayList<>();

    public CouponFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_coupon, container, false); // fragment view

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come first: initUI, called at the end, uses ibtnBack, lytSortOptionBar and
        // swipeRefreshLayout, which are only set here.
        unbinder = ButterKnife.bind(this, view);

        // Reads the device location before any request so loadCoupon can add coordinates.
        setLocation();
        background = view.findViewById(R.id.lyt_background);
        btnTopSwipeFilter = view.findViewById(R.id.txt_top_swipe_filter);
        btnHighestDiscountFilter = view.findViewById(R.id.txt_highest_discount_filter);
        btnNewestFilter = view.findViewById(R.id.txt_newest_filter);

        btnTopSwipeFilter.setOnClickListener(this);
        btnHighestDiscountFilter.setOnClickListener(this);
        btnNewestFilter.setOnClickListener(this);


        // Highest discount starts highlighted because orderBy starts as TOP_DISCOUNT.
        btnHighestDiscountFilter.setBackgroundResource(R.drawable.bg_order_by_item_active);
        btnLastFilter = btnHighestDiscountFilter;

        // Setup coupon recycler view with list adapter by default.
        rclCoupon = view.findViewById(R.id.rcl_coupon);
        rclListManager = new LinearLayoutManager(getHomeActivity(), LinearLayoutManager.VERTICAL, false);
        rclCoupon.setLayoutManager(rclListManager);

        // Setup for grid adapter.
        rclGridManager = new GridLayoutManager(getHomeActivity(), 3);


        // Both adapters report reaching the end to onLoadMore; only the list adapter is given the
        // RecyclerView.
        couponListAdapter = new CouponListAdapter(getHomeActivity(), LIST_VIEW, rclCoupon);
        couponListAdapter.setFromPage(2);
        couponListAdapter.setOnLoadMoreListener(this);

        couponGridAdapter = new CouponListAdapter(getHomeActivity(), GRID_VIEW, null);
        couponGridAdapter.setFromPage(2);
        couponGridAdapter.setOnLoadMoreListener(this);

        // Setup toggle view button
        btnToggleView = view.findViewById(R.id.toggle_view);
        btnToggleView.setOnClickListener(clickedView -> toggleView());

        mapViewWrapper = view.findViewById(R.id.lyt_map);
        lytLocationOptions = view.findViewById(R.id.lyt_location_options);

        mapView = view.findViewById(R.id.mapview_category);
        // The MapView's onCreate and onResume are posted to the main thread's queue, so they run
        // after onViewCreated has returned.
        new Handler().post(() -> {
            mapView.onCreate(savedInstanceState);
            mapView.onResume();
        });

        // Init map related buttons if service is disabled
        view.findViewById(R.id.btn_goto_settings).setOnClickListener(clickedView -> {
            // Opens the system details screen for this app, addressed by a package URI built from
            // the app's package name.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getHomeActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        });

        view.findViewById(R.id.btn_use_default_location).setOnClickListener(clickedView -> {
            // Dismisses the location prompt with a transition; userLatLon keeps the default
            // coordinates set in onResume.
            LinearLayout layout = getView().findViewById(R.id.lyt_location_options);
            TransitionManager.beginDelayedTransition(layout, null);
            layout.setVisibility(View.GONE);

        });

        viewPagerSlide = view.findViewById(R.id.view_pager_map);
        slidePagerAdapter = new MapCouponSlidePagerAdapter(getHomeActivity().getSupportFragmentManager());
        // Starts empty; showMap fills it once the map is ready.
        slidePagerAdapter.setCouponStores(new ArrayList<>());
        slidePagerAdapter.setHomeActivity(getHomeActivity());
        if (viewPagerSlide != null) {
            viewPagerSlide.setAdapter(slidePagerAdapter);
            currentSlideIndex = viewPagerSlide.getCurrentItem();

        }
        // Swiping to a slide moves the camera to that slide's store; marker taps reach the camera
        // the same way, by setting the pager item.
        viewPagerSlide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                moveCamera(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ibtnToggleMaplist = view.findViewById(R.id.ibtn_toggle_map_list);

        // Set up switch button
        ibtnToggleMaplist.setImageResource(R.drawable.ic_public);
        ibtnToggleMaplist.setOnClickListener(clickedView -> {


            // Map mode is entered through showMap with its flip animation; going back only hides
            // the map and shows the list again, leaving both adapters as they were.
            if (listOrMap == Constants.ListOrMap.LIST) {
                showMap();

            } else {

                if (mapViewWrapper != null) {
                    mapViewWrapper.setVisibility(View.GONE);
                }

                ibtnToggleMaplist.setImageResource(R.drawable.ic_public);
                mapView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                listOrMap = Constants.ListOrMap.LIST;

            }
        });

        initUI();
    }

    //region ########## onLoadMore ########## //
    @Override
    public void onLoadMore() {
        Utils.showLog("Load more");

        // Nothing happens once the last page has arrived or while a page is pending. Example:
        // after the first page offset is 0; the first call makes it 15, appends the loading row
        // and asks for coupons 15 to 29.
        if (!hadLoadedAll) {
            if (!isLoadingMore) {
                offset += LIMIT;
                isLoadingMore = true;
                // The empty Coupon is the loading row that removeLoading drops when the page
                // arrives or fails; only the list adapter is told of it.
                filteredCoupons.add(new Coupon());
                couponListAdapter.setCoupons(filteredCoupons);
                couponListAdapter.notifyItemInserted(filteredCoupons.size() - 1);
                loadCoupon();

            }

        }

    }
    //endregion

    private void initUI() {

        // When opened from elsewhere than the navigation, the fragment gets a back button that
        // passes to the activity's back handling, and no sort bar.
        if (isFromNavigation != true) {
            ibtnBack.setVisibility(View.VISIBLE);
            ibtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getHomeActivity().onBackPressed();
                }
            });
            lytSortOptionBar.setVisibility(View.GONE);
        } else {
            ibtnBack.setVisibility(View.GONE);
        }

        // Pull to refresh asks again for the first page in the current order and clears the
        // end-of-data mark.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            Utils.showLog("Swipe");
            offset = 0;
            hadLoadedAll = false;
            loadCoupon();
        });

    }

    @Override
    public void onResume() {
        super.onResume();


        // A known last location hides the location prompt; otherwise the app's default coordinates
        // are used and the prompt is shown.
        if (MyApp.getInstance().getLastKnownLocation() != null) {
            lytLocationOptions.setVisibility(View.GONE);
            userLatLon = new LatLng(MyApp.getInstance().getLastKnownLocation().getLatitude(),
                    MyApp.getInstance().getLastKnownLocation().getLongitude());
        } else{
            userLatLon = MyApp.getInstance().getDefaulLatLon();
            displayLocationQuery();
        }

        // First load will show content in recycler view
        listOrMap = Constants.ListOrMap.LIST;
        // Every resume starts over in list mode from the first page with the list layout, whatever
        // was showing before.
        offset = 0;
        hadLoadedAll = false;
        loadCoupon();
        currentViewType = LIST_VIEW;
        btnToggleView.setImageResource(R.drawable.ic_grid);
        setListView();
        // Posted like the first calls in onViewCreated, so it never precedes the MapView's onCreate.
        new Handler().post(() -> mapView.onResume());
    }

    @Override
    public void onPause() {
        super.onPause();
        // The MapView gets the host's lifecycle forwarded by hand: pause, low memory and destroy
        // here, create and resume from onViewCreated and onResume.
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
        mapView.onDestroy();
        // Clears the views bound in onViewCreated; they are null from here on.
        unbinder.unbind();
    }


    //region ########## Request for coupons ########## //
    public void loadCoupon() {
        // A first-page load hides the list behind the progress bar until the answer or the error
        // handler brings it back.
        if (offset == 0) {
            pgr.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            // A load-more request still pending is superseded by this first page.
            isLoadingMore = false;
        }
        // Example: the second page in the default order yields
        // limit=15&offset=15&orderBy=TOP_DISCOUNT, followed by &lat and &long when a location is
        // known.
        String url = "https://www.coupons.example/api/v4/coupon?limit=" + LIMIT
                + "&offset=" + offset + "&orderBy=" + orderBy;

        // Falls back to the last known location when setLocation found none; with neither, no
        // coordinates are sent.
        if (location == null) {
            location = MyApp.getInstance().getLastKnownLocation();
        }

        // An absent location becomes empty strings, which the checks below leave out of the URL.
        String lat = location == null ? "" : location.getLatitude() + "";
        String lon = location == null ? "" : location.getLongitude() + "";

        if (!Utils.isEmpty(lat)) {
            url += "&lat=" + lat;
        }
        if (!Utils.isEmpty(lon)) {
            url += "&long=" + lon;
        }

        Log.d("Test", "loadLatestCoupon: " + url);

        GsonGetRequest<CouponResponse> request = new GsonGetRequest<CouponResponse>(url, CouponResponse.class,
                response -> {

                    try {
                        // The whole answer, stores included, is kept in MyApp; showMap and
                        // moveCamera read the stores from there.
                        MyApp.getInstance().setCouponResponse(response);
                        if (pgr != null) {
                            pgr.setVisibility(View.GONE);
                        }
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        swipeRefreshLayout.setRefreshing(false);

                        // A missing coupon list ends here, after the views are restored but before
                        // any list or map update.
                        if (response.getCoupons() == null) {
                            return;
                        }

                        // Example: with LIMIT 15, a page of 9 coupons marks the end, so onLoadMore
                        // stops asking.
                        if (response.getCoupons().size() < LIMIT) {
                            hadLoadedAll = true;
                        }

                        Log.d("Test", "onResponse: " + response.getCoupons());
                        // offset is read when the answer arrives: 0 replaces the results and
                        // toggles the empty-result view, anything else removes the loading row and
                        // appends the page.
                        if (offset == 0) {
                            filteredCoupons = response.getCoupons();
                            if (response.getCoupons().size() > 0) {
                                MyApp.getInstance().getCouponResponse().setCoupons(response.getCoupons());
                                view.findViewById(R.id.no_result).setVisibility(View.GONE);
                            } else {
                                view.findViewById(R.id.no_result).setVisibility(View.VISIBLE);
                            }
                        } else {
                            removeLoading();
                            filteredCoupons.addAll(response.getCoupons());
                        }

                        // Switch between map and recycler view
                        if (listOrMap == Constants.ListOrMap.MAP) {
                            Utils.showLog("listOrMap == ListOrMap.MAP");
                            showMap(false);
                        } else {
                            if (currentViewType == LIST_VIEW) {
                                couponListAdapter.setCoupons(filteredCoupons);
                            } else {
                                couponGridAdapter.setCoupons(filteredCoupons);
                            }

                        }


                    } catch (Exception e) {

                    }
                },
                error -> {
                    // As on an answer, the list comes back and a failed page is asked for again
                    // at the next load more.
                    if (pgr != null) {
                        pgr.setVisibility(View.GONE);
                    }
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Example: a failed request at offset 30 leaves offset at 15, and onLoadMore
                    // then adds 15 and asks for 30 again.
                    if (isLoadingMore) {
                        offset -= LIMIT;
                        removeLoading();
                    }
                }
        );
        NetworkManager.getInstance(getActivity()).addRequest(request);
    }
    //endregion

    //region ########## Toggle views between list and grid ########## //
    public void toggleView() {
        // The icon shows the layout a tap switches to: the grid icon while the list is up, the
        // list icon while the grid is up.
        if (currentViewType == LIST_VIEW) {
            currentViewType = GRID_VIEW;
            btnToggleView.setImageResource(R.drawable.ic_list_icon);
            setGridView();
        } else {
            currentViewType = LIST_VIEW;
            btnToggleView.setImageResource(R.drawable.ic_grid);
            setListView();
        }
    }
    //endregion

    //region ########## Set view types ########## //
    public void setListView() {
        background.setBackgroundColor(ContextCompat.getColor(getHomeActivity(), R.color.gray));
        // Swaps layout manager and adapter together and hands the adapter the current results, so
        // the switch shows what the other layout was showing.
        rclCoupon.setLayoutManager(rclListManager);
        couponListAdapter.setCoupons(filteredCoupons);
        rclCoupon.setAdapter(couponListAdapter);
    }

    public void setGridView() {
        background.setBackgroundColor(ContextCompat.getColor(getHomeActivity(), R.color.white));
        rclCoupon.setLayoutManager(rclGridManager);
        couponGridAdapter.setCoupons(filteredCoupons);
        rclCoupon.setAdapter(couponGridAdapter);
    }
    //endregion

    public void addLoading() {
        // Replaces the results with a single loading row before a new sort order is fetched; only
        // the list adapter is told.
        filteredCoupons = new ArrayList<>();
        filteredCoupons.add(new Coupon());
        couponListAdapter.setCoupons(filteredCoupons);
        couponListAdapter.notifyItemInserted(filteredCoupons.size() - 1);
    }

    public void removeLoading() {
        // Clears the pending flag and drops the last entry, which is taken to be the loading row;
        // with an empty list only the flag changes.
        isLoadingMore = false;
        if (filteredCoupons.size() > 0) {
            rclCoupon.setVisibility(View.VISIBLE);
            filteredCoupons.remove(filteredCoupons.size() - 1);
            couponListAdapter.setCoupons(filteredCoupons);
            couponListAdapter.notifyItemRemoved(filteredCoupons.size() - 1);
        }
    }

    //region ########## Sort filter for coupons ########## //

    interface CouponOrder {
        /**
         * Values sent as the orderBy query parameter.
         */
        String TOP_SWIPE = "TOP_SWIPE";
        String TOP_DISCOUNT = "TOP_DISCOUNT";
        String NEWEST = "NEWEST";
    }

    /**
     * Each tap restarts at the first page. Example: with highest discount active, tapping it again
     * clears its highlight and leaves no button selected; the null written to orderBy is then
     * replaced by NEWEST below. Tapping newest instead moves the highlight there.
     */
    public void toggleFilter(TextView btn) {
        offset = 0;
        hadLoadedAll = false;
        addLoading();
        if (btnLastFilter == null) {
            btn.setBackgroundResource(R.drawable.bg_order_by_item_active);
            btnLastFilter = btn;
        } else {
            btnLastFilter.setBackgroundResource(R.drawable.bg_order_by_item);
            if (btnLastFilter != btn) {
                btn.setBackgroundResource(R.drawable.bg_order_by_item_active);
                btnLastFilter = btn;
            } else {
                btnLastFilter = null;
                orderBy = null;
            }
        }

        // The highlighted button decides the order, and no highlight falls through to NEWEST.
        if (btnLastFilter == btnTopSwipeFilter) {
            orderBy = CouponOrder.TOP_SWIPE;
        } else if (btnLastFilter == btnHighestDiscountFilter) {
            orderBy = CouponOrder.TOP_DISCOUNT;
        } else {
            orderBy = CouponOrder.NEWEST;
        }
        loadCoupon();
    }
    //endregion

    // ===========================================Map Code==========================================

    public void showMap() {
        showMap(true);
    }

    public void showMap(boolean isAni) {
        // The pager is raised above the map, with extra elevation where the platform supports it,
        // so the store slides stay on top.
        viewPagerSlide.bringToFront();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPagerSlide.setTranslationZ(10f);
        }

        swipeRefreshLayout.setVisibility(View.GONE);

        ibtnToggleMaplist.setImageResource(R.drawable.ic_list);

        // Stores come from the response kept by the last successful loadCoupon, not from the
        // filtered coupons.
        couponStores = MyApp.getInstance().getCouponResponse().getStores();

        if (mapViewWrapper != null) {
            // Make map visible
            mapViewWrapper.setVisibility(View.VISIBLE);
        }
        // If animation switch between map and recycler view. Switching when change filter should not
        // animate
        if (isAni) {
            // A flip still running is cancelled before the next one starts on the same wrapper.
            if (animatorSet != null) {
                animatorSet.cancel();
            }

            animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getHomeActivity(),
                    R.animator.card_flip_right_in);
            animatorSet.setTarget(mapViewWrapper);
            animatorSet.start();

        }

        mapView.invalidate();
        mapView.setVisibility(View.VISIBLE);
        listOrMap = Constants.ListOrMap.MAP;

        try {
            // A failure here is ignored, and getMapAsync is still requested.
            MapsInitializer.initialize(getActivity().getApplicationContext());

        } catch (Exception e) {

        }

        // The callback runs once the map is ready, on every showMap call, and redraws all pins
        // each time.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;

                // For showing a move to my location button
                googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                    @Override
                    public boolean onMyLocationButtonClick() {
                        // Returning false keeps the map's default action of moving to the user's
                        // location.
                        return false;
                    }
                });

                // Enable the my location layer if the permission has been granted.
                if (ActivityCompat.checkSelfPermission(getHomeActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(getHomeActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {

                    // The location layer is enabled only when fine or coarse location permission
                    // has been granted.
                    googleMap.setMyLocationEnabled(true);
                }

                // Add a marker with location
                if (couponStores.size() == 0) {
                    // With no stores in couponStores, pins and pager fall back to the store list
                    // of MyApp's response, passed through Utils.cloneList.
                    dropPins(Utils.cloneList(MyApp.getInstance().getCouponResponse().getStores()));
                    slidePagerAdapter.setCouponStores(
                            Utils.cloneList(MyApp.getInstance().getCouponResponse().getStores()));
                } else {
                    dropPins(couponStores);
                    slidePagerAdapter.setCouponStores(couponStores);
                }

                // Each time the map becomes ready, the pager position is reset to the first
                // store and the camera moves there, if there is one.
                currentSlideIndex = 0;
                if (couponStores.size() > 0) {
                    moveCamera(currentSlideIndex);
                }

                googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        // The tapped pin takes the selected icon, and the store whose coordinates
                        // equal the pin's exactly gives the pager index; with no match the
                        // previous index is kept.
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin_after));

                        for (CouponLocation.Location store : couponStores) {
                            if (store.getMaplat() == marker.getPosition().latitude
                                    && store.getMaplon() == marker.getPosition().longitude) {
                                currentSlideIndex = couponStores.indexOf(store);
                            }
                        }
                        // A change of page fires onPageSelected, which moves the camera and
                        // highlights that store's marker.
                        viewPagerSlide.setCurrentItem(currentSlideIndex, true);

                        // Returning false lets the map centre on the marker and show its info
                        // window as it does by default.
                        return false;
                    }
                });
            }
        });

    }

    public void dropPins(List<CouponLocation.Location> couponStores) {

        // A null list leaves the map and mapMarkers untouched.
        if (couponStores != null) {
            try {
                // Failures, such as a map that is still null before it is ready, are ignored.
                googleMap.clear();
            } catch (Exception e) {

            }

            mapMarkers = new ArrayList<>();

            mapView.invalidate();
            for (CouponLocation.Location store : couponStores) {

                // A store gets a marker, with the unselected icon and its name as title, only when
                // both coordinates are non-zero; 0.0 in either counts as no location.
                BitmapDescriptor pinIcon = BitmapDescriptorFactory
                        .fromResource(R.drawable.ic_store_pin_before);
                // Check if does not have any latitude or longitude
                if (store.getMaplat() != 0.0 && store.getMaplon() != 0.0) {
                    Log.d("Test", "dropPins: lat:" + store.getMaplat());
                    MarkerOptions options = new MarkerOptions()
                            .position(new LatLng(store.getMaplat(), store.getMaplon()))
                            .title(store.getName())
                            .icon(pinIcon);

                    try {
                        // A marker that fails to add is logged and gets no entry in mapMarkers.
                        Marker marker = googleMap.addMarker(options);
                        mapMarkers.add(marker);
                    } catch (Exception e) {

                        Log.d("Test", "dropPins: no drop" + e.getMessage());
                    }

                } else {
                    // No pin, but the place is kept so markers stay at their stores' indices.
                    mapMarkers.add(null);
                }
            }
        }
    }

    /**
     * Picks the store at index from MyApp's response when there are no filtered coupons, otherwise
     * from couponStores, then centres the camera on it at zoom 16 and marks its pin as selected.
     */
    public void moveCamera(int index) {
        if (filteredCoupons.size() == 0) {
            currentSlideRestaurant = Utils.cloneList(MyApp.getInstance().getCouponResponse().getStores())
                    .get(index);
        } else {
            currentSlideRestaurant = couponStores.get(index);
        }

        this.currentSlideLatLng = new LatLng(currentSlideRestaurant.getMaplat(),
                currentSlideRestaurant.getMaplon());


        try {
            CameraPosition cameraPosition = new CameraPosition.Builder().target(currentSlideLatLng).zoom(16).build();

            // Animation failures, such as a map not yet ready, are ignored; the marker is still
            // updated below.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        } catch (Exception e) {

        }
        // The index must be valid for mapMarkers as well as the store list, because the pager
        // slide, the store and the marker are matched by position. A store without coordinates
        // has no marker.
        if (mapMarkers.get(index) != null) {
            mapMarkers.get(index).setIcon(
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin_after));
            mapMarkers.get(index).showInfoWindow();
        }

    }


    /**
     * An updated location wins over the last known one; with neither, location and userLatLon keep
     * their values.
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

    public void displayLocationQuery() {
        lytLocationOptions.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View view) {
        // Each sort button passes its own field to toggleFilter, where highlights are compared by
        // identity.
        switch (view.getId()) {
            case R.id.txt_top_swipe_filter:
                toggleFilter(btnTopSwipeFilter);
                break;

            case R.id.txt_highest_discount_filter:
                toggleFilter(btnHighestDiscountFilter);
                break;

            case R.id.txt_newest_filter:
                toggleFilter(btnNewestFilter);
                break;
        }

    }

    //region ########## Getters and Setters ########## //
    public boolean isFromNavigation() {
        return isFromNavigation;
    }

    /**
     * Takes effect only if called before the view is created, since initUI reads it from
     * onViewCreated.
     */
    public void setFromNavigation(boolean fromNavigation) {
        isFromNavigation = fromNavigation;
    }
    //endregion
}

/*
 * Searches restaurants on a server and shows them either as a paged list or as map pins paired
 * with a swipeable pager of cards. Typing in the search box sends a keyword suggestion request and
 * matches up to three small areas locally. Pressing search, choosing an area, tapping "see all" or
 * confirming a filter runs loadFromServer, which builds a query from the keyword, location, filter
 * IDs and sort fields. A response at offset 0 replaces the results; later offsets append pages
 * requested by scrolling the list or by reaching the last loaded slide in the pager. Filter
 * choices are mirrored on the MyApp singleton and copied back into this fragment's ID fields when
 * the filter sheet is confirmed.
 */
package com.talnorel.jongnhams.controller.fragment;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talnorel.jongnhams.R;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.Constants;
import com.talnorel.jongnhams.model.HomeActivityFragment;
import com.talnorel.jongnhams.model.MyApp;
import com.talnorel.jongnhams.model.User;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.model.home.TypeOfFood;
import com.talnorel.jongnhams.model.interf.OnLoadMoreListener;
import com.talnorel.jongnhams.model.net.GsonGetRequest;
import com.talnorel.jongnhams.model.net.NetworkManager;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.model.restuarant.RestaurantResponse;
import com.talnorel.jongnhams.model.restuarant.SearchKeyword;
import com.talnorel.jongnhams.model.restuarant.SearchKeywordResponse;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.AreaFilterAdapter;
import com.talnorel.jongnhams.view.adapter.FoodTypeFilterAdapter;
import com.talnorel.jongnhams.view.adapter.MapSlidePagerAdapter;
import com.talnorel.jongnhams.view.adapter.SearchAdapter;
import com.talnorel.jongnhams.view.adapter.SearchLocationAdapter;
import com.talnorel.jongnhams.view.adapter.SearchTypingAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * onLoadMore is registered on searchAdapter in initSearch, so list scrolling drives paging; both
 * list paging and map paging share offset and isLoadingMore.
 */
public class SearchFragment extends HomeActivityFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.lyt_placeholder)
    LinearLayout lytPlaceholder;
    @BindView(R.id.txt_view_filter)
    TextView txtOrderByView;
    @BindView(R.id.txt_result_count)
    TextView txtResultCount;
    View view;
    /**
     * Assigned in the getMapAsync callback of showMap and used by dropPins and moveCamera, which
     * wrap their map calls in try blocks so calls made before the map is ready do not throw. Being
     * static, it is shared by every instance of this fragment.
     */
    public static GoogleMap googleMap;
    /**
     * Page size: sent as the limit parameter, added to offset for each further page, and a
     * response with fewer items than this marks hadLoadedAll.
     */
    public final int LIMIT = 15;
    @BindView(R.id.rcl_restaurant_search)
    RecyclerView rclSearchList;
    @BindView(R.id.etxt_searchbox_search)
    AutoCompleteTextView editTextSearch;
    @BindView(R.id.rcl_location)
    RecyclerView rclSearchLocation;
    // map stuff
    MapView mapView;
    /**
     * 0 means no big area is chosen and the bigArea parameter is left out; a location suggestion
     * whose parent ID is 0 also sets it.
     */
    public int selectedBigAreaID;
    ViewPager viewPagerSlide;
    MapSlidePagerAdapter slidePagerAdapter;
    RelativeLayout mapViewWrapper;
    // end of map stuff
    @BindView(R.id.rcl_keyword)
    RecyclerView rclSearchKeyword;
    @BindView(R.id.txt_see_all)
    TextView txtSeeAll;
    private SearchAdapter searchAdapter;
    @BindView(R.id.cancel_typing)
    ImageView btnCancelTyping;
    /**
     * Kept in the same order as the restaurants passed to dropPins, so moveCamera can pick the
     * marker of slide N by index N. dropPins replaces it with a new list each time.
     */
    public static ArrayList<Marker> mapMarkers = new ArrayList<>();
    @BindView(R.id.txt_no_location)
    TextView txtNoLocationMatched;
    @BindView(R.id.pgr_load_more)
    AVLoadingIndicatorView loadingTyping;
    @BindView(R.id.txt_no_result_typing)
    TextView txtNoResultTyping;
    /**
     * While typing, holds at most three small areas whose name contains the keyword; initData
     * starts it with all small areas.
     */
    private List<Area> matchingAreas = new ArrayList<>();
    private SearchTypingAdapter searchTypingAdapter;
    private SearchLocationAdapter searchLocationAdapter;
    /**
     * Which result view is showing; each response and toggleRecyclerView use it to decide whether
     * to redraw the list or the map.
     */
    private Constants.ListOrMap listOrMap = Constants.ListOrMap.LIST;
    /**
     * When true, loadFromServer appends a fixed distance of 2 to each request; set through
     * setShouldFilterByDistance.
     */
    boolean shouldFilterByDistance = false;
    private Location location;
    private int currentSlideIndex;
    /**
     * Offset of the page the map pager last requested. The pager fires its next load-more at slide
     * lastMapLoadMoreOffset + LIMIT - 1; a first-page response resets it to 0 and a failed map
     * page rolls it back by LIMIT.
     */
    int lastMapLoadMoreOffset;
    private Restaurant currentSlideRestaurant;
    /**
     * When false, initUI focuses the search box and opens the keyboard instead of showing the
     * placeholder, and initData skips its first load.
     */
    boolean shouldShowResult = true;
    @BindView(R.id.lyt_filter)
    LinearLayout lytFilterBar;
    @BindView(R.id.ibtn_toggle_map_list)
    ImageButton ibtnToggleMaplist;
    @BindView(R.id.lyt_search_typing)
    View lytSearchTyping;
    RecyclerView rclBigTypeOfFood, rclSmallTypeOfFood, rclBigArea, rclSmallArea;
    /**
     * The list searchAdapter shows. During a load-more it ends with an empty Restaurant used as a
     * loading row, which the response or error handler removes by its null name.
     */
    List<Restaurant> restaurantsResultList = new ArrayList<>();
    List<SearchKeyword> searchKeywordList = new ArrayList<>();
    private FoodTypeFilterAdapter bigTypeAdapter, smallTypeAdapter;
    private AreaFilterAdapter bigAreaAdapter, smallAreaAdapter;
    LinearLayout lytLocationOptions;
    @BindView(R.id.lyt_no_result_search)
    FrameLayout lytNoResult;
    @BindView(R.id.lyt_no_internet)
    FrameLayout lytNoInternet;
    private int limit = 0;
    /**
     * Index of the first restaurant to request; 0 means a fresh search whose response replaces the
     * results instead of appending.
     */
    private int offset = 0;
    private Dialog filterDialog;
    private TextView btnOpenNow;
    private LatLng userLatLon;
    /**
     * keyword mirrors the search box text on each change and is cleared when a location suggestion
     * is picked; lat and lon are rebuilt as strings on each loadFromServer call.
     */
    private String keyword, lat, lon;
    private int selectedBigTypeID, selectedSmallTypeID;
    public int selectedSmallAreaID;
    private double distance;
    /**
     * The sort chip currently highlighted; null when no chip is active, which in recommend mode
     * means sorting by distance.
     */
    TextView lastOrderBy;
    private String orderByPrice;
    private String orderByReview;
    private String orderByRating;
    private String orderByView;
    /**
     * Starts as "ASC", so requests sort by distance until a sort chip is tapped; each chip handler
     * sets it to null.
     */
    private String orderByDistance = "ASC";
    private boolean isOpenNowSelected = false;
    /**
     * Read from the "recommend_type" argument. When set, onLoadMore does nothing, chip taps sort
     * the loaded list locally, and responses are stored in MyApp instead of showing a result
     * count.
     */
    private String recommendType;
    /**
     * Pins and pager slides are built from this list; after each successful non-empty response it
     * refers to the same list object as restaurantsResultList.
     */
    private List<Restaurant> restaurantsForMap = new ArrayList<>();
    GsonGetRequest<SearchKeywordResponse> searchKeywordRequest;
    GsonGetRequest<RestaurantResponse> restaurantRequest;
    private LatLng currentSlideLatLng;
    boolean isSearchBoxFocused;
    /**
     * Set when a page comes back shorter than LIMIT; onLoadMore then stops requesting further
     * pages.
     */
    private boolean hadLoadedAll = false;
    /**
     * Guards against overlapping page requests from both the list and the map pager; cleared by
     * the response and error handlers.
     */
    private boolean isLoadingMore = false;
    Unbinder unbinder;
    AnimatorSet animatorSet;
    private static boolean isLoadedSome = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        // Binding must come before initUI, which reads the bound views such as rclSearchKeyword,
        // editTextSearch and lytPlaceholder.
        unbinder = ButterKnife.bind(this, view);
        // Seeds location and userLatLon from MyApp before the first request, so loadFromServer can
        // add lat and long parameters.
        setLocation();
        isLoadedSome = false;
        initUI(savedInstanceState);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Answers still in flight would reach the views that unbind clears, so they are cancelled.
        if (restaurantRequest != null) restaurantRequest.cancel();
        if (searchKeywordRequest != null) searchKeywordRequest.cancel();
        // After unbind the bound view fields are null; clearParams, called next, checks
        // lytNoResult, rclSearchList and txtResultCount for null for this reason.
        unbinder.unbind();
        mapView.onDestroy();
        // Resets the filter IDs here and on MyApp so a later search does not inherit this screen's
        // filters.
        clearParams();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Forwards the lifecycle to mapView, refreshes the no-internet overlay and sets userLatLon,
     * which showMap uses as the first camera target: the last known location if MyApp has one,
     * which also hides the location options panel, otherwise MyApp's default point.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        checkInternet();// check if have internet or not.
        // if lyt_no_internet was clicked, we reload.
        lytNoInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        if (MyApp.getInstance().getLastKnownLocation() != null) {
            lytLocationOptions.setVisibility(View.GONE);
            userLatLon = new LatLng(MyApp.getInstance().getLastKnownLocation().getLatitude(),
                    MyApp.getInstance().getLastKnownLocation().getLongitude());
            mapView.invalidate();
        } else {

            userLatLon = MyApp.getInstance().getDefaulLatLon();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * Wires the back button and the list/map toggle, then starts the first load through initData,
     * which needs searchAdapter that onCreateView has already created.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // back
        view.findViewById(R.id.ibtn_back_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first because the activity's back handling may remove
                // this fragment while the search box still has focus.
                hideKeyboard();
                getHomeActivity().onBackPressed();
            }
        });
        initData();
        ibtnToggleMaplist.setImageResource(R.drawable.ic_public);


        ibtnToggleMaplist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listOrMap == Constants.ListOrMap.LIST) {
                    // List mode switches to the map starting at slide 0 with the flip animation.
                    SearchFragment.this.showMap(0, true);
                } else {

                    if (mapViewWrapper != null) {
                        mapViewWrapper.setVisibility(View.GONE);
                    }
                    ibtnToggleMaplist.setImageResource(R.drawable.ic_public);
                    mapView.setVisibility(View.GONE);
                    rclSearchList.setVisibility(View.VISIBLE);
                    // Rebinds the adapter to the current results, since pages loaded while the map
                    // was showing were appended to restaurantsResultList.
                    searchAdapter.setRestaurants(restaurantsResultList);
                    listOrMap = Constants.ListOrMap.LIST;
                }

            }
        });
    }


    /**
     * Opens this app's details screen in system settings through an
     * ACTION_APPLICATION_DETAILS_SETTINGS intent built from the package name.
     */
    @OnClick(R.id.btn_goto_settings)
    public void gotoSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getHomeActivity().getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Only hides the location options panel with a transition; userLatLon already holds MyApp's
     * default point set in onResume when there is no known location.
     */
    @OnClick(R.id.btn_use_default_location)
    public void useDefaultLocation() {
        LinearLayout linearLayout = getView().findViewById(R.id.lyt_location_options);
        TransitionManager.beginDelayedTransition(linearLayout, null);
        linearLayout.setVisibility(View.GONE);

    }


    @OnClick(R.id.lyt_filter_btn)
    public void openFilterDialog(View v) {
        openFilterDialog();
    }


    /**
     * Toggles the rating sort between "DESC" and off and clears the other chip sorts, then
     * orderRestaurant moves the highlight and reloads. First tap: orderByRating "DESC"; second tap
     * on the same chip: null, and the chip is unhighlighted.
     */
    @OnClick(R.id.txt_rating_filter)
    public void orderByRanking(TextView v) {
        orderByPrice = null;
        orderByDistance = null;
        orderByView = null;
        orderByRating = orderByRating == null ? "DESC" : null;
        orderRestaurant(v);
    }

    /**
     * Same toggle as orderByRanking for the view count, using "DESC".
     */
    @OnClick(R.id.txt_view_filter)
    public void orderByView(TextView v) {
        orderByPrice = null;
        orderByDistance = null;
        orderByRating = null;
        orderByView = orderByView == null ? "DESC" : null;
        orderRestaurant(v);
    }

    /**
     * Same toggle for price, but ascending: first tap sets orderByPrice to "ASC", a second tap
     * clears it.
     */
    @OnClick(R.id.txt_price_filter)
    public void orderByPrice(TextView v) {
        orderByDistance = null;
        orderByView = null;
        orderByRating = null;
        orderByPrice = orderByPrice == null ? "ASC" : null;
        orderRestaurant(v);
    }

    /**
     * Resets the four sort fields the chip handlers toggle; orderByReview is left unchanged.
     */
    private void clearOrderParams() {
        orderByPrice = null;
        orderByDistance = null;
        orderByView = null;
        orderByRating = null;
    }

    private void checkInternet() {
        // Shows the no-internet overlay when there is no active network or it is neither connected
        // nor connecting; the service is taken from HomeActivity's static context.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                HomeActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (isConnected) lytNoInternet.setVisibility(View.GONE);
        else lytNoInternet.setVisibility(View.VISIBLE);

    }

    /**
     * Sorts the given list in place with a comparator from Restaurant and returns that same list.
     * A null chip sorts by distance; any chip other than rating and view falls through to price.
     */
    private List<Restaurant> orderLocalRecommend(List<Restaurant> restaurantList, TextView orderBy) {

        if (orderBy == null) { // just set by distance
            Collections.sort(restaurantList, Restaurant.compareDistance());
            return restaurantList;
        }

        // else, depending on the sort type, we sort the list

        if (orderBy.getId() == R.id.txt_rating_filter) { // by ratign
            Collections.sort(restaurantList, Restaurant.compareRanking());
        } else if (orderBy.getId() == R.id.txt_view_filter) { // by view
            Collections.sort(restaurantList, Restaurant.compareView());
        } else {//by price
            Collections.sort(restaurantList, Restaurant.comparePrice());

        }

        return restaurantList;
    }

    // order from server.
    private void orderRestaurant(TextView orderBy) {

        // Offset 0 makes the response replace the list rather than append to it.
        offset = 0;

        if (lastOrderBy != null) { // if some order by already set.
            Utils.showLog("lastOrderBy != null : " + lastOrderBy.getText().toString());
            lastOrderBy.setBackgroundResource(R.drawable.bg_order_by_item);
            if (lastOrderBy.getId() == orderBy.getId()) { // remove order by
                lastOrderBy = null;
            } else { // setup a new one
                lastOrderBy = orderBy;
                lastOrderBy.setBackgroundResource(R.drawable.bg_order_by_item_active);
            }
            // In recommend mode the list is sorted locally by the new chip (a re-tap: by
            // distance) and the server is skipped.
            if (!Utils.isEmpty(recommendType)) {
                restaurantsForMap = restaurantsResultList = orderLocalRecommend(restaurantsResultList, lastOrderBy);
                searchAdapter.setRestaurants(restaurantsResultList);
                return;
            }
        } else { // otherwise, no order by set, set the new order by
            lastOrderBy = orderBy;
            lastOrderBy.setBackgroundResource(R.drawable.bg_order_by_item_active);
            Utils.showLog("lastOrderBy == null : " + lastOrderBy.getText().toString());

            if (!Utils.isEmpty(recommendType)) {
                restaurantsForMap = restaurantsResultList = orderLocalRecommend(restaurantsResultList, orderBy);
                searchAdapter.setRestaurants(restaurantsResultList);

                // In recommend mode the server is skipped only when MyApp already holds a
                // recommend list from an earlier response; on the first call, as from initData's
                // "Most-view" branch, the list is still empty, so the request goes ahead.
                if (MyApp.getInstance().getOriginalRecommentList() != null) return;
            }
        }

        if (lastOrderBy != null) {
            Utils.showLog("Order by : " + lastOrderBy.getText().toString());
        }
        loadFromServer();
    }


    @Override
    public void onLoadMore() {

        if (hadLoadedAll || recommendType != null) {
            return;
        }

        if (!isLoadingMore) {
            offset = offset + LIMIT;
            isLoadingMore = true;
            restaurantsResultList.add(new Restaurant());
            searchAdapter.setRestaurants(restaurantsResultList);
            searchAdapter.notifyItemInserted(restaurantsResultList.size() - 1);
            loadFromServer();
        }

        Utils.showLog("on loadmore in search fragment");


    }

    /**
     * Initialize UI for Search Fragment
     *
     * @param savedInstanceState bundle if have
     */
    private void initUI(Bundle savedInstanceState) {
        initSearch();
        lytPlaceholder.setVisibility(shouldShowResult ? View.VISIBLE : View.GONE);
        // When results are not to be shown, the screen opens in typing mode with a forced soft
        // keyboard; a failure to get the input service is ignored.
        if (!shouldShowResult) { // if not show result, means shouldShowResult == false

            editTextSearch.requestFocus();
            loadingTyping.setVisibility(View.VISIBLE);
            lytFilterBar.setVisibility(View.GONE);

            InputMethodManager imm = null;
            try {
                imm = (InputMethodManager) getHomeActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } catch (Exception e) {

            }
        }
        // The map view is prepared last, after the list adapters exist, since initSliderPager
        // reads restaurantsForMap.
        initMapsView(savedInstanceState);

    }

    private void initSearch() {

        // The typing adapter is created here but attached to rclSearchKeyword only later, in
        // setupSearchTyping.
        searchTypingAdapter = new SearchTypingAdapter(rclSearchList);

        // result list
        LinearLayoutManager llm = new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false);
        rclSearchList = view.findViewById(R.id.rcl_restaurant_search);
        rclSearchList.setItemViewCacheSize(40);
        rclSearchList.setLayoutManager(llm);
        rclSearchKeyword.setItemViewCacheSize(40);
        rclSearchList.setHasFixedSize(true);
        // searchAdapter starts on restaurantsResultList and calls back onLoadMore on this fragment
        // when the list needs another page.
        searchAdapter = new SearchAdapter(rclSearchList);
        searchAdapter.setRestaurants(restaurantsResultList);
        rclSearchList.setAdapter(searchAdapter);
        searchAdapter.setOnLoadMoreListener(this);

        // Clearing the text runs onTextChanged with an empty keyword, which switches back to
        // result mode; the list is then shown and the cancel button and no-result layout hidden.
        btnCancelTyping.setOnClickListener(v -> {
            try {
                editTextSearch.setText("");
            } catch (Exception ex) {
            }
            rclSearchList.setVisibility(View.VISIBLE);
            btnCancelTyping.setVisibility(View.GONE);
            getView().findViewById(R.id.lyt_no_result_search).setVisibility(View.GONE);
        });
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each non-empty change resets the filters and offset, requests keyword
                // suggestions, and rebuilds matchingAreas with at most three small areas whose
                // name contains the keyword, compared in lower case. An area whose name check
                // throws is skipped.
                keyword = editTextSearch.getText().toString();
                btnCancelTyping.setVisibility(Utils.isEmpty(keyword) ? View.GONE : View.VISIBLE);

                checkInternet();// check if have internet or not.

                if (!Utils.isEmpty(keyword)) {
                    // Typing starts a new search, so any filter chosen earlier, in the fragment
                    // and in MyApp, is cleared before the keyword request.
                    clearParams();
                    offset = 0;
                    txtResultCount.setVisibility(View.GONE);
                    loadingTyping.setVisibility(View.VISIBLE);
                    searchByKeyword(keyword);
                    txtSeeAll.setVisibility(View.VISIBLE);
                    // A new ArrayList is needed here because initData may have set matchingAreas
                    // to a fixed-size Arrays.asList view, which does not support add.
                    matchingAreas = new ArrayList<>();
                    for (Area area : Utils.getAllSmallAreas()) {
                        try {
                            String areaName = area.getName().toLowerCase();
                            if (areaName.contains(keyword.toLowerCase())) {
                                matchingAreas.add(area);
                            } else {
                                continue;
                            }
                            if (matchingAreas.size() == 3) {
                                break;
                            }
                        } catch (Exception ex) {

                        }

                    }

                    toggleRecyclerView(Constants.TypingOrResult.TYPING, restaurantsResultList);
                } else {
                    txtSeeAll.setVisibility(View.GONE);
                    try {
                        // Empty text returns to the result view with the list already loaded; no
                        // request is made.
                        toggleRecyclerView(Constants.TypingOrResult.RESULT, restaurantsResultList);
                        txtResultCount.setVisibility(View.GONE);
                    } catch (Exception ex) {

                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        editTextSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                isSearchBoxFocused = true;

            } else {
                isSearchBoxFocused = false;
            }
        });

        // The keyboard search action with empty text shows a prompt dialog; otherwise it switches
        // to the result view and loads the keyword from the offset onTextChanged reset to 0.
        // Returning true consumes the action so the keyboard does not handle it again.
        editTextSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                if (Utils.isEmpty(editTextSearch.getText().toString())) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(getHomeActivity());
                    alert.setMessage(R.string.prompt_search_keyword);

                    alert.setNegativeButton(getHomeActivity().getString(R.string.ok), (dialogInterface, i) -> {

                        dialogInterface.dismiss();
                    });
                    alert.create().show();
                } else {

                    // load keyword from editText.
                    toggleRecyclerView(Constants.TypingOrResult.RESULT, restaurantsResultList);
                    lytPlaceholder.setVisibility(View.VISIBLE);
                    txtNoResultTyping.setVisibility(View.GONE);
                    loadFromServer();
                }

                hideKeyboard();

                return true;
            }
            return false;
        });

    }

    /**
     * The MapView must receive onCreate with the saved state before use, and onResume is forwarded
     * at once so the map can render before the fragment's own onResume.
     */
    private void initMapsView(Bundle savedInstanceState) {
        // maps
        mapViewWrapper = view.findViewById(R.id.lyt_map);
        lytLocationOptions = view.findViewById(R.id.lyt_location_options);
        mapView = view.findViewById(R.id.mapview_category);
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // endof maps
        initSliderPager(0);
    }

    /**
     * initialize view page pager for Maps
     *
     * @param position the position of the current page
     */
    private void initSliderPager(int position) {
        viewPagerSlide = view.findViewById(R.id.view_pager_map);
        slidePagerAdapter = new MapSlidePagerAdapter(getHomeActivity().getSupportFragmentManager());
        slidePagerAdapter.setActivity(getHomeActivity());
        slidePagerAdapter.setRestaurants(restaurantsForMap);
        viewPagerSlide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (position == 0) {
                    return;
                }

                // Map load-more fires at the last slide of the page loaded last (position
                // lastMapLoadMoreOffset + LIMIT - 1). It is skipped while another load is running.
                // For example, with lastMapLoadMoreOffset 0 it fires at position 14, the offset
                // moves by LIMIT to 15, and the next trigger is at position 29.
                if (!isLoadingMore && lastMapLoadMoreOffset == (position - (LIMIT - 1))) {
                    Utils.showLog("lets load more");
                    offset = offset + LIMIT;
                    lastMapLoadMoreOffset = offset;
                    isLoadingMore = true;
                    loadFromServer();
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Each selected slide centres the camera on its restaurant and highlights its pin.
                moveCamera(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPagerSlide.setAdapter(slidePagerAdapter);
        viewPagerSlide.setCurrentItem(position);

    }

    /**
     * Reads the fragment arguments into search state, then starts the first load. "Most-view" sets
     * a descending view sort and returns after orderRestaurant has started its own load;
     * "Top-Review" sets a descending review sort. Without a recommend type, four serializable
     * filter objects are read, their IDs become 0 when absent, and the same objects are stored on
     * MyApp.
     */
    private void initData() {
        lytSearchTyping.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (Utils.getAllSmallAreas() != null)
            matchingAreas = Arrays.asList(Utils.getAllSmallAreas());
        if (bundle != null) {
            recommendType = bundle.getString("recommend_type");
            if (recommendType != null) {
                if (recommendType.equals("Most-view")) {
                    orderByView = "DESC";
                    orderRestaurant(txtOrderByView);
                    return;
                }

                if (recommendType.equals("Top-Review")) {
                    orderByReview = "DESC";
                }
            } else {
                TypeOfFood typeOfFood = (TypeOfFood) bundle.getSerializable("bigType");
                TypeOfFood smallTypeOfFood = (TypeOfFood) bundle.getSerializable("smallType");
                Area bigArea = (Area) bundle.getSerializable("bigArea");
                Area smallArea = (Area) bundle.getSerializable("smallArea");
                this.selectedBigTypeID = typeOfFood == null ? 0 : typeOfFood.getId();
                this.selectedSmallTypeID = smallTypeOfFood == null ? 0 : smallTypeOfFood.getId();
                this.selectedBigAreaID = bigArea == null ? 0 : bigArea.getId();
                this.selectedSmallAreaID = smallArea == null ? 0 : smallArea.getId();
                MyApp.getInstance().setSelectedBigArea(bigArea);
                MyApp.getInstance().setSelectedSmallArea(smallArea);
                MyApp.getInstance().setSelectedBigType(typeOfFood);
                MyApp.getInstance().setSelectedSmallType(smallTypeOfFood);
            }
        } else {
            // Without arguments, the placeholder is hidden and the list already held is shown
            // again.
            view.findViewById(R.id.lyt_placeholder).setVisibility(View.GONE);// not show placeholder.
            searchAdapter.setRestaurants(restaurantsResultList);
            currentSlideIndex = 0;
        }
        if (shouldShowResult) {
            loadFromServer();
        }
    }

    /**
     * Copies the filter sheet's temporary choices into MyApp's live ones, reads the IDs back (0
     * for none) and reloads from the first page before closing the sheet.
     */
    public void onFilterOk() {

        offset = 0;
        MyApp.getInstance().copyFromTempFilter();

        selectedBigTypeID = MyApp.getInstance().getSelectedBigType() == null ? 0 : MyApp.getInstance().getSelectedBigType().getId();
        // mean no big type was selected
        selectedBigAreaID = MyApp.getInstance().getSelectedBigArea() == null ? 0 : MyApp.getInstance().getSelectedBigArea().getId();
        selectedSmallTypeID = MyApp.getInstance().getSelectedSmallType() == null ? 0 : MyApp.getInstance().getSelectedSmallType().getId();
        selectedSmallAreaID = MyApp.getInstance().getSelectedSmallArea() == null ? 0 : MyApp.getInstance().getSelectedSmallArea().getId();
        isOpenNowSelected = MyApp.getInstance().isOpenNowSelected();
        loadFromServer();
        lytNoResult.setVisibility(View.GONE);
        filterDialog.dismiss();

    }

    /**
     * Clears the filters in this fragment and in MyApp and reloads; in map mode the map is redrawn
     * from slide 0 with the restaurants held now, and the response redraws it again.
     */
    public void onFilterReset() {

        view.findViewById(R.id.lyt_no_result_search).setVisibility(View.GONE);
        clearParams();
        // Restarts from the first page so the unfiltered results replace the list.
        offset = 0;
        loadFromServer();
        currentSlideIndex = 0;
        if (listOrMap == Constants.ListOrMap.MAP) {
            showMap(0, true);
        }

        filterDialog.dismiss();
    }

    /**
     * Switches to map mode: hides the list, puts the pager above the typing panel (by z
     * translation on Lollipop and later), rebuilds the pager at currentSlideIndex and, when asked,
     * plays a flip animation after cancelling any still running. The map work happens in
     * getMapAsync once the map is ready.
     */
    public void showMap(int slideIndex, boolean shouldAnimate) {

        rclSearchList.setVisibility(View.GONE);
        viewPagerSlide.setVisibility(View.VISIBLE);
        viewPagerSlide.bringToFront();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lytSearchTyping.setTranslationZ(0);
            viewPagerSlide.setTranslationZ(10);
        }
        initSliderPager(currentSlideIndex);
        ibtnToggleMaplist.setImageResource(R.drawable.ic_list); // by changing, we going to show map
        mapViewWrapper.setVisibility(View.VISIBLE);
        if (shouldAnimate) {
            if (animatorSet != null) animatorSet.cancel();
            animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getHomeActivity(), R.animator.card_flip_right_in);
            animatorSet.setTarget(mapViewWrapper);
            animatorSet.start();
        }
        mapView.invalidate();
        mapView.setVisibility(View.VISIBLE);
        listOrMap = Constants.ListOrMap.MAP;
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {

        }
        mapView.getMapAsync(googleMap -> {
            SearchFragment.googleMap = googleMap;
            googleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    return false;
                }
            });
            // Without fine or coarse location permission the callback returns here, so no pins are
            // dropped and the slide index is not applied.
            if (ActivityCompat.checkSelfPermission(getHomeActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getHomeActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            googleMap.setMyLocationEnabled(true);
            try {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(userLatLon) // Sets the center of the map to the user
                        .zoom(16)                   // Sets the zoom
                        .build();
                // The camera first goes to userLatLon at zoom 16; moveCamera below then moves it
                // to the selected restaurant when the list is not empty.
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            } catch (Exception exx) {
            }
            // An empty or null list is replaced by a new empty list, so restaurantsForMap no
            // longer shares its object with restaurantsResultList until the next non-empty
            // response.
            if (restaurantsForMap == null || restaurantsForMap.size() < 1) {
                restaurantsForMap = new ArrayList<>();
            }
            dropPins(restaurantsForMap);
            currentSlideIndex = slideIndex;
            viewPagerSlide.setCurrentItem(currentSlideIndex);
            moveCamera(currentSlideIndex);
            slidePagerAdapter.setRestaurants(restaurantsForMap);


            // A tapped pin is mapped back to its slide by an exact coordinate match; with
            // duplicate coordinates the last matching restaurant wins. Returning false keeps the
            // map's default marker behaviour.
            googleMap.setOnMarkerClickListener(marker -> {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin_after));
                for (Restaurant restaurant : restaurantsForMap) {
                    if (restaurant.getMapLatitude() == marker.getPosition().latitude && restaurant.getMapLongitude() == marker.getPosition().longitude) {
                        currentSlideIndex = restaurantsForMap.indexOf(restaurant);
                    }
                }
                viewPagerSlide.setCurrentItem(currentSlideIndex, true);
                return false;
            });
        });
    }

    /**
     * Clears the map and adds one pin per restaurant in list order, each with the "before" icon;
     * moveCamera later switches the selected one to the "after" icon. A null list leaves the map
     * untouched.
     */
    public void dropPins(List<Restaurant> restaurantList) {


        if (restaurantList == null) {
            return;
        }
        try {
            googleMap.clear();
        } catch (Exception ex) {

        }

        mapMarkers = new ArrayList<>();
        mapView.invalidate();
        for (Restaurant restaurant : restaurantList) {
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin_before);
            MarkerOptions markerOption = new MarkerOptions()
                    .position(new LatLng(restaurant.getMapLatitude(), restaurant.getMapLongitude()))
                    .title(restaurant.getName()).icon(icon);
            try {
                mapMarkers.add(googleMap.addMarker(markerOption));
            } catch (Exception ex) {

            }

        }
    }

    /**
     * Centres the camera at zoom 16 on the restaurant at this pager position and highlights its
     * pin. The position must be within restaurantsForMap; camera and marker failures, such as a
     * map not yet ready, are ignored.
     */
    public void moveCamera(int position) {

        if (restaurantsForMap != null && restaurantsForMap.size() > 0) {
            currentSlideRestaurant = restaurantsForMap.get(position);
            currentSlideLatLng = new LatLng(currentSlideRestaurant.getMapLatitude(), currentSlideRestaurant.getMapLongitude());
            try {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(currentSlideLatLng) // Sets the center of the map to location user
                        .zoom(16)                   // Sets the zoom
                        .build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } catch (Exception ex) {

            }

            try {
                mapMarkers.get(position).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_store_pin_after));
                mapMarkers.get(position).showInfoWindow();
            } catch (Exception ex) {

            }


        }
    }

    /**
     * Requests at most 10 suggestions for the keyword, cancelling the previous request so only the
     * answer to the latest keystroke reaches the list. With 7 stores the "see all" link is hidden
     * since all fit; with 0 the no-result text shows.
     */
    private void searchByKeyword(final String keywordString) {

        String url = "https://www.food-finder.example/api/v4/search-keyword?limit=10&keyword=" + Uri.encode(keywordString);

        if (searchKeywordRequest != null) {
            searchKeywordRequest.cancel();
        }
        searchKeywordRequest = new GsonGetRequest<>(
                url,
                SearchKeywordResponse.class,
                response -> {
                    // The loading spinner is hidden first, whatever the response holds; a null
                    // store list leaves the texts unchanged.
                    loadingTyping.setVisibility(View.GONE);
                    searchTypingAdapter.setRestaurants(response.getStores());
                    if (response.getStores() != null) {
                        Utils.showLog("search result count : " + response.getStores().size());
                        if (response.getStores().size() < 10) txtSeeAll.setVisibility(View.GONE);
                        txtNoResultTyping.setVisibility(response.getStores().size() == 0 ? View.VISIBLE : View.GONE);
                    }
                }
        );
        NetworkManager.getInstance(getActivity()).addRequest(searchKeywordRequest);
    }

    /**
     * Typing mode builds the suggestion lists on first use, when searchLocationAdapter is still
     * null, and afterwards only refreshes them. Result mode hides the typing panel and shows
     * either the list or the map from slide 0.
     */
    private void toggleRecyclerView(Constants.TypingOrResult typingOrResult, List<Restaurant> restaurants) {// typing, result
        if (typingOrResult == Constants.TypingOrResult.TYPING) {
            if (searchLocationAdapter == null) {
                setupSearchTyping(restaurants);
            } else {
                updateSearchTyping();
            }

        } else { // for Result
            lytSearchTyping.setVisibility(View.GONE);
            if (listOrMap == Constants.ListOrMap.LIST) {
                mapView.setVisibility(View.GONE);
                rclSearchList.setAdapter(searchAdapter);
                // The results are copied into a new LinkedList, so restaurantsResultList stops
                // sharing its object with restaurantsForMap until the next first-page response.
                restaurantsResultList = new LinkedList<Restaurant>(restaurants);
                searchAdapter.setRestaurants(restaurantsResultList);
            } else {
                mapView.setVisibility(View.VISIBLE);
                showMap(0, true);
                rclSearchList.setVisibility(View.GONE);
            }
        }//endof result mode
    }

    /**
     * Builds the location and keyword suggestion lists. A location with parent ID 0 is taken as a
     * big area; any other is a small area whose parent is also stored on MyApp as the big area.
     */
    private void setupSearchTyping(List<Restaurant> restaurants) {
        lytSearchTyping.setVisibility(View.VISIBLE);
        lytSearchTyping.bringToFront();


        searchLocationAdapter = new SearchLocationAdapter();
        searchLocationAdapter.setHomeActivity(getHomeActivity());
        searchLocationAdapter.setSearchFragment(this);
        searchLocationAdapter.setOnSearchLocationClickListener((position, item) -> {
            if(item.getParentId()==0){
                selectedBigAreaID = item.getId();
                MyApp.getInstance().setSelectedBigArea(item);
            }else{
                selectedSmallAreaID = item.getId();
                MyApp.getInstance().setSelectedSmallArea(item);
                MyApp.getInstance().setSelectedBigArea(Utils.getAreaByID(item.getParentId()));
            }
            keyword = null;
            // Clearing the text runs onTextChanged with empty text, which switches to result mode
            // without calling clearParams, so the area just chosen stays in the request made next.
            editTextSearch.setText("");
            loadFromServer();



        });
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        rclSearchLocation.setLayoutManager(llm);
        rclSearchLocation.setAdapter(searchLocationAdapter);

        // "See all" shows the result view and loads full results for the typed keyword.
        txtSeeAll.setOnClickListener(view -> {
            toggleRecyclerView(Constants.TypingOrResult.RESULT, restaurantsResultList);
            lytPlaceholder.setVisibility(View.VISIBLE);
            loadFromServer();


        });


        //searchKeyword
        searchTypingAdapter.setHomeActivity(getHomeActivity());
        LinearLayoutManager llKeyword = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        rclSearchKeyword.setLayoutManager(llKeyword);
        rclSearchKeyword.setAdapter(searchTypingAdapter);


        updateSearchTyping();
    }

    /**
     * Hides every result view and raises the typing panel above the pager, with an elevation of 50
     * on Lollipop and later, then feeds the matched areas and keyword list to their adapters. An
     * empty or null matchingAreas shows the "no location matched" text.
     */
    private void updateSearchTyping() {
        rclSearchList.setVisibility(View.GONE);
        mapViewWrapper.setVisibility(View.GONE);
        mapView.setVisibility(View.GONE);
        lytNoResult.setVisibility(View.GONE);

        lytSearchTyping.setVisibility(View.VISIBLE);
        lytSearchTyping.bringToFront();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewPagerSlide.setTranslationZ(0);
            lytSearchTyping.setTranslationZ(50);
        }

        boolean hasMatchingArea = true;
        if (matchingAreas == null || matchingAreas.size() <= 0) {
            hasMatchingArea = false;
        }
        txtNoLocationMatched.setVisibility(hasMatchingArea ? View.GONE : View.VISIBLE);

        searchLocationAdapter.setAreas(matchingAreas);
        searchTypingAdapter.setRestaurants(searchKeywordList);
    }

    /**
     * Resets the filter IDs and open-now flag here and on MyApp; sort fields, keyword and
     * recommend mode are kept. The null checks let it run from onDestroy after the views are
     * unbound.
     */
    private void clearParams() {
        selectedBigAreaID = 0;
        selectedBigTypeID = 0;
        selectedSmallTypeID = 0;
        selectedSmallAreaID = 0;
        isOpenNowSelected = false;

        MyApp.getInstance().clearSelectedItem();
        MyApp.getInstance().setOpenNowSelected(false);

        if (lytNoResult != null)
            lytNoResult.setVisibility(View.GONE);

        if (listOrMap == Constants.ListOrMap.LIST && rclSearchList != null)
            rclSearchList.setVisibility(View.VISIBLE);
        if (txtResultCount != null)
            txtResultCount.setVisibility(View.GONE);


    }

    /**
     * Shows the empty state for a first page with no restaurants: the count, placeholder and list
     * are hidden and the no-result layout is inflated into lytNoResult.
     */
    private void showNoResult() {
        displayResultCount(0);
        if (getView().findViewById(R.id.lyt_placeholder) != null) // lyt_placeholder
        {
            getView().findViewById(R.id.lyt_placeholder).setVisibility(View.GONE);
        }

        if (getView().findViewById(R.id.rcl_restaurant_search) != null) {
            getView().findViewById(R.id.rcl_restaurant_search).setVisibility(View.GONE);
        }

        if (lytNoResult != null) {
            lytNoResult.setVisibility(View.VISIBLE);
            View.inflate(getHomeActivity(), R.layout.layout_no_result, lytNoResult);

        }
    }

    /**
     * Shows the filter bar and hands the list to the adapter after hiding the placeholder, spinner
     * and no-result layout.
     */
    private void displaySearchResult(List<Restaurant> restaurants) {
        hideLoadingAndPlaceHolder();
        lytFilterBar.setVisibility(View.VISIBLE);
        searchAdapter.setRestaurants(restaurants);

    }

    private void hideLoadingAndPlaceHolder() {
        lytPlaceholder.setVisibility(View.GONE);
        loadingTyping.setVisibility(View.GONE);
        lytNoResult.setVisibility(View.GONE);
    }

    /**
     * A count of 12 shows "12 " followed by the "restaurant found" string; 0 or less hides the
     * text.
     */
    private void displayResultCount(int count) {
        if (count > 0) {
            txtResultCount.setVisibility(View.VISIBLE);
            txtResultCount.setText(count + " " + getString(R.string.restaurant_found));
        } else {
            txtResultCount.setVisibility(View.GONE);
        }
        txtResultCount.setTextColor(Color.parseColor("#555555"));
    }


    /**
     * Uses the fragment root's window token, so getView must not be null when this runs.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

    }

    /**
     * filter list of restaurant currently open now
     *
     * @param restaurants List<Restaurant>
     * @return the restaurants that are open now
     */
    private List<Restaurant> filterRestaurants(List<Restaurant> restaurants) throws ParseException {
        List<Restaurant> restaurantOpenLists = new ArrayList<>();

        for (int i = 0; i < restaurants.size(); i++) {

            if (restaurants.get(i).isOpenNow()) {
                restaurantOpenLists.add(restaurants.get(i));
            }
        }
        return restaurantOpenLists;
    }

    /**
     * Snapshots the live filter into MyApp's temporary filter, so edits in the sheet change only
     * the temporary values until OK copies them back; closing the sheet otherwise leaves the live
     * filter as it was. The sheet is forced fully expanded when shown.
     */
    private void openFilterDialog() {
        MyApp.getInstance().copyToTempFilter();
        filterDialog = new BottomSheetDialog(getHomeActivity());
        View filterSheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_filter, null);
        filterDialog.setContentView(filterSheetView);
        filterDialog.setCancelable(true);
        filterDialog.setOnShowListener(dialog1 -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog1;
            FrameLayout bottomSheet = d.findViewById(android.support.design.R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        filterDialog.show();


        rclBigTypeOfFood = filterSheetView.findViewById(R.id.rcl_big_type_of_food);
        rclSmallTypeOfFood = filterSheetView.findViewById(R.id.rcl_small_type_of_food);
        rclBigArea = filterSheetView.findViewById(R.id.rcl_big_area);
        rclSmallArea = filterSheetView.findViewById(R.id.rcl_small_area);
        filterSheetView.findViewById(R.id.btn_ok_filter).setOnClickListener(view -> onFilterOk());

        filterSheetView.findViewById(R.id.btn_reset_filter).setOnClickListener(view -> onFilterReset());

        refreshFilterRecyclerViews(true, true, true, true);


        btnOpenNow = filterSheetView.findViewById(R.id.btn_open_now);
        // toggleButtonStyle takes the negated selected state; when open-now is already selected
        // the button is restyled once to match.
        if (isOpenNowSelected) Utils.toggleButtonStyle(btnOpenNow, !isOpenNowSelected);
        btnOpenNow.setOnClickListener(v -> {
            // Each tap flips only the temporary open-now flag; onFilterOk copies it into
            // isOpenNowSelected.
            MyApp.getInstance().setTempSelectedOpenNow(!MyApp.getInstance().isTempSelectedOpenNow());
            Utils.toggleButtonStyle(btnOpenNow, !MyApp.getInstance().isTempSelectedOpenNow());
        });
    }

    /**
     * Rebuilds the chosen filter lists with new adapters and data from MyApp and Utils. A small
     * type list needs bigTypeAdapter to exist, and a small area list needs bigAreaAdapter, since
     * each is linked to its big adapter.
     */
    public void refreshFilterRecyclerViews(boolean isTypeOfFoodRefreshed, boolean isSmallTypeRefreshed,
                                           boolean isBigAreaRefreshed, boolean isSmallAreaRefreshed) {
        if (isTypeOfFoodRefreshed) {
            bigTypeAdapter = new FoodTypeFilterAdapter(AreaFilterAdapter.FilterType.BIG_TYPE_OF_FOOD);
            bigTypeAdapter.setFilterType(AreaFilterAdapter.FilterType.BIG_TYPE_OF_FOOD);
            LinearLayoutManager llm = new LinearLayoutManager(getHomeActivity(), LinearLayoutManager.HORIZONTAL, false);

            rclBigTypeOfFood.setLayoutManager(llm);
            rclBigTypeOfFood.setAdapter(bigTypeAdapter);
            //update data
            bigTypeAdapter.setTypeOfFoods(MyApp.getInstance().getAllTypeOfFoods());
        }

        if (isSmallTypeRefreshed) {
            smallTypeAdapter = new FoodTypeFilterAdapter(AreaFilterAdapter.FilterType.SMALL_TYPE_OF_FOOD);
            smallTypeAdapter.setFilterType(AreaFilterAdapter.FilterType.SMALL_TYPE_OF_FOOD);
            bigTypeAdapter.setSmallTypeAdapter(smallTypeAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(getHomeActivity(), LinearLayoutManager.HORIZONTAL, false);

            rclSmallTypeOfFood.setLayoutManager(llm);
            rclSmallTypeOfFood.setAdapter(smallTypeAdapter);
            //update data
            smallTypeAdapter.setTypeOfFoods(Utils.getAllSmallTypes(false));
        }

        if (isBigAreaRefreshed) {
            bigAreaAdapter = new AreaFilterAdapter(AreaFilterAdapter.FilterType.BIG_AREA);
            bigAreaAdapter.setFilterType(AreaFilterAdapter.FilterType.BIG_AREA);
            LinearLayoutManager llm = new LinearLayoutManager(getHomeActivity(), LinearLayoutManager.HORIZONTAL, false);

            rclBigArea.setLayoutManager(llm);
            rclBigArea.setAdapter(bigAreaAdapter);
            //update data
            bigAreaAdapter.setAreas(MyApp.getInstance().getAllAreas());
        }
        if (isSmallAreaRefreshed) {
            smallAreaAdapter = new AreaFilterAdapter(AreaFilterAdapter.FilterType.SMALL_AREA);
            smallAreaAdapter.setFilterType(AreaFilterAdapter.FilterType.SMALL_AREA);
            bigAreaAdapter.setSmallAreaAdapter(smallAreaAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(getHomeActivity(), LinearLayoutManager.HORIZONTAL, false);

            rclSmallArea.setLayoutManager(llm);
            rclSmallArea.setAdapter(smallAreaAdapter);
            //update data
            smallAreaAdapter.setAreas(Utils.getAllSmallAreas(false));
        }
    }

    /**
     * True when any filter ID is set, open-now is on or recommend mode is active.
     */
    boolean shouldFilter() {
        return !(selectedBigTypeID == 0 && selectedSmallTypeID == 0 && selectedBigAreaID == 0 && selectedSmallAreaID == 0 && !isOpenNowSelected && recommendType == null);
    }

    /**
     * Get the location of user, if have permission.
     */
    public void setLocation() {
        if (MyApp.getInstance().getUpdatedLocation() == null) {//if no updated location,set from last known location
            if (MyApp.getInstance().getLastKnownLocation() != null) {
                location = MyApp.getInstance().getLastKnownLocation();
                userLatLon = new LatLng(location.getLatitude(), location.getLongitude());
            }
        } else {
            location = MyApp.getInstance().getUpdatedLocation();
            userLatLon = new LatLng(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Resets to list mode with the placeholder shown, then rebinds the adapter to the results
     * already held; no server request is made here.
     */
    @Override
    public void onRefresh() {

        ibtnToggleMaplist.setImageResource(R.drawable.ic_public);
        txtResultCount.setVisibility(View.GONE);
        hideKeyboard();
        listOrMap = Constants.ListOrMap.LIST;
        rclSearchList.setVisibility(View.GONE);
        getView().findViewById(R.id.lyt_placeholder).setVisibility(View.VISIBLE);


        isLoadedSome = false;
        refreshRcl();
    }

    public void refreshRcl() {
        rclSearchList.setAdapter(searchAdapter);
        searchAdapter.setRestaurants(restaurantsResultList);
        rclSearchList.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the search query and sends it. Parameters with 0 IDs or empty strings are left out.
     * For example, offset 15, keyword "pho", big type 3 and the default distance sort give
     * offset=15&limit=15, then lat and long when known, then
     * keyword=pho&bigType=3&orderByDistance=ASC.
     */
    private void loadFromServer() {

        // Falls back to the last known location when none was set; with neither, lat and lon
        // become empty and are not sent.
        if (location == null) {
            location = MyApp.getInstance().getLastKnownLocation();
        }
        lat = location == null ? "" : "" + location.getLatitude();
        lon = location == null ? "" : "" + location.getLongitude();

        String url = "https://www.food-finder.example/api/v4?offset=" + offset;

        url = url + "&limit=" + LIMIT;

        if (!Utils.isEmpty(lat)) {
            url = url + "&lat=" + lat;
        }

        if (!Utils.isEmpty(lon)) {
            url = url + "&long=" + lon;
        }

        if (distance != 0.0) { url = url + "&distance=" + distance; }
        if (!Utils.isEmpty(keyword)) { url = url + "&keyword=" + Uri.encode(keyword); }
        if (selectedBigTypeID != 0) { url = url + "&bigType=" + selectedBigTypeID; }
        if (selectedSmallTypeID != 0) { url = url + "&smallType=" + selectedSmallTypeID; }
        if (selectedBigAreaID != 0) { url = url + "&bigArea=" + selectedBigAreaID; }
        if (selectedSmallAreaID != 0) { url = url + "&smallArea=" + selectedSmallAreaID; }
        if (!Utils.isEmpty(orderByRating)) { url = url + "&orderByRating=" + orderByRating; }
        if (!Utils.isEmpty(orderByView)) { url = url + "&orderByView=" + orderByView; }
        if (!Utils.isEmpty(orderByPrice)) { url = url + "&orderByPrice=" + orderByPrice; }
        if (!Utils.isEmpty(orderByDistance)) { url = url + "&orderByDistance=" + orderByDistance; }
        if (!Utils.isEmpty(orderByReview)) { url = url + "&orderByReview=" + orderByReview; }

        if (User.userID != 0) url = url + "&userID=" + User.userID;

        if (shouldFilterByDistance) { url = url + "&distance=2"; }

        if (isOpenNowSelected) url = url + "&openNow=true";
        // Spaces left in the query, outside the encoded keyword, are replaced with %20.
        url = url.replace(" ", "%20");
        MyApp.getInstance().setLoadMoreFinished(false);
        // The placeholder shows only for a first page; later pages show the loading row that
        // onLoadMore adds instead.
        if (getView() != null && offset == 0 && getView().findViewById(R.id.lyt_placeholder) != null) // lyt_placeholder
        {
            getView().findViewById(R.id.lyt_placeholder).setVisibility(View.VISIBLE);
        }
        Utils.showLog("URL to request from Server: " + url);
        GsonGetRequest<RestaurantResponse> request = new GsonGetRequest<>(
                url,
                RestaurantResponse.class,
                response -> {
                    hideLoadingAndPlaceHolder();
                    rclSearchList.setVisibility(View.VISIBLE);
                    if (response.restaurants == null) return;
                    // A full page of 15 keeps paging open; a page of 9 sets hadLoadedAll, and
                    // onLoadMore stops.
                    hadLoadedAll = response.restaurants.size() < LIMIT;
                    isLoadingMore = false;
                    if (response.restaurants.size() > 0) {
                        Log.d("Test", "onResponse: size > 0");
                        // The first page replaces the results. The result list and the map list
                        // become the same list object, and the slide index and the map paging go
                        // back to the first restaurant.
                        if (offset == 0) {
                            restaurantsResultList = response.restaurants;
                            restaurantsForMap = response.restaurants;
                            currentSlideIndex = 0;// reset current index to 0
                            lastMapLoadMoreOffset = 0;
                        } else {
                            Log.d("Test", "onResponse: offset != 0");
                            lytNoResult.setVisibility(View.GONE);
                            MyApp.getInstance().setLoadMoreFinished(true);
                            // drop the loading placeholder item added by onLoadMore
                            if (restaurantsResultList.get(restaurantsResultList.size() - 1).getName() == null) {
                                restaurantsResultList.remove(restaurantsResultList.size() - 1);
                                searchAdapter.notifyItemRemoved(restaurantsResultList.size() - 1);
                            }
                            restaurantsResultList.addAll(response.restaurants);
                            restaurantsForMap = restaurantsResultList;
                        }

                        if (listOrMap == Constants.ListOrMap.MAP) {
                            Utils.showLog("listOrMap == ListOrMap.MAP");
                            // In map mode the pager is rebuilt at lastMapLoadMoreOffset, so after
                            // the page at offset 15 arrives the map shows slide 15, the first of
                            // the new page.
                            showMap(lastMapLoadMoreOffset, false);

                        } else {
                            displaySearchResult(restaurantsResultList);
                        }

                        if (recommendType == null) {
                            displayResultCount(response.count);
                        } else {
                            // Recommend results are kept on MyApp, and orderRestaurant relies on
                            // this to sort locally instead of reloading.
                            MyApp.getInstance().setOriginalRecommentList(restaurantsResultList);
                        }
                    } else { // size is zero!!!
                        // An empty first page shows the no-result state; an empty later page only
                        // drops the loading row.
                        if (offset == 0) {
                            showNoResult();
                        } else {

                            try {
                                restaurantsResultList.remove(restaurantsResultList.size() - 1);
                                searchAdapter.notifyItemRemoved(restaurantsResultList.size() - 1);

                            } catch (Exception ex) {

                            }
                        }
                    }
                }, error -> {
                    // A failed load ends the loading: the placeholder and the loading row go, and
                    // the offset steps back so that the next scroll asks for the same page again.
                    hideLoadingAndPlaceHolder();
                    isLoadingMore = false;
                    if (offset != 0) {
                        if (lastMapLoadMoreOffset == offset) lastMapLoadMoreOffset -= LIMIT;
                        offset -= LIMIT;
                        int last = restaurantsResultList.size() - 1;
                        if (last >= 0 && restaurantsResultList.get(last).getName() == null) {
                            restaurantsResultList.remove(last);
                            searchAdapter.notifyItemRemoved(last);
                        }
                    }
        });

        // Kept so onDestroy can cancel the answer while it is still in flight.
        restaurantRequest = request;
        NetworkManager.getInstance(getActivity()).addRequest(request);
    }

    /**
     * Takes effect from the next loadFromServer call, which then adds the fixed distance
     * parameter.
     */
    public void setShouldFilterByDistance(boolean shouldFilterByDistance) {
        this.shouldFilterByDistance = shouldFilterByDistance;
    }

    public View getLytSearchTyping() {
        return lytSearchTyping;
    }
}

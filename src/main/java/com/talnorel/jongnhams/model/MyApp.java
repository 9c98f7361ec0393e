/*
 * Holds app-wide state in one lazily created instance reached through getInstance: reference lists
 * for filters, the applied and draft search filters, location and version data, coupons, and the
 * restaurant and menus being viewed. The restaurant and its menus are kept per tab, and
 * setCurrentTabName picks which of three slots setRestaurant, getRestaurant, setMenus and getMenus
 * use, so it must be set before those calls. A list position handed over through setIndex and
 * setRestaurants lets updateRestaurant copy detail changes back into that list. The filter is
 * edited in temp fields and moved to or from the applied fields with the two copy methods.
 */
package com.talnorel.jongnhams.model;

import android.location.Location;
import android.support.design.widget.CoordinatorLayout;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.talnorel.jongnhams.controller.activity.HomeActivity;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.model.home.Recommend;
import com.talnorel.jongnhams.model.home.TypeOfFood;
import com.talnorel.jongnhams.model.net.CouponResponse;
import com.talnorel.jongnhams.model.restuarant.CommentReply;
import com.talnorel.jongnhams.model.restuarant.Restaurant;
import com.talnorel.jongnhams.model.restuarant.ReviewComment;
import com.talnorel.jongnhams.model.restuarant.SearchKeyword;
import com.talnorel.jongnhams.utility.Utils;
import com.talnorel.jongnhams.view.adapter.SearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApp {

    private Area[] allAreas;

    private HomeActivity homeActivity;



    Recommend[] recommends;

    private int savedRestSize;
    private String[] dayOfWeek;

    /**
     * Default food-type labels, returned by getTypeOfFood until setTypeOfFood replaces the array.
     */
    private String[] typeOfFood = new String[]
            { "Khmer", "Thai", "Western food", "Fast food", "Asian",
            "Pizza", "Cafe", "BBQ", "Japanese", "Korean",
                    "Vegeterian", "Chinese", "Soups", "Italian", "Vietnames",
                    "Dessert/Ice-cream" };
    private String[] typeOfPlace = new String[]
            { "Bar/Pub", "Family", "Sky Bar", "Large Group", "Romantic",
                    "Club", "Cafe", "Karaoke" };

    private TypeOfFood[] allTypeOfFoods;
    /**
     * Default place names. getLocationList overwrites this array with names from locationListFull
     * once that has been set and is non-empty.
     */
    private String[] locationList = new String[]
            { "Wat Phnom", "River Front", "Royal Palace", "Independence Monument", "Koh Pich",
                    "Tuol Sleng Genocide Museum", "Olympic Stadium", "Russian Market", "Sovanna Super Market", "Royal University of Phnom Penh (RUPP)",
                    "Toulkok Roundabout", "Phnom Penh Thmey", "Kbal Thnal Skybridge", "Central Market", "Orussey Market",
                    "Boeung Keng Kang Market", "Boeung Trabek High School", "Gold Tower 42", "Phnom Penh International Airport", "Heng Ly Market",
                    "Camko City", "Old Stadium", "Depo Market", "Daem Kor Market", "Chroy Changvar II" };

    private LocationList[] locationListFull;

    private String storeName;

    private String currentLocale = "en";

    private GoogleApiClient googleApiClient;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Applied filter, read by the getters below. The temp fields hold the draft being edited and
     * reach these fields only through copyFromTempFilter.
     */
    private TypeOfFood selectedBigType;
    private TypeOfFood selectedSmallType;
    private Area selectedBigArea;
    private Area selectedSmallArea;
    private boolean isOpenNowSelected = false;

    private TypeOfFood tempSelectedBigType;
    private TypeOfFood tempSelectedSmallType;
    private Area tempSelectedBigArea;
    private Area tempSelectedSmallArea;
    private boolean tempSelectedOpenNow;

    private LatLng defaulLatLon;
    private Location lastKnownLocation;
    private Location updatedLocation;

    /**
     * One slot per tab group, chosen by currentTabName: HOME, COUPON, and any other value
     * including null. restaurant itself is only a scratch copy used by updateRestaurant.
     */
    private Restaurant restaurant, restaurantHome, restaurantSave, restaurantProfile;

    private FoodMenu[] menus, foodMenusHome, foodMenusSave, foodMenusProfile;

    private List<Restaurant> restaurants;
    private List<Restaurant> originalRecommentList;

    /**
     * Selects which per-tab restaurant and menu slot is used. Until it is set it is null, which
     * maps to the profile slot.
     */
    private HomeActivity.TabName currentTabName;

    private boolean isLoadMoreFinished = false;

    private boolean hasLoadAll = false;

    private int storeId;

    /**
     * Static and starting at -1, which updateRestaurant treats as no list position set.
     */
    private static int index = -1;
    private int originIndex;

    //coupon
    private boolean hasSwiped = false;
    /**
     * Coupons keyed by id, rebuilt by setCouponResponse from the response's coupon list.
     */
    private Map<Integer,Coupon> couponMap = new HashMap<>();
    private CouponResponse couponResponse = new CouponResponse();
    private boolean hasClickSave = false;

    private static boolean haveAllData;
    private ReviewComment reviewComment;
    private CommentReply commentReply;
    Notification.NotificationResponse notification;

    private long latestVersion;
    private long currentVersion;
    private String versionName;

    private int offset = 0;
    public boolean isLoadingData = false;

    /**
     * Commits the draft filter: all five temp values, null ones included, overwrite the applied
     * filter.
     */
    public void copyFromTempFilter()
    {
        selectedBigArea = tempSelectedBigArea;
        selectedBigType = tempSelectedBigType;
        selectedSmallType = tempSelectedSmallType;
        selectedSmallArea = tempSelectedSmallArea;
        isOpenNowSelected = tempSelectedOpenNow;
    }

    /**
     * Seeds the draft with the applied filter, so edits to the temp fields leave the applied
     * filter unchanged until copyFromTempFilter is called.
     */
    public void copyToTempFilter()
    {
        tempSelectedBigArea = selectedBigArea;
        tempSelectedBigType = selectedBigType;
        tempSelectedSmallType = selectedSmallType;
        tempSelectedSmallArea = selectedSmallArea;
        tempSelectedOpenNow = isOpenNowSelected;
    }

    public List<Restaurant> getOriginalRecommentList() {
        return originalRecommentList;
    }

    public void setOriginalRecommentList(List<Restaurant> originalRecommentList) {
        this.originalRecommentList = originalRecommentList;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * True only when latestVersion is strictly greater. Equal values, including both at their
     * default 0, give false, while latest 12 against current 11 gives true.
     */
    public boolean appNeedUpdate(){
        return latestVersion > currentVersion;
    }

    public long getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(long currentVersion) {
        this.currentVersion = currentVersion;
    }

    public long getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(long latestVersion) {
        this.latestVersion = latestVersion;
    }

    public boolean isHasSwiped() {
        return hasSwiped;
    }

    public void setHasSwiped(boolean hasSwiped) {
        this.hasSwiped = hasSwiped;
    }

    public boolean isHasClickSave() {
        return hasClickSave;
    }

    public void setHasClickSave(boolean hasClickSave) {
        this.hasClickSave = hasClickSave;
    }

    public Map<Integer, Coupon> getCouponMap() {
        return couponMap;
    }

    public void setCouponMap(Map<Integer, Coupon> couponMap) {
        this.couponMap = couponMap;
    }

    public CouponResponse getCouponResponse() {
        return couponResponse;
    }

    /**
     * Clears the existing map object in place rather than replacing it, so a reference taken
     * earlier from getCouponMap sees the new contents. If two coupons share an id, the later one
     * in the list wins. A null response, or a null coupon list, throws after the map has already
     * been cleared.
     */
    public void setCouponResponse(CouponResponse couponResponse) {
        this.couponResponse = couponResponse;
        couponMap.clear();
        for (Coupon coupon: couponResponse.getCoupons()){
            couponMap.put(coupon.getId(), coupon);
        }
    }

    public boolean isHaveAllData() {
        return haveAllData;
    }

    public void setHaveAllData(boolean haveAllData) {
        MyApp.haveAllData = haveAllData;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isLoadingData() {
        return isLoadingData;
    }

    public void setIsLoadingData(boolean isLoadingData) {
        this.isLoadingData = isLoadingData;
    }

    private static MyApp myApp;

    /**
     * Creates the single instance on first call. Both the method and the inner block lock on
     * MyApp.class, so concurrent first calls get the same object.
     */
    public static synchronized MyApp getInstance() {
        synchronized (MyApp.class) {
            if (myApp == null) {
                myApp = new MyApp();
            }
        }
        return myApp;
    }

    private MyApp() {
        // Prevent from the reflection api.
        if (myApp != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    public LatLng getDefaulLatLon() {
        // A fixed coordinate is assigned on every call, so this returns the same point whatever
        // setDefaulLatLon stored.
        defaulLatLon =new LatLng(11.5760857,104.9208806);
        return defaulLatLon;
    }

    public void setDefaulLatLon(LatLng defaulLatLon) {
        this.defaulLatLon = defaulLatLon;
    }

    /**
     * Resets the applied filter to nothing selected and then copies that into the draft, so both
     * sets are empty afterwards.
     */
    public void clearSelectedItem()
    {
        selectedBigType = null;
        selectedSmallType = null;
        selectedBigArea = null;
        selectedSmallArea = null;
        isOpenNowSelected = false;


        copyToTempFilter();
    }

    public boolean isOpenNowSelected() {
        return isOpenNowSelected;
    }

    public void setOpenNowSelected(boolean openNowSelected) {
        isOpenNowSelected = openNowSelected;
    }

    public String[] getTypeOfFood() {

        return typeOfFood;
    }

    public String[] getTypeOfPlace() {
        return typeOfPlace;
    }

    public boolean isLoadMoreFinished() {
        return isLoadMoreFinished;
    }

    public void setLoadMoreFinished(boolean loadMoreFinished) {
        isLoadMoreFinished = loadMoreFinished;
    }


    public boolean isHasLoadAll() {
        return hasLoadAll;
    }

    public void setHasLoadAll(boolean hasLoadAll) {
        this.hasLoadAll = hasLoadAll;
    }


    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Writes the static field, so the position stays set until it is changed again. Passing -1
     * makes updateRestaurant do nothing.
     */
    public void setIndex(int index) {
        MyApp.index = index;
    }

    public int getOriginIndex() {
        return originIndex;
    }

    public void setOriginIndex(int originIndex) {
        this.originIndex = originIndex;
    }

    /**
     * The list that the position given to setIndex belongs to.
     */
    public void setRestaurants(List<Restaurant> restaurants) {
        this.restaurants = restaurants;
    }


    /**
     * Pushes saved state, rating and comment count from the current tab's restaurant into the list
     * entry at index, and adds one to its view count. An entry of another restaurant is left as it
     * is, since the restaurant may have been opened from somewhere other than that list.
     */
    public void updateRestaurant(){
        Log.d("Test", "updateRestaurant: index " + index);
        if(index != -1){
            // Any exception here is caught and dropped, leaving the entry unchanged. This includes
            // restaurants never being set, index past the end of the list, or no restaurant stored
            // for the current tab.
            try {
                restaurant = getRestaurant();
                if (restaurants.get(index).getId() != restaurant.getId()) return;
                restaurants.get(index).setSaved(restaurant.isSaved());
                // The list entry gets the detail restaurant's count plus one, so 41 becomes 42 in
                // the list while the detail object keeps 41.
                restaurants.get(index).setView(restaurant.getView()+1);
                restaurants.get(index).setRating(restaurant.getRating());
                restaurants.get(index).setCommentCount(restaurant.getCommentCount());
            } catch (Exception e){}
        }
    }

    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Builds a fresh array on each call with Sunday at index 0, so a caller that edits the result
     * does not change later results.
     */
    public String[] getDayOfWeek() {
        dayOfWeek = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        return dayOfWeek;
    }

    public int getSavedRestSize() {
        return savedRestSize;
    }

    public void setSavedRestSize(int savedRestSize) {
        this.savedRestSize = savedRestSize;
    }

    /**
     * Returned as the live map, so callers of getRestaurantIndexMap change this shared map
     * directly.
     */
    Map<Integer, Integer> restaurantIndexMap = new HashMap<>();

    public Map<Integer, Integer> getRestaurantIndexMap() {
        return restaurantIndexMap;
    }

    /**
     * Picks the slot by currentTabName. HOME and COUPON each have one, and every other value, null
     * included, falls through to the profile slot.
     */
    public Restaurant getRestaurant() {
        if (currentTabName == HomeActivity.TabName.HOME){
            return restaurantHome;
        } else if (currentTabName == HomeActivity.TabName.COUPON){
            return restaurantSave;
        } else return restaurantProfile;
    }

    /**
     * Stores the restaurant's menus first through setMenus, which makes the same tab choice, so
     * getMenus and getRestaurant stay paired for a tab. A null restaurant throws before any slot
     * changes.
     */
    public void setRestaurant(Restaurant restaurant) {
        getInstance().setMenus(restaurant.getFoodMenus());

        if (currentTabName == HomeActivity.TabName.HOME)
            this.restaurantHome = restaurant;
        else if (currentTabName == HomeActivity.TabName.COUPON)
            this.restaurantSave = restaurant;
        else this.restaurantProfile = restaurant;
    }



    public void setCurrentTabName(HomeActivity.TabName currentTabName) {
        this.currentTabName = currentTabName;
    }

    public Location getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void setLastKnownLocation(Location lastKnownLocation) {
        this.lastKnownLocation = lastKnownLocation;
    }

    public Location getUpdatedLocation() {
        return updatedLocation;
    }

    public void setUpdatedLocation(Location updatedLocation) {
        this.updatedLocation = updatedLocation;
    }

    /**
     * Returns the menus for the current tab, using the same three-way choice as getRestaurant.
     */
    public FoodMenu[] getMenus() {
        if (currentTabName == HomeActivity.TabName.HOME){
            return foodMenusHome;
        } else if (currentTabName == HomeActivity.TabName.COUPON){
            return foodMenusSave;
        } else return foodMenusProfile;
    }

    /**
     * Must be called under the same currentTabName as the later getMenus, or the menus land in
     * another tab's slot.
     */
    public void setMenus(FoodMenu[] menus) {
        if(currentTabName == HomeActivity.TabName.HOME)
            this.foodMenusHome = menus;
        else if (currentTabName == HomeActivity.TabName.COUPON)
            this.foodMenusSave = menus;
        else this.foodMenusProfile = menus;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public LocationList[] getLocationListFull() {
        return locationListFull;
    }

    public void setLocationListFull(LocationList[] locationListFull) {
        this.locationListFull = locationListFull;
    }

    /**
     * Rebuilds the names from locationListFull when it is non-null and non-empty. It skips null
     * entries and names that Utils.isEmpty flags, and caches the result in locationList. For
     * example, entries named A, a null entry and B give {A, B}. Otherwise the last cached or
     * default array is returned.
     */
    public String[] getLocationList() {
        ArrayList<String> list = new ArrayList<>();
        if(getLocationListFull() != null && getLocationListFull().length > 0){
            for(LocationList location : locationListFull){
                if(location != null && !Utils.isEmpty(location.getName())){
                    list.add(location.getName());
                }
            }
            locationList = list.toArray(new String[list.size()]);
        }
        return locationList;
    }

    public void setLocationList(String[] locationList) {
        this.locationList = locationList;
    }

    public void setTypeOfFood(String[] typeOfFood) {
        this.typeOfFood = typeOfFood;
    }

    public void setTypeOfPlace(String[] typeOfPlace) {
        this.typeOfPlace = typeOfPlace;
    }

    public String getCurrentLocale() {
        return currentLocale;
    }


    private SearchAdapter searchAdapter;

    public SearchAdapter getSearchAdapter() {
        return searchAdapter;
    }

    public void setSearchAdapter(SearchAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public void setCoordinatorLayout(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    public TypeOfFood[] getAllTypeOfFoods() {
        return allTypeOfFoods;
    }

    public void setAllTypeOfFoods(TypeOfFood[] allTypeOfFoods) {
        this.allTypeOfFoods = allTypeOfFoods;
    }

    public Area[] getAllAreas() {
        return allAreas;
    }

    public void setAllAreas(Area[] allAreas) {
        this.allAreas = allAreas;
    }

    public void setCurrentLocale(String currentLocale) {
        this.currentLocale = currentLocale;
    }

    public TypeOfFood getSelectedBigType() {
        return selectedBigType;
    }

    public void setSelectedBigType(TypeOfFood selectedBigType) {
        this.selectedBigType = selectedBigType;
    }

    public TypeOfFood getSelectedSmallType() {
        return selectedSmallType;
    }

    public void setSelectedSmallType(TypeOfFood selectedSmallType) {
        this.selectedSmallType = selectedSmallType;
    }

    public Area getSelectedBigArea() {
        return selectedBigArea;
    }

    public void setSelectedBigArea(Area selectedBigArea) {
        this.selectedBigArea = selectedBigArea;

    }

    public Area getSelectedSmallArea() {
        return selectedSmallArea;
    }

    public void setSelectedSmallArea(Area selectedSmallArea) {
        this.selectedSmallArea = selectedSmallArea;
    }


    public Notification.NotificationResponse getNotification() {
        return notification;
    }

    public void setNotification(Notification.NotificationResponse notification) {
        this.notification = notification;
    }

    public ReviewComment getReviewComment() {
        return reviewComment;
    }

    public void setReviewComment(ReviewComment reviewComment) {
        this.reviewComment = reviewComment;
    }

    public Recommend[] getRecommends() {
        return recommends;
    }

    public void setRecommends(Recommend[] recommends) {
        this.recommends = recommends;
    }

    public CommentReply getCommentReply() {
        return commentReply;
    }

    public void setCommentReply(CommentReply commentReply) {
        this.commentReply = commentReply;
    }
    private SearchKeyword selectedSearchKeyword;
    public SearchKeyword getSelectedSearchKeyword() {
        return selectedSearchKeyword;
    }

    public void setSelectedSearchKeyword(SearchKeyword selectedSearchKeyword) {
        // Wraps the keyword in a Restaurant and stores it through setRestaurant, so the current
        // tab's restaurant and menus are replaced before the keyword itself is recorded.
        this.setRestaurant(new Restaurant(selectedSearchKeyword));
        this.selectedSearchKeyword = selectedSearchKeyword;
    }

    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public TypeOfFood getTempSelectedBigType() {
        return tempSelectedBigType;
    }

    public void setTempSelectedBigType(TypeOfFood tempSelectedBigType) {
        this.tempSelectedBigType = tempSelectedBigType;
    }

    public TypeOfFood getTempSelectedSmallType() {
        return tempSelectedSmallType;
    }

    public void setTempSelectedSmallType(TypeOfFood tempSelectedSmallType) {
        this.tempSelectedSmallType = tempSelectedSmallType;
    }

    public Area getTempSelectedBigArea() {
        return tempSelectedBigArea;
    }

    public void setTempSelectedBigArea(Area tempSelectedBigArea) {
        this.tempSelectedBigArea = tempSelectedBigArea;
    }

    public Area getTempSelectedSmallArea() {
        return tempSelectedSmallArea;
    }

    public void setTempSelectedSmallArea(Area tempSelectedSmallArea) {
        this.tempSelectedSmallArea = tempSelectedSmallArea;
    }

    public boolean isTempSelectedOpenNow() {
        return tempSelectedOpenNow;
    }

    public void setTempSelectedOpenNow(boolean tempSelectedOpenNow) {
        this.tempSelectedOpenNow = tempSelectedOpenNow;
    }
}

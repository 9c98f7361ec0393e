/*
 * Holds one restaurant, either decoded by Gson from the server's JSON or built by hand from a
 * keyword search result, and turns raw stored values into display text. The getters for images,
 * distance and both prices format the stored string and write the result back to the field, so
 * later calls see the formatted value and skip the conversion. The static comparators sort lists
 * by rating, price, distance, name, views or comment count, and they read through those formatting
 * getters, so a stored distance or price that isn't numeric makes a comparison throw. Open state
 * is kept as the int open, which isOpenNow and setOpenNow translate to and from a boolean.
 */
package com.talnorel.jongnhams.model.restuarant;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.talnorel.jongnhams.model.BusinessHour;
import com.talnorel.jongnhams.model.FoodMenu;
import com.talnorel.jongnhams.model.home.Area;
import com.talnorel.jongnhams.model.home.TypeOfFood;
import com.talnorel.jongnhams.utility.Utils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Model Restaurant
 */

@SuppressWarnings("CanBeFinal")
public class Restaurant implements Serializable, Comparable {
    private int id;
    private String name;
    private String phone;
    private String website;
    private String images;
    private String address;
    private String description;
    private String email;
    /**
     * Raw distance, either a bare number of kilometres or text already ending in "km"; getDistance
     * turns the first form into the second.
     */
    private String distance;
    /**
     * Gson reads each annotated field from the JSON key named in its annotation, and each
     * unannotated field from a key matching the field name.
     */
    @SerializedName("maplat")
    private double mapLatitude;
    @SerializedName("maplon")
    private double mapLongitude;
    @SerializedName("pricefrom")
    private String priceFrom;
    /**
     * Riel starting price; when it is not empty, getPrice shows it instead of the dollar
     * priceFrom.
     */
    @SerializedName("pricefrom_kh")
    private String priceFromKH;
    @SerializedName("priceto")
    private String priceTo;
    private int view;
    private double rating;
    @SerializedName("total_rating")
    private int totalRatings;
    @SerializedName("total_rates")
    private int totalRates;
    /**
     * Only 1 means open now in isOpenNow. The 0 initializer survives when the JSON has no open
     * key, because Gson builds this class through the no-argument constructor.
     */
    private int open = 0;
    /**
     * The key spelling has to match the server JSON exactly for businessHour to be filled.
     */
    @SerializedName("businnesshour")
    private BusinessHour businessHour;
    private String areaNames;
    /**
     * Set only through setTypeOfFoodNames; getTypeOfFoodNames builds its result from allTypeIDs
     * and doesn't read this field.
     */
    private String typeOfFoodNames;
    /**
     * ID list that Utils.getTypeOfFoodNames turns into the food type names returned by
     * getTypeOfFoodNames.
     */
    @SerializedName("all_type_ids")
    private String allTypeIDs;
    @SerializedName("all_area_ids")
    private String allAreaIDs;
    @SerializedName("all_type_names")
    private String allTypeNames;
    @SerializedName("all_area_names")
    private String allAreaNames;
    @SerializedName("number_comment")
    private int commentCount;
    /**
     * Int flag matching the JSON value; isSaved() and getIsSaved() both return it unchanged.
     */
    @SerializedName("saved")
    private int isSaved = 0;
    /**
     * Read only inside setOpenNow; isOpenNow() answers from open instead.
     */
    private boolean isOpenNow;
    /**
     * Starts false and changes only through setAddedToSearchList.
     */
    private boolean isAddedToSearchList = false;
    @SerializedName("menus")
    private FoodMenu[] foodMenus;
    @SerializedName("big_area")
    private Area bigArea;
    @SerializedName("small_area")
    private Area smallArea;
    @SerializedName("type_of_foods")
    private TypeOfFood[] typeOfFoods;
    @SerializedName("user_id")
    private int userId;

    /**
     * Gson builds through this constructor and then fills fields from the JSON, so the field
     * initializers above supply the defaults for any missing key.
     */
    public Restaurant() {
    }

    /**
     * Leaves open at 0, so isOpenNow is false. It also leaves priceFromKH, the areas, the food
     * types and userId unset, so getPrice falls back to the dollar price.
     */
    public Restaurant(int id, String name, String phone, String website, String images, String address, String description, String email, String distance, double mapLatitude, double mapLongitude, String priceFrom, String priceTo, int view, double rating, int totalRatings, int totalRates, BusinessHour businessHour, int commentCount, int isSaved, FoodMenu[] foodMenus) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.website = website;
        this.images = images;
        this.address = address;
        this.description = description;
        this.email = email;
        this.distance = distance;
        this.mapLatitude = mapLatitude;
        this.mapLongitude = mapLongitude;
        this.priceFrom = priceFrom;
        this.priceTo = priceTo;
        this.view = view;
        this.rating = rating;
        this.totalRatings = totalRatings;
        this.totalRates = totalRates;
        this.businessHour = businessHour;
        this.commentCount = commentCount;
        this.isSaved = isSaved;
        this.foodMenus = foodMenus;
    }

    /**
     * Takes everything the shorter constructor does plus userId, the riel price, the areas and the
     * food types. open still stays 0 and allTypeIDs stays null.
     */
    public Restaurant(int userId, int id, String name, String phone, String website, String images, String address, String description, String email, String distance, double mapLatitude, double mapLongitude, String priceFrom, String priceFromKH, String priceTo, int view, double rating, int totalRatings, int totalRates, BusinessHour businessHour, int commentCount, int isSaved, FoodMenu[] foodMenus, Area bigArea, Area smallArea, TypeOfFood[] typeOfFoods) {
        this.userId = userId;
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.website = website;
        this.images = images;
        this.address = address;
        this.description = description;
        this.email = email;
        this.distance = distance;
        this.mapLatitude = mapLatitude;
        this.mapLongitude = mapLongitude;
        this.priceFrom = priceFrom;
        this.priceFromKH = priceFromKH;
        this.priceTo = priceTo;
        this.view = view;
        this.rating = rating;
        this.totalRatings = totalRatings;
        this.totalRates = totalRates;
        this.businessHour = businessHour;
        this.commentCount = commentCount;
        this.isSaved = isSaved;
        this.foodMenus = foodMenus;
        this.bigArea = bigArea;
        this.smallArea = smallArea;
        this.typeOfFoods = typeOfFoods;
    }

    /**
     * set restaurant object from search keyword model
     */
    public Restaurant(SearchKeyword searchKeyword) {
        // Copies only the six fields a keyword search returns. Prices, distance and rating keep
        // their defaults, so getPriceFrom gives "$0", getDistance gives null and getRating gives
        // 0.0.
        this.id = searchKeyword.getId();
        this.name = searchKeyword.getName();
        this.images = searchKeyword.getImages();
        this.open = searchKeyword.getOpen();
        this.mapLatitude = searchKeyword.getMaplat();
        this.mapLongitude = searchKeyword.getMaplon();
    }

    /**
     * set minimal attributes data
     * for search keyword list in app
     */
    public Restaurant(int id, String name, String images, int open, double mapLatitude, double mapLongitude) {
        this.id = id;
        this.name = name;
        this.images = images;
        this.open = open;
        this.mapLatitude = mapLatitude;
        this.mapLongitude = mapLongitude;
    }

    /**
     * typeIds is stored in allTypeIDs, which getTypeOfFoodNames reads. areaIds is stored in
     * allAreaIDs. areaNames lands in a field that getAreaNames never returns.
     */
    public Restaurant(int userId, int id, String name, String phone, String website, String images, String address, String description, String email, int open, String distance, double mapLatitude, double mapLongitude, String priceFrom, String priceFromKH, String priceTo, int view, double rating, int totalRatings, int totalRates, BusinessHour businessHour, String areaNames, String typeIds, String areaIds, int commentCount, int isSaved, FoodMenu[] foodMenus, Area bigArea, Area smallArea, TypeOfFood[] typeOfFoods) {
        this.userId = userId;
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.website = website;
        this.images = images;
        this.address = address;
        this.description = description;
        this.email = email;
        this.open = open;
        this.distance = distance;
        this.mapLatitude = mapLatitude;
        this.mapLongitude = mapLongitude;
        this.priceFrom = priceFrom;
        this.priceFromKH = priceFromKH;
        this.priceTo = priceTo;
        this.view = view;
        this.rating = rating;
        this.totalRatings = totalRatings;
        this.totalRates = totalRates;
        this.businessHour = businessHour;
        this.areaNames = areaNames;
        this.allTypeIDs = typeIds;
        this.allAreaIDs = areaIds;
        this.commentCount = commentCount;
        this.isSaved = isSaved;
        this.foodMenus = foodMenus;
        this.bigArea = bigArea;
        this.smallArea = smallArea;
        this.typeOfFoods = typeOfFoods;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsSaved() {
        return isSaved;
    }

    public void setIsSaved(int isSaved) {
        this.isSaved = isSaved;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getImages() {

        // Builds a relative upload path and stores it back: "menu 1.jpg" becomes
        // "uploads/menu%201.jpg", and a second call leaves that text unchanged because it already
        // contains "uploads/".
        if (images != null) {
            images = images.contains("uploads/") ? images : "uploads/" + images;
            images = images.replace(" ", "%20");
        } else {
            // On a null image this call returns the placeholder "DUMMY", without the uploads
            // prefix.
            images = "DUMMY";
        }

        return images;
    }

    public void setImages(String images) {
        // Logs the raw value under the tag "Test" and stores it unformatted; getImages does the
        // path formatting later.
        Log.d("Test", "setImages: " + images);
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDistance() {
        // A bare number is rounded to one decimal, given a " km" suffix and stored: "3.456" gives
        // round(34.56) = 35, so "3.5 km". Text already holding "km" is returned as is, and null
        // stays null. Any other text makes parseDouble throw NumberFormatException.
        if (distance != null && !distance.contains("km")) {
            double km = Math.round(Double.parseDouble(distance) * 10) / 10.0;
            distance = km + " km";
        }
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getMapLatitude() {
        return mapLatitude;
    }

    public void setMapLatitude(double mapLatitude) {
        this.mapLatitude = mapLatitude;
    }

    public double getMapLongitude() {
        return mapLongitude;
    }

    public void setMapLongitude(double mapLongitude) {
        this.mapLongitude = mapLongitude;
    }

    public String getPriceFrom() {
        // Null becomes "$0" and a bare number gets a "$" prefix, so "12" gives "$12". The result
        // is stored, so the prefix is added only once; comparePrice strips this "$" again before
        // parsing.
        if (priceFrom == null) {
            priceFrom = "$0";
        }
        if (!priceFrom.contains("$")) {
            priceFrom = "$" + priceFrom;
        }
        return priceFrom;
    }

    public void setPriceFrom(String priceFrom) {
        this.priceFrom = priceFrom;
    }

    public String getPriceTo() {
        if (priceTo == null) {
            priceTo = "$0";
        }
        // When a currency sign is present it is moved to the front: "5000៛" becomes "៛5000" and
        // "10$" becomes "$10".
        if (priceTo.contains("៛") || priceTo.contains("$")) {
            if (priceTo.contains("៛")) {
                priceTo = "៛" + priceTo.replace("៛", "");
            }
            if (priceTo.contains("$")) {
                priceTo = "$" + priceTo.replace("$", "");
            }
        } else {
            // A bare number picks its currency by size: below 1000 it is read as dollars, from
            // 1000 up as riel. The double form adds ".0", so "25" gives "$25.0" and "20000" gives
            // "៛20000.0".
            double priceNumber = Double.parseDouble(priceTo);
            if (priceNumber < 1000) {
                priceTo = "$" + priceNumber;
            } else {
                priceTo = "៛" + priceNumber;
            }

        }
        return priceTo;
    }

    public void setPriceTo(String priceTo) {
        this.priceTo = priceTo;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public double getRating() {
        // Rounds to one decimal for display while the stored rating keeps full precision: 4.36
        // gives round(43.6) = 44, so 4.4.
        return Math.round(rating * 10) / 10.0;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getTotalRatings() {
        return totalRatings;
    }

    public void setTotalRatings(int totalRatings) {
        this.totalRatings = totalRatings;
    }

    public int getTotalRates() {
        return totalRates;
    }

    public void setTotalRates(int totalRates) {
        this.totalRates = totalRates;
    }

    public BusinessHour getBusinessHour() {
        return businessHour;
    }

    public void setBusinessHour(BusinessHour businessHour) {
        this.businessHour = businessHour;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @SuppressWarnings("unused")
    public int isSaved() {
        return isSaved;
    }

    /**
     * Writes the same field as setIsSaved.
     */
    public void setSaved(int saved) {
        isSaved = saved;
    }

    public FoodMenu[] getFoodMenus() {
        return foodMenus;
    }

    public void setFoodMenus(FoodMenu[] foodMenus) {
        this.foodMenus = foodMenus;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }

    /**
     * Compare function for ranking by rating, highest first.
     */
    public static Comparator<Restaurant> compareRanking() {
        return new Comparator<Restaurant>() {
            @Override
            public int compare(Restaurant restaurant, Restaurant t1) {
                // Highest rating first, comparing ratings scaled by 100 and truncated. With 4.4 as
                // the first argument and 3.9 as the second, the result is 390 - 440 = -50, so the
                // 4.4 restaurant goes first.
                return (int) (t1.getRating() * 100) - (int) (restaurant.getRating() * 100);
            }
        };
    }

    /**
     * Compare function for classes cost by minimum price.
     */
    public static Comparator<Restaurant> comparePrice() {
        return new Comparator<Restaurant>() {
            @Override
            public int compare(Restaurant restaurant, Restaurant t1) {
                // Cheapest first, by the whole-dollar part of getPriceFrom: "$12.75" becomes 12,
                // so prices within the same dollar compare equal. Calling getPriceFrom also stores
                // the "$" form in each restaurant.
                int price2 = (int) Double.parseDouble(t1.getPriceFrom().replace("$", ""));
                int price1 = (int) Double.parseDouble(restaurant.getPriceFrom().replace("$", ""));
                return price1 - price2;
            }
        };
    }

    /**
     * Compare function for classes by minimum distance.
     */
    public static Comparator<Restaurant> compareDistance() {
        // Logs once each time a comparator is created, not on each comparison.
        Utils.showLog("Sort by distance");
        return new Comparator<Restaurant>() {
            @Override
            public int compare(Restaurant restaurant, Restaurant t1) {
                // Distances are compared in hundredths of a km, so "3.5 km" gives 350. When
                // Utils.isEmpty reports a distance empty, it counts as 0 and sorts before every
                // positive distance.
                int distance2 = !Utils.isEmpty(t1.getDistance()) ? (int) (Double.parseDouble((t1.getDistance().replace("km", "").trim())) * 100) : 0;
                int distance1 = !Utils.isEmpty(restaurant.getDistance()) ? (int) (Double.parseDouble((restaurant.getDistance().replace("km", "").trim())) * 100) : 0;
                return distance1 - distance2;
            }
        };
    }

    /**
     * Compare function for classes by name in alphabet order
     */
    public static Comparator<Restaurant> compareName() {
        return new Comparator<Restaurant>() {
            @Override
            public int compare(Restaurant restaurant, Restaurant t1) {
                // String.compareTo orders by UTF-16 code units, so uppercase letters sort before
                // lowercase ones and a null name throws.
                return restaurant.getName().compareTo(t1.getName());
            }
        };
    }

    /**
     * Compare function for classes by view count from large to low.
     */

    public static Comparator<Restaurant> compareView() {
        Utils.showLog("compareView");
        return new Comparator<Restaurant>() {
            @Override
            public int compare(Restaurant restaurant, Restaurant t1) {
                // Most-viewed first: with 120 views as the first argument and 80 as the second,
                // the result is 80 - 120 = -40, so the 120-view restaurant leads.
                return t1.getView() - restaurant.getView();
            }
        };
    }

    /**
     * Sorts by comment count, most-commented first, with the same subtraction compareView uses for
     * views.
     */
    public static Comparator<Restaurant> compareReview() {
        return new Comparator<Restaurant>() {
            @Override
            public int compare(Restaurant t, Restaurant t1) {
                return t1.getCommentCount() - t.getCommentCount();
            }
        };
    }

    public String getPriceFromKH() {
        return priceFromKH;
    }

    public void setPriceFromKH(String priceFromKH) {
        this.priceFromKH = priceFromKH;
    }

    public String getPrice() {
        // The riel price is used whenever priceFromKH is non-empty. Otherwise the dollar price is
        // used, which getPriceFrom already prefixes with "$".
        return Utils.isEmpty(getPriceFromKH()) ? getPriceFrom() : "៛" + getPriceFromKH();
    }

    public String getConvertPriceTo() {
        // Returns getPriceTo with any ៛ signs gathered into one leading sign; dollar prices pass
        // through as getPriceTo formats them.
        return (getPriceTo().contains("៛")) ? "៛" + getPriceTo().replace("៛", "") : getPriceTo();
    }

    public Area getBigArea() {
        return bigArea;
    }

    public void setBigArea(Area bigArea) {
        this.bigArea = bigArea;
    }

    public Area getSmallArea() {
        return smallArea;
    }

    public void setSmallArea(Area smallArea) {
        this.smallArea = smallArea;
    }

    public TypeOfFood[] getTypeOfFoods() {
        return typeOfFoods;
    }

    public void setTypeOfFoods(TypeOfFood[] typeOfFoods) {
        this.typeOfFoods = typeOfFoods;
    }

    public String getAreaNames() {
        // Recomputed on each call by Utils.getAreaNames from bigArea and smallArea; the
        // constructors that take no Area objects leave both null.
        return Utils.getAreaNames(bigArea, smallArea);
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }

    public String getTypeOfFoodNames() {
        // Recomputed from allTypeIDs by Utils on each call, so setAllTypeIDs changes the result
        // and setTypeOfFoodNames does not.
        return Utils.getTypeOfFoodNames(allTypeIDs);
    }

    public void setTypeOfFoodNames(String typeOfFoodNames) {
        this.typeOfFoodNames = typeOfFoodNames;
    }

    public String getAllTypeIDs() {
        return allTypeIDs;
    }

    public void setAllTypeIDs(String allTypeIDs) {
        this.allTypeIDs = allTypeIDs;
    }

    public String getAllAreaIDs() {
        return allAreaIDs;
    }

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setAllAreaIDs(String allAreaIDs) {
        this.allAreaIDs = allAreaIDs;
    }

    public boolean isOpenNow() {
        // Only the value 1 counts as open; 0 and any other value read as closed.
        return open == 1;
    }

    public void setOpenNow(boolean openNow) {
        // Keeps the boolean and the int in step; open is the value that isOpenNow reads and that
        // Gson maps to the open key.
        isOpenNow = openNow;
        open = isOpenNow ? 1 : 0;
    }

    public boolean isAddedToSearchList() {
        return isAddedToSearchList;
    }

    public void setAddedToSearchList(boolean addedToSearchList) {
        isAddedToSearchList = addedToSearchList;
    }

    public String getAllTypeNames() {
        return allTypeNames;
    }

    public void setAllTypeNames(String allTypeNames) {
        this.allTypeNames = allTypeNames;
    }

    public String getAllAreaNames() {
        return allAreaNames;
    }

    public void setAllAreaNames(String allAreaNames) {
        this.allAreaNames = allAreaNames;
    }
}

/*
 * Gson target for a restaurant list reply, mapping the JSON stores, locations, foodTypes and
 * placeTypes keys, plus count, onto public fields.
 */
package com.talnorel.jongnhams.model.restuarant;

import com.google.gson.annotations.SerializedName;
import com.talnorel.jongnhams.model.LocationList;

import java.util.List;

/**
 * Model for restaurants list response
 */

public class RestaurantResponse {
    public int count;
    @SerializedName("locations")
    public LocationList[] locationLists;
    @SerializedName("stores")
    public List<Restaurant> restaurants;
    @SerializedName("foodTypes")
    public String[] typeOfFood;
    @SerializedName("placeTypes")
    public String[] typeOfPlace;
}

/*
 * Gson maps the food_types key onto the public foodTypes array, which callers read directly.
 */
package com.talnorel.jongnhams.model.home;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TypeOfFoodResponse implements Serializable {

    @SerializedName("food_types")
    public TypeOfFood[] foodTypes;


}

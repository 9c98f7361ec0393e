package com.talnorel.jongnhams.model.food;

import java.util.List;

/**
 * Model for the food blog post response {"foods":[...]}. Gson fills foods with an ArrayList, which
 * the callers add to and remove from.
 */
public class FoodResponse {

    private List<FoodsItem> foods;

    public List<FoodsItem> getFoods() {
        return foods;
    }
}

package com.talnorel.jongnhams.model.food;

import java.util.List;

/**
 * Model for the food blog category response {"categories":[...]}.
 */
public class FoodCategoryResponse {

    private List<CategoriesItem> categories;

    public List<CategoriesItem> getCategories() {
        return categories;
    }
}

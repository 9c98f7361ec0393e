package com.talnorel.jongnhams.utility;

import com.talnorel.jongnhams.model.food.FoodsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A class to filter Foods
 */

public class FilterFood {
    private List<FoodsItem> data;

    /**
     * A function to construct FilterFood Object
     *
     * @param data FoodsItem List Data
     */
    public FilterFood(List<FoodsItem> data) {
        this.data = data;
    }

    /**
     * A method to filter FoodsItem list Data
     *
     * @param constraint text to filter
     * @return filtered Data
     */
    public List<FoodsItem> filter(String constraint) {
        // Builds a new list and leaves data untouched, keeping the original order.
        List<FoodsItem> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Case-insensitive substring match on name or content. An empty constraint matches
            // every item, and a null constraint throws.
            if (data.get(i).getPostName().toLowerCase().contains(constraint.toLowerCase())
                    || data.get(i).getPostContent().toLowerCase().contains(constraint.toLowerCase())) {
                list.add(data.get(i));
            }
        }
        return list;
    }
}

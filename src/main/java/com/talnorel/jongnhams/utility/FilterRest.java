/*
 * Returns, as a new array in the original order, the reviews whose store name contains the given
 * text, ignoring case.
 */
package com.talnorel.jongnhams.utility;

import com.talnorel.jongnhams.model.restuarant.Review;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for filter rest
 */

public class FilterRest {
    private Review[] data;

    public FilterRest(Review[] data) {
        this.data = data;
    }

    public Review[] filter(String constraint) {
        List<Review> list = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            // An empty constraint matches every review, because contains("") is true.
            if (data[i].getStoreName().toLowerCase().contains(constraint.toLowerCase())) {
                list.add(data[i]);
            }
        }
        return list.toArray(new Review[list.size()]);
    }
}

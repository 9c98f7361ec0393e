package com.talnorel.jongnhams.model.restuarant;

import java.util.List;

/**
 * Model for review response
 */

public class ReviewResponse {
    /**
     * Gson fills this from the "comments" key and leaves it null when the key is absent.
     */
    public List<ReviewComment> comments;
}

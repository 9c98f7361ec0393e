package com.talnorel.jongnhams.model.profile;

import java.io.Serializable;

/**
 * A store found by the review keyword search. An item with a null name is the list's loading row.
 */
public class ReviewSearchItem implements Serializable {

    private int id;

    private String name;

    /**
     * Path relative to the site root.
     */
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}

package com.talnorel.jongnhams.model.home;

import com.google.gson.annotations.SerializedName;

/**
 * One recommendation card of the home screen. type is "Used-Coupon", "Most-view", "Top-Review" or
 * another value.
 */
public class Recommend {

    private String title;

    private String type;

    /**
     * Path relative to the site root.
     */
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Path relative to the site root.
     */
    @SerializedName("icon_url")
    private String iconUrl;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}

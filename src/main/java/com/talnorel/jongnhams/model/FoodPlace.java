package com.talnorel.jongnhams.model;

/**
 * A place type shown by FoodPlaceTypeAdapter.
 */
public class FoodPlace {
    private String name;
    /**
     * A bundled drawable for the icon; 0 means the icon is loaded from icon instead.
     */
    private int resourceId;
    /**
     * Icon path relative to the site root.
     */
    private String icon;

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getIcon() {
        return icon;
    }
}

package com.talnorel.jongnhams.model;

/**
 * One entry of the "locations" list of the restaurant list response.
 */
public class LocationList {
    private String name;

    public String getName() {
        return name;
    }
}

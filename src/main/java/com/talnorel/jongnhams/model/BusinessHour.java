package com.talnorel.jongnhams.model;

import java.io.Serializable;

/**
 * Opening hours of a restaurant, one array per day. Each array holds at most two ranges such as
 * "10:30AM-2:00PM". A day missing from the JSON stays null.
 */
public class BusinessHour implements Serializable {
    private String[] mon;
    private String[] tue;
    private String[] wed;
    private String[] thu;
    private String[] fri;
    private String[] sat;
    private String[] sun;

    public String[] getMon() {
        return mon;
    }

    public String[] getTue() {
        return tue;
    }

    public String[] getWed() {
        return wed;
    }

    public String[] getThu() {
        return thu;
    }

    public String[] getFri() {
        return fri;
    }

    public String[] getSat() {
        return sat;
    }

    public String[] getSun() {
        return sun;
    }
}

/*
 * Holds one store from a keyword search reply, which Gson decodes using field names that match the
 * JSON keys directly. Restaurant's SearchKeyword constructor copies all six fields into a minimal
 * Restaurant, and toString prints them for logging.
 */
package com.talnorel.jongnhams.model.restuarant;

/**
 * Model for search keyword response
 */

public class SearchKeyword {

    private String images;
    private double maplon;
    private String name;
    private double maplat;
    private int id;
    /**
     * Copied into Restaurant.open, where only 1 means open now.
     */
    private int open;

    public void setImages(String images) {
        this.images = images;
    }

    public String getImages() {
        return images;
    }

    public void setMaplon(double maplon) {
        this.maplon = maplon;
    }

    public double getMaplon() {
        return maplon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMaplat(double maplat) {
        this.maplat = maplat;
    }

    public double getMaplat() {
        return maplat;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getOpen() {
        return open;
    }

    /**
     * Prints every field, each quoted, in declaration order.
     */
    @Override
    public String toString() {
        return
                "SearchKeyword{" +
                        "images = '" + images + '\'' +
                        ",maplon = '" + maplon + '\'' +
                        ",name = '" + name + '\'' +
                        ",maplat = '" + maplat + '\'' +
                        ",id = '" + id + '\'' +
                        ",open = '" + open + '\'' +
                        "}";
    }
}

package com.talnorel.jongnhams.model.net;

import java.util.List;

/**
 * The stores where a coupon can be used.
 */
public class CouponLocation {

    private List<Location> locations;

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * One store of a coupon.
     */
    public static class Location {
        /**
         * The store id, also used as the id of the coupon detail at this store.
         */
        private int id;
        private String name;
        /**
         * Image path relative to the site root.
         */
        private String images;
        /**
         * Kilometres from the user, 0 when unknown.
         */
        private double distance;
        /**
         * 0.0 when the store has no position.
         */
        private double maplat;
        private double maplon;
        /**
         * 1 means open now.
         */
        private int open;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImages() {
            return images;
        }

        public double getDistance() {
            return distance;
        }

        public double getMaplat() {
            return maplat;
        }

        public double getMaplon() {
            return maplon;
        }

        public int getOpen() {
            return open;
        }
    }

    /**
     * Model for the coupon location response {"coupon":{"locations":[...]}}.
     */
    public static class Response {
        private CouponLocation coupon;

        public CouponLocation getCoupon() {
            return coupon;
        }
    }
}

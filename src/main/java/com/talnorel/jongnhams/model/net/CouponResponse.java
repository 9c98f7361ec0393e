package com.talnorel.jongnhams.model.net;

import com.talnorel.jongnhams.model.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for the coupon list response {"coupons":[...], "stores":[...]}. Both lists start empty, so
 * an instance made before any response can be read too.
 */
public class CouponResponse {

    private List<Coupon> coupons = new ArrayList<>();

    /**
     * The stores of the coupons, for the map.
     */
    private List<CouponLocation.Location> stores = new ArrayList<>();

    public CouponResponse() {
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public List<CouponLocation.Location> getStores() {
        return stores;
    }
}

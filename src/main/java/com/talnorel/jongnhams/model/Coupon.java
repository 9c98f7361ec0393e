package com.talnorel.jongnhams.model;

import com.google.gson.annotations.SerializedName;

/**
 * Model Coupon. A coupon made with the no-arg constructor has a null name, which the lists take
 * as their loading row.
 */
public class Coupon {
    private int id;
    private String name;
    /**
     * File name under /images/coupons/.
     */
    private String banner;
    /**
     * Percent off.
     */
    private int discount;
    /**
     * 1 means expired.
     */
    private int expired;
    private String phone;
    /**
     * Milliseconds a swiped coupon stays valid.
     */
    private int duration;
    /**
     * Milliseconds left on the user's active swipe, 0 when there is none.
     */
    private long wait;
    @SerializedName("is_swiped")
    private int isSwiped;
    @SerializedName("is_saved")
    private int isSaved;
    @SerializedName("like_percentage")
    private Double likePercentage;
    private FoodMenu[] menus;
    private CouponDetailInfo detail;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBanner() {
        return banner;
    }

    public int getDiscount() {
        return discount;
    }

    public int getExpired() {
        return expired;
    }

    public String getPhone() {
        return phone;
    }

    public int getDuration() {
        return duration;
    }

    public long getWait() {
        return wait;
    }

    public int getIsSwiped() {
        return isSwiped;
    }

    public int getIsSaved() {
        return isSaved;
    }

    public Double getLikePercentage() {
        return likePercentage;
    }

    public void setLikePercentage(Double likePercentage) {
        this.likePercentage = likePercentage;
    }

    public FoodMenu[] getMenus() {
        return menus;
    }

    public CouponDetailInfo getDetail() {
        return detail;
    }

    /**
     * The texts of the coupon detail screen. specialRules is HTML.
     */
    public static class CouponDetailInfo {
        private String time;
        private String offer;
        @SerializedName("special_rules")
        private String specialRules;
        @SerializedName("claim_at")
        private String claimAt;

        public String getTime() {
            return time;
        }

        public String getOffer() {
            return offer;
        }

        public String getSpecialRules() {
            return specialRules;
        }

        public String getClaimAt() {
            return claimAt;
        }
    }
}

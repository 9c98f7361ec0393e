package com.talnorel.jongnhams.model;

/**
 * Model for the coupon detail response {"coupon":{...}}.
 */
public class CouponDetailResponse {
    public Coupon coupon;
}

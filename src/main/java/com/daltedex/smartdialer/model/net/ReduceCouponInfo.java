package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * The JSON key "cnt" maps to reduceCount, separate from coupon_cnt.
 */
public class ReduceCouponInfo implements Serializable {

    @c(a = "coupon_cnt")
    public int couponCount;

    @c(a = "cnt")
    public int reduceCount;


}

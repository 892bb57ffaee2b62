/*
 * Gson model pairing the user's coupon count with a reduced count read from "cnt".
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReduceCouponInfo implements Serializable {

    @SerializedName("coupon_cnt")
    public int couponCount;

    @SerializedName("cnt")
    public int reduceCount;


}

/*
 * Gson model of a coin reward: coins granted, whether to show cash, and withdraw bean and coupon
 * counts, plus a reward coupon count read from "cnt".
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendCoins implements Serializable {

    @SerializedName("coins")
    public int coins;

    @SerializedName("show_cash")
    public boolean showCash;

    @SerializedName("withdraw_bean_cnt")
    public int beanNum;

    @SerializedName("withdraw_coupon_cnt")
    public int couponNum;

    @SerializedName("cnt")
    public int rewardCouponNum;

    /**
     * Prints every field except beanNum, so bean counts do not appear in logs of this object.
     */
    @Override
    public String toString() {
        return "SendCoins{" +
                "coins=" + coins +
                ", showCash=" + showCash +
                ", couponNum=" + couponNum +
                ", rewardCouponNum=" + rewardCouponNum +
                '}';
    }
}

package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * "cnt" maps to rewardCouponNum, while withdraw_coupon_cnt maps to couponNum; the two counts are
 * distinct.
 */
public class SendCoins implements Serializable {

    @c(a = "coins")
    public int coins;

    @c(a = "show_cash")
    public boolean showCash;

    @c(a = "withdraw_bean_cnt")
    public int beanNum;

    @c(a = "withdraw_coupon_cnt")
    public int couponNum;

    @c(a = "cnt")
    public int rewardCouponNum;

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

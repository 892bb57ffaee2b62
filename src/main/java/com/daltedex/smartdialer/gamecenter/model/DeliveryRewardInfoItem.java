package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Reward count with its unit string. The count stays 0 when unset.
 */
public class DeliveryRewardInfoItem implements Serializable {
    @c(a = "num")
    public int rewardNums;

    @c(a = "unit")
    public String rewardUnit;
}

/*
 * Maps a reward's integer amount from "num" and its unit text from "unit".
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryRewardInfoItem implements Serializable {
    @SerializedName("num")
    public int rewardNums;

    @SerializedName("unit")
    public String rewardUnit;
}

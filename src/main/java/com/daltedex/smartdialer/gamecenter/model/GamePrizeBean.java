/*
 * Carries a start-up prize result as three ints read by Gson: a status flag, a duration and the
 * coins awarded this time.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * h5 游戏首次启动或者每日启动奖励
 */
public class GamePrizeBean implements Serializable
{
    /**
     * status : 0 1有奖励(首次奖励，如果时长+本次时长超过60金币奖励上限情况下status=0)
     * duration : 适用于预览游戏的上报数
     * coins : 本次赠送的金币
     */
    @SerializedName("status")
    public int status;

    @SerializedName("duration")
    public int duration;

    @SerializedName("coins")
    public int coins;

    @Override
    public String toString() {
        // The label reads H5GamePrizeBean rather than the class name, so searches in logs must use
        // that text.
        return "H5GamePrizeBean{" +
                "status=" + status +
                ", duration=" + duration +
                ", coins=" + coins +
                '}';
    }
}

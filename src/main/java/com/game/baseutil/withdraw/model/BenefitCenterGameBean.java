/*
 * Data holder for one game entry. Gson fills it from JSON, binding each field to its key through
 * SerializedName, and the nested game details are parsed into a GameBodyCell.
 */
package com.game.baseutil.withdraw.model;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BenefitCenterGameBean implements Serializable {

    @SerializedName("is_coupon_max")
    public boolean isCouponMax;

    @SerializedName("coupon_num")
    public int couponNum;

    @SerializedName("add_cnt")
    public int addCnt;

    @SerializedName("unit")
    public String unit;

    @SerializedName("hint")
    public String hint;

    @SerializedName("apk_title")
    public String apkTitle;

    @SerializedName("game_icon")
    public String gameIcon;

    @SerializedName("game_info")
    public GameBodyCell gameInfo;

    @SerializedName("unlock_bean")
    public boolean isUnlockBean;

}

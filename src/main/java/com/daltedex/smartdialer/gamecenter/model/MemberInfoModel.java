/*
 * Groups a member's level, discount, upgrade progress, withdraw count and privileges as parsed by
 * Gson. Two nested types hold the privilege effect summary and each listed privilege. Every part
 * implements Serializable, so the whole tree can be serialized together.
 */
package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MemberInfoModel implements Serializable {

    @SerializedName("member_level")
    public int memberLevel;
    @SerializedName("discount")
    public int discount;
    @SerializedName("member_rights_url")
    public String memberRightUrl;
    /**
     * Pairs with memberUpgradeTotal as progress out of a total; the model does no division itself,
     * so a total of zero is left to callers.
     */
    @SerializedName("member_upgrade_progress")
    public int memberUpgradeProgress;
    @SerializedName("member_upgrade_total")
    public int memberUpgradeTotal;
    @SerializedName("withdraw_count")
    public int withdrawCount;
    @SerializedName("privilege_effect")
    public PrivilegeEffect privilegeEffect;
    @SerializedName("privilege_list")
    public List<PrivilegeInfo> privilegeInfoList;

    public String scene;

    public static class PrivilegeEffect implements Serializable {
        @SerializedName("tips")
        public String tips;
        @SerializedName("save_cn_num")
        public int saveCnNum;
        @SerializedName("earn_more_num")
        public int earnMoreNum;
        @SerializedName("long_desc")
        public String longDesc;
    }

    public static class PrivilegeInfo implements Serializable {
        @SerializedName("type")
        public int type;
        @SerializedName("short_desc")
        public String shortDesc;
    }
}

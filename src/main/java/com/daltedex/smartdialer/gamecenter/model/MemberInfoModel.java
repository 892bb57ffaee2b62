package com.daltedex.smartdialer.gamecenter.model;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * Nested in UserProfile under member_info. Every field type must stay Serializable, or serializing
 * the enclosing profile fails.
 */
public class MemberInfoModel implements Serializable {

    @c(a = "member_level")
    public int memberLevel;
    @c(a = "discount")
    public int discount;
    @c(a = "member_rights_url")
    public String memberRightUrl;
    @c(a = "member_upgrade_progress")
    public int memberUpgradeProgress;
    @c(a = "member_upgrade_total")
    public int memberUpgradeTotal;
    @c(a = "withdraw_count")
    public int withdrawCount;
    @c(a = "privilege_effect")
    public PrivilegeEffect privilegeEffect;
    @c(a = "privilege_list")
    public List<PrivilegeInfo> privilegeInfoList;

    public String scene;

    /**
     * Static, so serializing an instance does not pull in an enclosing MemberInfoModel.
     */
    public static class PrivilegeEffect implements Serializable {
        @c(a = "tips")
        public String tips;
        @c(a = "save_cn_num")
        public int saveCnNum;
        @c(a = "earn_more_num")
        public int earnMoreNum;
        @c(a = "long_desc")
        public String longDesc;
    }

    /**
     * Static for the same reason as PrivilegeEffect.
     */
    public static class PrivilegeInfo implements Serializable {
        @c(a = "type")
        public int type;
        @c(a = "short_desc")
        public String shortDesc;
    }
}

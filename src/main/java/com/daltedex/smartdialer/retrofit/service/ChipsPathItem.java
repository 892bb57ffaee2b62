/*
 * Holds one milestone on a cup-count path: the prize, cup count and done or next-target flags read
 * by Gson from their JSON keys, plus fields without SerializedName for status, progress, avatars
 * and placement. isFixedPrize tells whether the milestone's prize comes with an image URL.
 */
package com.daltedex.smartdialer.retrofit.service;

import android.text.TextUtils;

import com.daltedex.smartdialer.model.net.ChipPrizeItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChipsPathItem {
    /**
     * 未达标
     */
    public static final int STATUS_NO = 0;
    /**
     * 已达成，未领取
     */
    public static final int STATUS_RECV_WAIT = 1;
    /**
     * 领取奖励
     */
    public static final int STATUS_RECV_DONE = 2;

    @SerializedName("cups")
    public int cups;

    @SerializedName("prize_info")
    public ChipPrizeItem prizeItem;

    @SerializedName("is_done")
    public boolean isDone;

    @SerializedName("is_next_cup")
    public boolean isNextTarget;

    public int curCup;

    // 未领取-红包金额 / 已领取红包金额
    public int progress;

    public int status;

    // 用户头像
    public List<UserInfo> userInfo = new ArrayList<>();

    public int viewType;

    // 该路标是否显示该用户头像
    public boolean showCup = false;

    // 路标的高度
    public int placeHeight;

    // 前、后者的路标是否在左侧
    public boolean isLeftLayout;

    // 下一个用户当前的进度
    public HonorJourneyNextUserInfo nextUserInfo;

    /**
     * TextUtils.isEmpty counts null as empty, so a missing prizeItem or a null chipsImgUrl both
     * give false; only a prize with a non-empty image URL gives true.
     */
    public boolean isFixedPrize(){
        return prizeItem != null && !TextUtils.isEmpty(prizeItem.chipsImgUrl);
    }
}

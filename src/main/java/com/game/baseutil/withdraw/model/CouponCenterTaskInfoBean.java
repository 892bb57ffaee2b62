/*
 * Data holder for one coupon task, filled by Gson from JSON with each field bound to its key
 * through SerializedName. Per-task flags, titles and counts sit at the top level. The nested
 * TaskDetailBean carries limits, progress counts, a link and game data under the detail key. Both
 * classes implement Serializable, so the nested detail must stay serializable for the whole object
 * to serialize.
 */
package com.game.baseutil.withdraw.model;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponCenterTaskInfoBean implements Serializable {

    @SerializedName("is_coupon_max")
    public boolean isCouponMax;

    @SerializedName("coupon_num")
    public int couponNum;

    @SerializedName("title")
    public String title;

    @SerializedName("is_withdraw_coupon")
    public boolean isWithdrawCoupon;

    @SerializedName("order_id")
    public int orderId;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("task_name")
    public String taskName;

    @SerializedName("cate")
    public String cate;

    /**
     * Null when the JSON has no detail object, since Gson leaves unmatched fields at their
     * defaults.
     */
    @SerializedName("detail")
    public TaskDetailBean detail;

    @SerializedName("unlock_bean")
    public boolean isUnlockBean;

    public static class TaskDetailBean implements Serializable {

        @SerializedName("active_coupon_num")
        public int activeCouponNum;

        @SerializedName("daily_limit")
        public int dailyLimit;

        @SerializedName("participate_num")
        public int participateNum;

        @SerializedName("is_done")
        public boolean isDone;

        @SerializedName("event_url")
        public String eventUrl;

        @SerializedName("already_num")
        public int alreadyNum;

        @SerializedName("game_info")
        public GameBodyCell gameBodyCell;

        @SerializedName("cur_coupon_num")
        public int curCouponNum;

        @SerializedName("add_coupon_num")
        public int addCouponNum;

        @SerializedName("new_coupon_num")
        public int newCouponNum;

        @SerializedName("interval")
        public int interval;

    }

}

/*
 * Gson model of a lottery page's state: rounds, countdown, ticket and video counts, sign-in
 * progress, the reward list and the game task list, each nested detail class being Serializable so
 * the whole object can be passed as one Serializable.
 */
package com.daltedex.smartdialer.lottery.model;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LotteryModel implements Serializable {

    @SerializedName("rounds")
    public int rounds;

    @SerializedName("left_seconds")
    public long leftSeconds;

    @SerializedName("ticket_num")
    public int ticketNum;

    @SerializedName("video_num")
    public int videoNum;

    @SerializedName("total_ticket_num")
    public int totalTicketNum;

    @SerializedName("total_video_num")
    public int totalVideoNum;

    @SerializedName("days")
    public int days;

    @SerializedName("sign_info")
    public SignDetail signInfo;

    /**
     * Maps the server's "has_lock" flag.
     */
    @SerializedName("has_lock")
    public boolean hasLockVideo;   // 是否有锁定的视频

    @SerializedName("lottery_list")
    public ArrayList<RewardDetail> rewardList;

    @SerializedName("game_info")
    public ArrayList<GameDetail> gameList;

    @SerializedName("total_num")
    public int totalNum;

    @SerializedName("already_num")
    public int alreadyNum;

    @SerializedName("receive_game_ticket_num")
    public int receiveGameTicketNum;

    @SerializedName("receive_signin_reward")
    public SignRes receiveSigninReward;

    /**
     * Sign-in progress: days signed and one item per award slot, each with an icon type and a
     * status code.
     */
    public static class SignDetail implements Serializable {

        @SerializedName("signed_days")
        public int signedDays;

        @SerializedName("award_list")
        public ArrayList<ItemDetail> itemList;

        public static class ItemDetail implements Serializable {

            @SerializedName("icon_type")
            public int iconType;

            @SerializedName("status")
            public int status;
        }
    }

    /**
     * One entry of "lottery_list"; rewardType is a server string, and rewardNum is the amount of
     * that reward.
     */
    public static class RewardDetail implements Serializable {

        @SerializedName("id")
        public int id;

        @SerializedName("icon_type")
        public int iconType;

        @SerializedName("type")
        public String rewardType;

        @SerializedName("num")
        public int rewardNum;

        @SerializedName("title")
        public String title;

        @SerializedName("sub_title")
        public String subTitle;
    }

    /**
     * One game task: the game cell plus its own completed and total counts and a status code.
     */
    public static class GameDetail implements Serializable {

        @SerializedName("title")
        public String title;

        @SerializedName("sub_title")
        public String subTitle;

        @SerializedName("game")
        public GameBodyCell game;

        @SerializedName("total_num")
        public int totalNum;

        @SerializedName("already_num")
        public int alreadyNum;

        @SerializedName("status")
        public int status;
    }

    /**
     * Builds the progress label from the top-level alreadyNum and totalNum, not from the entries
     * of gameList; 3 of 5 gives "(3/5)", while a null gameList gives "0/0" without parentheses.
     */
    public String getToTayCount() {
        if (gameList == null) {
            return "0/0";
        } else {
            return String.format("(%d/%d)", alreadyNum, totalNum);
        }
    }
}

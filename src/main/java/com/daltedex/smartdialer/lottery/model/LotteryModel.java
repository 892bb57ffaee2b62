package com.daltedex.smartdialer.lottery.model;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.google.gson.a.c;

import java.io.Serializable;
import java.util.ArrayList;

public class LotteryModel implements Serializable {

    @c(a = "rounds")
    public int rounds;

    @c(a = "left_seconds")
    public long leftSeconds;

    @c(a = "ticket_num")
    public int ticketNum;

    @c(a = "video_num")
    public int videoNum;

    @c(a = "total_ticket_num")
    public int totalTicketNum;

    @c(a = "total_video_num")
    public int totalVideoNum;

    @c(a = "days")
    public int days;

    @c(a = "sign_info")
    public SignDetail signInfo;

    @c(a = "has_lock")
    public boolean hasLockVideo;   // 是否有锁定的视频

    @c(a = "lottery_list")
    public ArrayList<RewardDetail> rewardList;

    @c(a = "game_info")
    public ArrayList<GameDetail> gameList;

    /**
     * These top-level counts, not the per-game ones in GameDetail, feed getToTayCount.
     */
    @c(a = "total_num")
    public int totalNum;

    @c(a = "already_num")
    public int alreadyNum;

    @c(a = "receive_game_ticket_num")
    public int receiveGameTicketNum;

    @c(a = "receive_signin_reward")
    public SignRes receiveSigninReward;

    public static class SignDetail implements Serializable {

        @c(a = "signed_days")
        public int signedDays;

        @c(a = "award_list")
        public ArrayList<ItemDetail> itemList;

        public static class ItemDetail implements Serializable {

            @c(a = "icon_type")
            public int iconType;

            @c(a = "status")
            public int status;
        }
    }

    public static class RewardDetail implements Serializable {

        @c(a = "id")
        public int id;

        @c(a = "icon_type")
        public int iconType;

        @c(a = "type")
        public String rewardType;

        @c(a = "num")
        public int rewardNum;

        @c(a = "title")
        public String title;

        @c(a = "sub_title")
        public String subTitle;
    }

    public static class GameDetail implements Serializable {

        @c(a = "title")
        public String title;

        @c(a = "sub_title")
        public String subTitle;

        @c(a = "game")
        public GameBodyCell game;

        @c(a = "total_num")
        public int totalNum;

        @c(a = "already_num")
        public int alreadyNum;

        @c(a = "status")
        public int status;
    }

    /**
     * Without gameList this returns "0/0" with no parentheses. Otherwise it returns the top-level
     * counts, so 2 done of 5 gives "(2/5)".
     */
    public String getToTayCount() {
        if (gameList == null) {
            return "0/0";
        } else {
            return String.format("(%d/%d)", alreadyNum, totalNum);
        }
    }
}

package com.daltedex.smartdialer.home.recommend.bean

import com.daltedex.smartdialer.gamecenter.model.GameBindTu
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * 推荐页 tab 页中的游戏列表
 */
data class RecommendTab(
        @SerializedName("event_end_today")
        val eventEndToday: String?,
        @SerializedName("event_end_second")
        val eventEndTodaySecond: Long,
        @SerializedName("event_status")
        val eventStatus: Int,
        @SerializedName("game_list")
        val gameList: ArrayList<GameBodyCell>?,

        @SerializedName("gul_list")
        val guessLikeList: ArrayList<GameBodyCell>?,

        @SerializedName("excellent_list")
        val goodGameList: ArrayList<GameBodyCell>?,

        @SerializedName("delivery_game")
        val deliveryGameInfo: DeliveryGameInfo?,

        @SerializedName("recent_played")
        val recentPlayed: ArrayList<RecommendRecentPlay>?,

        @SerializedName("recommend_list")
        val recommendList: ArrayList<RecommendGame>?
) : GameBindTu()

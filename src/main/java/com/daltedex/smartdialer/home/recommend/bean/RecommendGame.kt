/*
 * Gson-mapped game entry that adds task progress, a per-game coin reward and cover and video
 * display fields to GameBodyCell, read from snake_case JSON keys.
 */
package com.daltedex.smartdialer.home.recommend.bean

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.google.gson.annotations.SerializedName

/**
 * Task and reward fields are non-null numbers, while the cover, colour and video strings are
 * nullable.
 */
data class RecommendGame(
        @SerializedName("progress")
        var progress: Int,
        @SerializedName("task_total")
        var taskTotal: Int,
        @SerializedName("task_status")
        var taskStatus: Int,
        /**
         * 单游戏任务奖励
         */
        @SerializedName("reward_coin")
        var rewardCoin: Float,
        @SerializedName("cover_url")
        var coverUrl: String?,
        /**
         * 背景色
         */
        @SerializedName("video_bg_color")
        var videoColor: String?,
        /**
         * 游戏视频地址
         */
        @SerializedName("video_url")
        var videoUrl: String?
) : GameBodyCell()

/*
 * Holds a reward list and user profile read from JSON through Gson field names, and fills in
 * countdown and bean values from a GameAdConfig. create builds a fresh list of three items with
 * the units "wc", "c" and "b" from the config alone. load updates an already parsed list in place
 * and returns the same object. With a null config, create leaves beanCount at 0, while load uses
 * 100 and also copies the unlock flag from the profile.
 */
package com.daltedex.smartdialer.gamecenter.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GameRewardInfo : Serializable {
    companion object {

        @JvmStatic
        fun create(config: GameAdConfig?): GameRewardInfo {
            val rewardList = ArrayList<RewardItem>()
            val rewardInfo = GameRewardInfo()
            RewardItem().also {
                it.unit = "wc"
                // A null config or a null countdown both give 0.
                it.duration = config?.couponCountdown()?.toLong() ?: 0
                rewardList.add(it)
            }
            RewardItem().also {
                it.unit = "c"
                it.duration = config?.packetCountdown()?.toLong() ?: 0
                rewardList.add(it)
            }
            RewardItem().also {
                it.unit = "b"
                it.beanCount = config?.beanCount()?.toLong() ?: 0
                rewardList.add(it)
            }
            rewardInfo.rewardList = rewardList
            return rewardInfo
        }
    }

    @SerializedName("reward_list")
    var rewardList: List<RewardItem>? = null

    @SerializedName("user_info")
    var userProfile: UserProfile? = null

    fun load(config: GameAdConfig?): GameRewardInfo {
        // Items with any other unit, or with a null unit, are left unchanged. A null list means
        // nothing is updated.
        rewardList?.forEach {
            when (it.unit) {
                "wc" -> {
                    it.duration = config?.couponCountdown()?.toLong() ?: 0
                }
                "c" -> {
                    it.duration = config?.packetCountdown()?.toLong() ?: 0
                }
                "b" -> {
                    // Without a profile, beans count as unlocked.
                    it.unlockBean = userProfile?.isUnlockBean ?: true
                    it.beanCount = config?.beanCount()?.toLong() ?: 100L
                }
            }
        }
        return this
    }

    class RewardItem : Serializable {
        // 单元 c: 现金，b: 金币，wc: 代金券

        @SerializedName("unit")
        var unit: String? = null

        // 数量
        @SerializedName("num")
        var num: Int = 0

        // 是否到最大额度
        @SerializedName("is_max")
        var maxLimit: Boolean = false

        fun isMaxLimit() = maxLimit

        @Expose
        var duration: Long = 0
        /**
         * Only load changes this value. Items built by create keep true.
         */
        var unlockBean: Boolean = true

        fun isUnlockBean() = unlockBean
        @Expose
        var beanCount: Long = 0
    }
}

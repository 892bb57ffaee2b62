/*
 * Supplies DiffUtil rules for the recently played row: items are matched by game code alone, and
 * every other field, plus the global unlock flag, decides whether a matched row must be redrawn.
 */
package com.daltedex.smartdialer.home.recommend.diff

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.daltedex.smartdialer.home.mine.UserInfoHolder
import com.daltedex.smartdialer.home.recommend.bean.RecommendRecentPlay

class GameRecentBaseQuickDiffCallback(list: List<RecommendRecentPlay>) : BaseQuickDiffCallback<RecommendRecentPlay>(list) {

    override fun areItemsTheSame(oldItem: RecommendRecentPlay, newItem: RecommendRecentPlay): Boolean {
        // Code alone identifies an entry, so changes to progress or reward keep the row in place
        // and only trigger a rebind through areContentsTheSame.
        return oldItem.code == newItem.code
    }

    override fun areContentsTheSame(oldItem: RecommendRecentPlay, newItem: RecommendRecentPlay): Boolean {
        // listIndex is compared, so an entry that only changed position is still rebound. As in
        // the cell callback, the old item's unlock flag is checked against the current
        // UserInfoHolder value.
        return oldItem.isUnlockBean == UserInfoHolder.isUnlockBean() && oldItem.code == newItem.code && oldItem.listIndex == newItem.listIndex && oldItem.adConfig == newItem.adConfig
                && oldItem.imageUrl == newItem.imageUrl && oldItem.fightNum == newItem.fightNum && oldItem.category == newItem.category
                && oldItem.apkTitle == newItem.apkTitle
                && oldItem.gameIcon == newItem.gameIcon && oldItem.showCash == newItem.showCash
                && oldItem.totalTime == newItem.totalTime && oldItem.sideImageUrl == newItem.sideImageUrl
                && oldItem.sideTitle == newItem.sideTitle && oldItem.nexCoins == newItem.nexCoins
                && oldItem.deliveryStatus == newItem.deliveryStatus && oldItem.rewardNums == newItem.rewardNums
                && oldItem.rewardUnit == newItem.rewardUnit && oldItem.isOpenRewardToday == newItem.isOpenRewardToday
                && oldItem.downloadProgress == newItem.downloadProgress
    }
}

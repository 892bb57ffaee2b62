/*
 * Supplies DiffUtil rules for lists of game cells so the adapter can tell which rows moved,
 * changed or stayed the same. Identity depends on the game code plus the delivery, reward and
 * download-progress fields. Content equality checks those same fields plus the display fields.
 * Both checks also compare the old item's unlock flag against the current value in UserInfoHolder.
 */
package com.daltedex.smartdialer.home.recommend.diff

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.home.mine.UserInfoHolder

class GameCellBaseQuickDiffCallback(list: List<GameBodyCell>) : BaseQuickDiffCallback<GameBodyCell>(list) {
    override fun areItemsTheSame(oldItem: GameBodyCell, newItem: GameBodyCell): Boolean {
        // The unlock check reads the old item against the live global flag, not against newItem.
        // Once that flag differs from what the old item stored, every row counts as a different
        // item. Because progress and reward fields are part of identity, a download going from 40
        // to 41 is reported as a remove plus an insert, not an in-place change.
        return oldItem.isUnlockBean == UserInfoHolder.isUnlockBean() && oldItem.code == newItem.code && oldItem.deliveryStatus == newItem.deliveryStatus
                && oldItem.rewardNums == newItem.rewardNums && oldItem.rewardUnit == newItem.rewardUnit && oldItem.isOpenRewardToday == newItem.isOpenRewardToday
                && oldItem.downloadProgress == newItem.downloadProgress
    }

    override fun areContentsTheSame(oldItem: GameBodyCell, newItem: GameBodyCell): Boolean {
        // Reached only when areItemsTheSame returned true, so the status fields repeated here
        // already match. The added display fields decide whether the row is rebound. adConfig is
        // compared with its own equals.
        return oldItem.isUnlockBean == UserInfoHolder.isUnlockBean() && oldItem.code == newItem.code && oldItem.adConfig == newItem.adConfig
                && oldItem.imageUrl == newItem.imageUrl && oldItem.fightNum == newItem.fightNum && oldItem.category == newItem.category
                && oldItem.firstCategory == newItem.firstCategory && oldItem.apkTitle == newItem.apkTitle
                && oldItem.gameIcon == newItem.gameIcon && oldItem.showCash == newItem.showCash
                && oldItem.totalTime == newItem.totalTime && oldItem.sideImageUrl == newItem.sideImageUrl
                && oldItem.sideTitle == newItem.sideTitle && oldItem.nexCoins == newItem.nexCoins
                && oldItem.deliveryStatus == newItem.deliveryStatus && oldItem.rewardNums == newItem.rewardNums
                && oldItem.rewardUnit == newItem.rewardUnit && oldItem.isOpenRewardToday == newItem.isOpenRewardToday
                && oldItem.downloadProgress == newItem.downloadProgress
    }
}

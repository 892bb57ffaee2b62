/*
 * Holds the delivery-game block: its game cells, a reward table keyed by string, today's reward
 * count against the daily limit, and a coupon-cap flag. Callers can order the cells by delivery
 * status in place. Fresh server cells can be merged into an existing list by package name, and the
 * merge returns the indexes that changed so only those need refreshing.
 */
package com.daltedex.smartdialer.home.recommend.bean

import android.os.SystemClock
import com.daltedex.smartdialer.gamecenter.model.DeliveryRewardInfoItem
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.google.gson.annotations.SerializedName
import java.util.Collections

class DeliveryGameInfo : RecommendTabItemDetail {

    @SerializedName("game_list")
    var list : List<GameBodyCell>? = null

    @SerializedName("reward_info")
    var rewardInfo : Map<String, DeliveryRewardInfoItem>? = null

    @SerializedName("current_times")
    var playRewardTimeToday = 0

    @SerializedName("total_times")
    var playRewardTimeDailyLimit = 0

    @SerializedName("is_coupon_max")
    var isCouponMax = false

    /**
     * Uses time since boot from elapsedRealtime, not wall-clock time. It stays 0 until
     * setUpdateTime is called.
     */
    @JvmField
    var updateTime: Long = 0

    fun setUpdateTime() {
        updateTime = SystemClock.elapsedRealtime()
    }

    fun hasData(): Boolean {
        // Counts as usable only with at least one game and at least four reward entries.
        return !list.isNullOrEmpty() && rewardInfo != null && rewardInfo!!.size >= 4
    }

    fun list(): List<GameBodyCell>? = list

    override fun <T : GameBodyCell> listData(): ArrayList<T>? {
        return list as ArrayList<T>?
    }

    /**
     * Returns true only when the cells were out of order and have been sorted in place by
     * ascending deliveryStatus. It returns false for a null or already ordered list. For statuses
     * 0, 2, 1 the scan stops at index 2, the list becomes 0, 1, 2, and the result is true.
     */
    fun sortGameCellIfNeed(): Boolean {
        var sorted = true
        list?.let {
            for (i in 1 until it.size) {
                if (it[i - 1].deliveryStatus > it[i].deliveryStatus) {
                    sorted = false
                    break
                }
            }
            if (!sorted) {
                Collections.sort(it) { cell1: GameBodyCell, cell2: GameBodyCell -> cell1.deliveryStatus - cell2.deliveryStatus }
            }
        } ?: return false
        return !sorted
    }

    companion object {

        @JvmStatic
        fun hasData(info: DeliveryGameInfo?): Boolean {
            return info != null && info.hasData()
        }

        @JvmStatic
        fun mergeData(originData: List<GameBodyCell>, newItems: List<GameBodyCell>?): IntArray {
            return mergeData(originData, convertToMap(newItems))
        }

        @JvmStatic
        fun convertToMap(newItems: List<GameBodyCell>?): Map<String, GameBodyCell>? {
            if(newItems == null) {
                return null
            }
            val map = mutableMapOf<String, GameBodyCell>()
            for (cell in newItems) {
                map[cell.packageName] = cell
            }
            return map
        }

        @JvmStatic
        fun mergeData(originData: List<GameBodyCell>, map: Map<String, GameBodyCell>?): IntArray {
            val changedList = mutableListOf<Int>()
            for (listIndex in originData.indices) {
                val origin = originData[listIndex] ?: continue
                // Without new items (a null map) nothing has changed.
                if (map != null && map.containsKey(origin.packageName)) {
                    val new = map[origin.packageName]!!

                    val isChanged = origin.deliveryStatus != new.deliveryStatus
                            || origin.downloadProgress != new.downloadProgress
                            || origin.isOpenRewardToday != new.isOpenRewardToday
                            || origin.rewardNums != new.rewardNums
                            || origin.rewardUnit != new.rewardUnit
                    if (isChanged) {
                        origin.deliveryStatus = new.deliveryStatus
                        origin.downloadProgress = new.downloadProgress

                        origin.rewardNums = new.rewardNums
                        origin.rewardUnit = new.rewardUnit
                        origin.isOpenRewardToday = new.isOpenRewardToday
                        changedList.add(listIndex)
                    }
                }
            }
            // Converts the collected positions into a primitive array for the caller.
            val changedIndexes = IntArray(changedList.size)
            for (index in changedList.indices) {
                changedIndexes[index] = changedList[index]
            }
            return changedIndexes
        }

        @JvmStatic
        private fun mockList(): List<GameBodyCell>? {
            return null
        }
    }
}

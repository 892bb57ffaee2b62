/*
 * Keeps the recently played games, newest first, in memory and as JSON under one UserPref key. The
 * list is filled from the stored JSON when the object is first used, and again whenever it is
 * found empty. played moves a game to the front and saves at once. data renumbers and saves on an
 * io thread before handing the list back.
 */
package com.daltedex.smartdialer.home.recommend

import com.daltedex.dialer.base.framework.thread.Callback
import com.daltedex.dialer.base.framework.thread.DoSomeThing
import com.daltedex.dialer.base.framework.thread.RxUtils
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.home.recommend.bean.RecommendRecentPlay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CopyOnWriteArrayList

object RecentPlay {

    private const val RECENT_PLAY = "recent_play"

    /**
     * Iteration over a CopyOnWriteArrayList works on a snapshot, so played can remove entries
     * inside forEach without a concurrent-modification failure.
     */
    private var data: CopyOnWriteArrayList<RecommendRecentPlay?> = CopyOnWriteArrayList()

    init {
        loadData()
    }

    private fun loadData() {
        val str = UserPref.getKeyString(RECENT_PLAY, "")
        if (!str.isNullOrEmpty()) {
            val type = object : TypeToken<List<RecommendRecentPlay?>>() {}.type
            // JSON that cannot be parsed gives null, which leaves the list unchanged.
            val list: List<RecommendRecentPlay?>? = try {
                Gson().fromJson<List<RecommendRecentPlay?>>(str, type)
            } catch (e: Exception) {
                null
            }
            if (!list.isNullOrEmpty()) {
                data.addAll(list)
            }
        }
    }

    fun hasRecentPlay() = data.isNotEmpty()

    fun played(cell: GameBodyCell?) {
        if (cell == null) {
            return
        }
        // Trial games are never recorded.
        if (cell.isTrialGame) {
            return
        }
        if (data.isEmpty()) {
            loadData()
        }
        // Every older entry with the same code is removed, so each code appears at most once.
        // Replaying an entry that sits third in the list moves it to index 0.
        data.forEach {
            if (it?.code == cell.code) {
                data.remove(it)
            }
        }
        data.add(0, RecommendRecentPlay(cell))
        UserPref.setKey(RECENT_PLAY, Gson().toJson(data))
    }

    fun data(callback: Callback<List<RecommendRecentPlay?>>) {
        if (data.isEmpty()) {
            // When the list is empty, the callback is called at once with the reloaded list, which
            // may still be empty. If that list has entries, the callback runs a second time after
            // the background pass.
            loadData()
            callback.call(data)
        }
        if (data.isEmpty()) {
            return
        }
        RxUtils.io(object : DoSomeThing<CopyOnWriteArrayList<RecommendRecentPlay?>> {
            override fun execute(vararg os: Any?): CopyOnWriteArrayList<RecommendRecentPlay?> {
                // Each entry's listIndex is set to its position, so the newest entry gets 0.
                data.forEachIndexed { index, recommendRecentPlay -> recommendRecentPlay?.listIndex = index }
                UserPref.setKey(RECENT_PLAY, Gson().toJson(data))
                return data
            }
        }, object : Callback<CopyOnWriteArrayList<RecommendRecentPlay?>> {
            override fun call(d: CopyOnWriteArrayList<RecommendRecentPlay?>?) {
                // The shared list itself is passed on, not a copy.
                callback.call(data)
            }
        })
    }

    fun destroy() {
        // Only memory is cleared. The stored JSON stays, so the next call reloads it.
        data.clear()
    }
}

/*
 * Sends game analytics events through StatRec under the "path_game_data" path. show reports a
 * whole list of games as one JSON array, click reports a single game, and the timing, playShow and
 * error methods report one game together with a source page and task read from preferences. Items
 * of four model types are unwrapped to the nested game's code, title and type, while any other
 * type is only logged. show builds its array from JsonObjects handed out by jsonObject() from a
 * reusable cache and frees them all once the event is recorded, so listReport and the cache
 * contents hold only for the span of one show call.
 */
package com.daltedex.gamecenter.gamerecord.record

import android.util.Log
import android.util.Pair
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.lottery.model.LotteryModel
import com.game.baseutil.withdraw.model.BenefitCenterGameBean
import com.game.baseutil.withdraw.model.CouponCenterTaskInfoBean
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

object RecordGame {

    /**
     * Hold the code, title and type of the last game passed to click; click resets them to an
     * empty string and zero first, so an item it cannot unwrap reports those defaults.
     */
    @JvmField
    var gameCodeRecord: String = ""
    @JvmField
    var gameTitleRecord: String = ""
    @JvmField
    var gameTypeRecord: Int = 0


    /**
     * Holds the entries of the last show call; it is cleared at the start of each show, and its
     * objects can be emptied and refilled by later jsonObject calls once the report has been sent.
     */
    @JvmField
    val listReport: ArrayList<JsonObject> = arrayListOf()

    // Reusable JsonObjects, marked as in use until the current report is sent
    private val cacheJsonObject: CopyOnWriteArrayList<JsonObjectCached> = CopyOnWriteArrayList()

    /**
     * Every element must be of the same class as data[0], because the branch is chosen from the
     * first item and each element is then cast, so a mismatched element throws ClassCastException.
     * Wrapper items whose nested game is null are skipped, so three BenefitCenterGameBean items
     * with one null gameInfo produce two entries. An empty list returns without recording
     * anything.
     */
    @JvmStatic
    fun <T> show(page: String, where: String, data: List<T>) {
        if (data.isEmpty()) return
        listReport.clear()
        when (data[0]) {
            is GameBodyCell -> {
                data.forEach {
                    it as GameBodyCell
                    listReport.add(jsonObject().jsonObject.apply {
                        addProperty("game_code", it.code)
                        addProperty("game_title", it.apkTitle)
                        addProperty("game_type", it.gameType)
                    })
                }
            }
            is BenefitCenterGameBean -> {
                data.forEach {
                    it as BenefitCenterGameBean
                    it.gameInfo?.let { gameBodyCell ->
                        listReport.add(jsonObject().jsonObject.apply {
                            addProperty("game_code", gameBodyCell.code)
                            addProperty("game_title", gameBodyCell.apkTitle)
                            addProperty("game_type", gameBodyCell.gameType)
                        })
                    }
                }
            }
            is CouponCenterTaskInfoBean -> {
                data.forEach {
                    it as CouponCenterTaskInfoBean
                    it.detail?.gameBodyCell?.let { gameBodyCell ->
                        listReport.add(jsonObject().jsonObject.apply {
                            addProperty("game_code", gameBodyCell.code)
                            addProperty("game_title", gameBodyCell.apkTitle)
                            addProperty("game_type", gameBodyCell.gameType)
                        })
                    }
                }
            }
            is LotteryModel.GameDetail -> {
                data.forEach {
                    it as LotteryModel.GameDetail
                    it.game?.let { gameBodyCell ->
                        listReport.add(jsonObject().jsonObject.apply {
                            addProperty("game_code", gameBodyCell.code)
                            addProperty("game_title", gameBodyCell.apkTitle)
                            addProperty("game_type", gameBodyCell.gameType)
                        })
                    }
                }
            }
            else -> {
                // An unsupported type still falls through to the event below, which then reports
                // an empty array as game_list.
                Log.e("GameRecord", "not support the data type, please implement in here.")
            }
        }
        // The list must be serialized before the cache is freed, because freed objects get emptied
        // and refilled by later jsonObject calls.
        StatRec.record("path_game_data", "game_show", Pair("source_page", page),
                Pair("source_task", where), Pair("game_list", Gson().toJson(listReport)))
        // Marks every cached object free, including any not used by this call.
        resetCacheJsonObject()

    }

    /**
     * Null data returns without an event; otherwise exactly one game_click event is recorded, with
     * empty code and title and type 0 when the item or its nested game cannot be unwrapped.
     */
    @JvmStatic
    fun <T> click(page: String, where: String, data: T?) {
        if (data == null) return
        // Clear the previous click's values first; otherwise an item that cannot be unwrapped
        // would report the previously clicked game.
        gameCodeRecord = ""
        gameTitleRecord = ""
        gameTypeRecord = 0
        when (data) {
            is GameBodyCell -> {
                data.let {
                    gameCodeRecord = it.code
                    gameTitleRecord = it.apkTitle
                    gameTypeRecord = it.gameType
                }
            }
            is BenefitCenterGameBean -> {
                data.let {
                    it.gameInfo?.let { gameBodyCell ->
                        gameCodeRecord = gameBodyCell.code
                        gameTitleRecord = gameBodyCell.apkTitle
                        gameTypeRecord = gameBodyCell.gameType
                    }

                }
            }
            is CouponCenterTaskInfoBean -> {
                data.let {
                    it.detail?.gameBodyCell?.let { gameBodyCell ->
                        gameCodeRecord = gameBodyCell.code
                        gameTitleRecord = gameBodyCell.apkTitle
                        gameTypeRecord = gameBodyCell.gameType
                    }
                }
            }
            is LotteryModel.GameDetail -> {
                data.let {
                    it.game?.let { gameBodyCell ->
                        gameCodeRecord = gameBodyCell.code
                        gameTitleRecord = gameBodyCell.apkTitle
                        gameTypeRecord = gameBodyCell.gameType
                    }
                }
            }
            else -> {
                Log.e("GameRecord", "not support the data type, please implement in here.")
            }

        }
        StatRec.record("path_game_data", "game_click", Pair("source_page", page),
                Pair("source_task", where), Pair("game_code", gameCodeRecord), Pair("game_title", gameTitleRecord),
                Pair("game_type", gameTypeRecord))
    }

    /**
     * Source page and task are read from preferences under start_game_page_from and
     * start_game_where_from, defaulting to an empty string when a key is absent; the nullable game
     * fields are passed through exactly as given.
     */
    @JvmStatic
    fun totalTime(duration: Long, gameCode: String?, gameTitle: String?, gameType: Int?) {
        val sourcePage = PrefUtil.getKeyString("start_game_page_from", "")
        val sourceTask = PrefUtil.getKeyString("start_game_where_from", "")
        StatRec.record("path_game_data", "game_duration",
                Pair("source_page", sourcePage),
                Pair("source_task", sourceTask),
                Pair("duration", duration),
                Pair("game_code", gameCode),
                Pair("game_title", gameTitle),
                Pair("game_type", gameType)
        )
    }

    /**
     * Reads the source page and task the same way as totalTime and differs only in the event name.
     */
    @JvmStatic
    fun loadingTime(duration: Long, gameCode: String?, gameTitle: String?, gameType: Int?) {
        val sourcePage = PrefUtil.getKeyString("start_game_page_from", "")
        val sourceTask = PrefUtil.getKeyString("start_game_where_from", "")
        StatRec.record("path_game_data", "game_loading_duration",
                Pair("source_page", sourcePage),
                Pair("source_task", sourceTask),
                Pair("duration", duration),
                Pair("game_code", gameCode),
                Pair("game_title", gameTitle),
                Pair("game_type", gameType)
        )
    }

    @JvmStatic
    fun playTime(duration: Long, gameCode: String?, gameTitle: String?, gameType: Int?) {
        val sourcePage = PrefUtil.getKeyString("start_game_page_from", "")
        val sourceTask = PrefUtil.getKeyString("start_game_where_from", "")
        StatRec.record("path_game_data", "game_play_duration",
                Pair("source_page", sourcePage),
                Pair("source_task", sourceTask),
                Pair("duration", duration),
                Pair("game_code", gameCode),
                Pair("game_title", gameTitle),
                Pair("game_type", gameType)
        )
    }

    /**
     * Unlike the three timing methods, this event carries no duration.
     */
    @JvmStatic
    fun playShow(gameCode: String?, gameTitle: String?, gameType: Int?) {
        val sourcePage = PrefUtil.getKeyString("start_game_page_from", "")
        val sourceTask = PrefUtil.getKeyString("start_game_where_from", "")
        StatRec.record("path_game_data", "game_penetration",
                Pair("source_page", sourcePage),
                Pair("source_task", sourceTask),
                Pair("game_code", gameCode),
                Pair("game_title", gameTitle),
                Pair("game_type", gameType)
        )
    }


    /**
     * Places error_type first; the remaining fields match those of playShow.
     */
    @JvmStatic
    fun error(errorType: String, gameCode: String?, gameTitle: String?, gameType: Int?) {
        val sourcePage = PrefUtil.getKeyString("start_game_page_from", "")
        val sourceTask = PrefUtil.getKeyString("start_game_where_from", "")
        StatRec.record("path_game_data", "game_error",
                Pair("error_type", errorType),
                Pair("source_page", sourcePage),
                Pair("source_task", sourceTask),
                Pair("game_code", gameCode),
                Pair("game_title", gameTitle),
                Pair("game_type", gameType)
        )
    }

    /**
     * Returns a cached object already marked in use: either the first free one, cleared of the
     * three game keys, or a new one appended to the cache when none is free. For example, starting
     * from an empty cache, a show of three cells creates three objects; after
     * resetCacheJsonObject, a show of two cells reuses the first two and leaves the third one
     * free.
     */
    fun jsonObject(): JsonObjectCached {
        if (cacheJsonObject.isEmpty()) {
            val jsonObjectCached = JsonObjectCached(JsonObject(), true)
            cacheJsonObject.add(jsonObjectCached)
            return jsonObjectCached
        }
        cacheJsonObject.forEach {
            if (!it.isUsing) {
                // Removing just these three keys leaves a reused object empty, because show adds
                // no other properties to it.
                it.jsonObject.remove("game_code")
                it.jsonObject.remove("game_title")
                it.jsonObject.remove("game_type")
                it.isUsing = true
                return it
            }
        }
        // Every cached object is in use, so the cache grows; nothing in this object ever removes
        // entries from it.
        val jsonObjectCached = JsonObjectCached(JsonObject(), true)
        cacheJsonObject.add(jsonObjectCached)
        return jsonObjectCached
    }

    private fun resetCacheJsonObject() {
        cacheJsonObject.forEach {
            it.isUsing = false
        }
    }

    /**
     * Pairs a JsonObject with its in-use flag: jsonObject sets isUsing, and only
     * resetCacheJsonObject clears it.
     */
    class JsonObjectCached(val jsonObject: JsonObject, var isUsing: Boolean)


}

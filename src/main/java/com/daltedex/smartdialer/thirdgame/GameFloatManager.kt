/*
 * Keeps the settings of the third-party game being launched in preferences and sends each game
 * activity's lifecycle events on to UniversalFloatManager. setHolderData writes one game's fields,
 * and the getters read them back with defaults. The lifecycle hooks forward an activity only when
 * its class name equals the stored gameClassName(). The singleton also holds shared in-memory
 * state: a weak reference to the current activity, the registered coin-refresh receiver and the
 * listeners notified when a coupon reward video pays out.
 */
package com.daltedex.smartdialer.thirdgame

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.module_pixelpaint.util.StringUtils
import com.daltedex.smartdialer.TPApplication
import com.daltedex.smartdialer.gamecenter.model.GameAdConfig
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.model.GamePrizeBean
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.multiprocess.ProcessManager
import com.daltedex.smartdialer.rate.RateMgr
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.thirdgame.gaming.GamingManager
import com.daltedex.smartdialer.thirdgame.universal.UniversalFloatManager
import com.daltedex.smartdialer.thirdgame.view.BaseGameFloatView
import com.daltedex.smartdialer.utils.DateAndTimeUtil
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import org.json.JSONObject
import com.daltedex.business.bbase
import com.daltedex.dialer.base.ui.ToastUtil
import com.eldedor.android.mediation.MediationManager
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl
import com.eldedor.android.mediation.impl.MaterialImpl

/**
 * As a Kotlin object, its fields live as long as the process, and each Android process has its own
 * copy.
 */
object GameFloatManager {
    /**
     * Weak, so holding the game activity does not keep it from being collected; activity() then
     * returns null.
     */
    private var activityHold: WeakReference<Activity>? = null

    @JvmStatic
    fun gameName(): String {
        return PrefUtil.getKeyString("third_game_name", "")
    }

    @JvmStatic
    fun gameType(): Int {
        return PrefUtil.getKeyInt("third_game_type", 0)
    }

    @JvmStatic
    fun gameLevel(): Int {
        // Stored as fightNum + 1 by setHolderData, so 0 here means nothing has been stored yet.
        return PrefUtil.getKeyInt("third_game_level", 0)
    }

    @JvmStatic
    fun isRewardBean(): Boolean {
        return PrefUtil.getKeyBoolean("third_is_reward_bean", false)
    }

    @JvmStatic
    fun gameLevel(defValue: Int): Int {
        return PrefUtil.getKeyInt("third_game_level", defValue)
    }

    @JvmStatic
    fun gamePackageName(): String? {
        return PrefUtil.getKeyString("third_game_package_name", null)
    }

    @JvmStatic
    fun gameClassName(): String? {
        return PrefUtil.getKeyString("third_game_class_name", null)
    }

    @JvmStatic
    fun gameFullPackageName(): String? {
        return PrefUtil.getKeyString("third_game_full_package_name", null)
    }

    @JvmStatic
    fun gameAppName(): String? {
        return PrefUtil.getKeyString("third_game_app_name", null)
    }

    @JvmStatic
    fun gameTuPre(): Int {
        return PrefUtil.getKeyInt("third_game_tu_pre", 0)
    }

    @JvmStatic
    fun gameTu(): Int {
        // setHolderData writes only the tu_pre key, not this one, so this key's value falls back
        // to the default unless it has been set.
        return PrefUtil.getKeyInt("third_game_tu_reward_video", 899183)
    }

    @JvmStatic
    fun adConfig(): GameAdConfig? {
        val gameAdConfig = PrefUtil.getKeyString("third_game_game_ad_config", null)
        var config: GameAdConfig?
        if (StringUtils.isEmptyOrNullStr(gameAdConfig)) {
            config = GameAdConfig()
        } else {
            // Gson returns null for blank input, hence the fallback; a malformed string is not
            // caught here and its exception reaches the caller.
            config = Gson().fromJson<GameAdConfig>(gameAdConfig, GameAdConfig::class.java)
            if (config == null) {
                config = GameAdConfig()
            }
        }
        return config
    }

    @JvmStatic
    fun gamePrizeBeans(): List<GamePrizeBean>? {
        // Never returns null despite the nullable type: missing, malformed or JSON-null data all
        // yield an empty list.
        var result: ArrayList<GamePrizeBean> = ArrayList()
        val gamePrice = PrefUtil.getKeyString("third_game_game_prize_beans", null)
        if (!StringUtils.isEmptyOrNullStr(gamePrice)) {
            try {
                // A TypeToken is needed because the generic element type of ArrayList is erased at
                // runtime.
                val type = object : TypeToken<ArrayList<GamePrizeBean>>() {
                }.getType()
                result = Gson().fromJson<ArrayList<GamePrizeBean>>(gamePrice, type) ?: ArrayList()
            } catch (e: JsonSyntaxException) {
            } catch (e: IllegalStateException) {
            }
        }
        return result
    }

    @JvmStatic
    fun setGameId(id: String?) {
        // Written separately from setHolderData; couponNum, hadPlayed and the time reports all key
        // on this id.
        PrefUtil.setKey("third_game_id", id)
    }

    @JvmStatic
    fun gameId(): String? {
        return PrefUtil.getKeyString("third_game_id", null)
    }

    @JvmStatic
    fun gameIsLandscape(): Boolean {
        return PrefUtil.getKeyBoolean("third_game_is_landscape", false)
    }

    private var gameProcessReceiver: GameProcessReceiver? = null

    @JvmStatic
    fun setHolderData(game: GameBodyCell) {

        // Stored as JSON so adConfig() can parse it back.
        PrefUtil.setKey("third_game_game_ad_config", game.adConfig?.let { Gson().toJson(it) })

        // A game with fightNum 0 is stored as level 1.
        PrefUtil.setKey("third_game_level", game.fightNum + 1)
        PrefUtil.setKey("third_game_name", game.apkTitle)
        PrefUtil.setKey("third_game_type", game.gameType)
        PrefUtil.setKey("third_game_package_name", game.packageName)
        // Prefers gamePlayPage and falls back to launchMode; the value must equal an activity's
        // fully qualified class name for the lifecycle hooks to reach the float.
        PrefUtil.setKey("third_game_class_name", if (StringUtils.isEmptyOrNullStr(game.gamePlayPage)) game.launchMode else game.gamePlayPage)
        PrefUtil.setKey("third_is_reward_bean", game.isRewardBean)
        PrefUtil.setKey("third_game_app_name", game.apkTitle)
        PrefUtil.setKey("third_game_is_landscape", game.isLandscape)
        // Only a "wc" reward unit stores a count; any other unit writes 0, so a count from an
        // earlier configuration of the same code does not carry over.
        if ("wc" == game.rewardUnit) {
            PrefUtil.setKey("third_game_reward_coupon_num_" + game.code, game.rewardNums)
        } else {
            PrefUtil.setKey("third_game_reward_coupon_num_" + game.code, 0)
        }
        PrefUtil.setKey("third_game_full_package_name", game.fullPackageName)
        // A tuPre of 0 is treated as unset and replaced by the default unit.
        if (game.tuPre == 0) {
            PrefUtil.setKey("third_game_tu_pre", 899183)
        } else {
            PrefUtil.setKey("third_game_tu_pre", game.tuPre)
        }
    }

    @JvmStatic
    fun rewardMode(mode: String) {
        PrefUtil.setKey("third_game_reward_mode", mode)
    }

    @JvmStatic
    fun isRewardModeCoupon(): Boolean {
        // Only the exact string "coupon" counts; an unset or different mode gives false.
        return "coupon" == PrefUtil.getKeyString("third_game_reward_mode", "")
    }

    @JvmStatic
    fun couponNum(): Int {
        // Keyed by gameId(), while setHolderData keys the count by game.code, so a value is found
        // only when the two are equal; a null id reads the "..._null" key.
        return PrefUtil.getKeyInt("third_game_reward_coupon_num_" + gameId(), 0)
    }

    @JvmStatic
    fun setCouponMax(couponId: String?) {
        if (couponId == null || couponId.isEmpty()) return
        Log.d("Morgan", "isCouponMax1111 key: third_game_coupon_max_" + couponId + "_" + DateAndTimeUtil.today())
        // The key includes today's date, so the flag lasts one day: a coupon marked today reads
        // false tomorrow.
        PrefUtil.setKey("third_game_coupon_max_" + couponId + "_" + DateAndTimeUtil.today(), true)
        Log.d("Morgan", "isCouponMax1111:" + PrefUtil.getKeyBoolean("third_game_coupon_max_" + couponId + "_" + DateAndTimeUtil.today(), false))
    }

    @JvmStatic
    fun isCouponMax(couponId: String?): Boolean {
        // Null or empty ids read as false, matching setCouponMax, which ignores them.
        if (couponId == null || couponId.isEmpty()) return false
        Log.d("Morgan", "isCouponMax2222 key: third_game_coupon_max_" + couponId + "_" + DateAndTimeUtil.today())
        Log.d("Morgan", "isCouponMax2222:" + PrefUtil.getKeyBoolean("third_game_coupon_max_" + couponId + "_" + DateAndTimeUtil.today(), false))
        return PrefUtil.getKeyBoolean("third_game_coupon_max_" + couponId + "_" + DateAndTimeUtil.today(), false)
    }

    @JvmStatic
    fun getAdSource(id: String?): Int {
        return 6000
    }

    @JvmStatic
    fun startCouponAdActivity(context: Context?) {
        // The coupon is paid after a reward video of the game's ad unit: its reward tells every
        // game listener, and the float then claims the coupon.
        val manager = bbase.carrack().mediationManager
        manager.createIncentiveSource(gameTu())
        manager.load(context ?: TPApplication.getAppContext(), gameTu(), object : MediationManager.LoadCallback {
            override fun onLoaded(materials: List<MaterialImpl>) {
                // Only the first loaded material is used, cast to the incentive type.
                val video = materials[0] as IncentiveMaterialImpl
                video.setListener(object : MaterialImpl.Listener {
                    override fun onRewarded(amount: Float, extra: String?) {
                        // The reward amount is truncated, so 2.9 becomes 2; iterating the
                        // copy-on-write list lets a listener remove itself during the callback
                        // without a ConcurrentModificationException.
                        gameListeners().forEach { it.onVideoAdComplete("coupon", amount.toInt()) }
                    }
                })
                // The video is shown on the held game activity if it is still alive, else on the
                // passed context, else on the application context.
                video.show(activity() ?: context ?: TPApplication.getAppContext())
            }

            override fun onFailed(message: String) {
                // A failed load only shows a toast; nothing is retried.
                ToastUtil.showMessage(TPApplication.getAppContext(), "视频加载失败，请稍后重试")
            }
        })
    }

    @JvmStatic
    fun isTrialGame(activity: Activity?): Boolean {
        Log.d("Morgan", "isTrialGame:" + activity)
        if (activity == null) return false

        // Trial game activities expose isTrialGame(), looked up by reflection
        if ("com.game.matrix_archergod_try.MainActivity" == activity.javaClass.name) {
            try {
                // getDeclaredMethod finds only a method declared on that exact class, not an
                // inherited one; any exception, including a missing method or a non-Boolean
                // result, yields false.
                return activity.javaClass.getDeclaredMethod("isTrialGame").invoke(activity) as Boolean
            } catch (e: Exception) {
                return false
            }
        }
        // Besides the one hard-coded class above, only the stored game class is checked.
        if (gameClassName() == activity.javaClass.name) {
            try {
                return activity.javaClass.getDeclaredMethod("isTrialGame").invoke(activity) as Boolean
            } catch (e: Exception) {
                return false
            }
        }
        return false
    }

    @JvmStatic
    fun hadPlayed(): Boolean = UserPref.getKeyBoolean("game_played_pre_" + gameId(), false)
    @JvmStatic
    fun setHadPlayed() = UserPref.setKey("game_played_pre_" + gameId(), true)

    @JvmStatic
    fun getSinglePlaySec4Coupon(couponId: String?): Long = com.daltedex.smartdialer.pref.UserPref.getKeyLong("game_single_time_pre__coupon_$couponId", 0)
    @JvmStatic
    fun setSinglePlaySec4Coupon(couponId: String?, value: Long) {
        // A null couponId skips the write entirely.
        couponId?.let {
            com.daltedex.smartdialer.pref.UserPref.setKey("game_single_time_pre__coupon_$couponId", value)
        }
    }

    // Only tracked for game type 5
    @JvmStatic
    fun getSinglePlaySec(gameId: String?): Long = if (gameType() == 5) gameId?.let {
        UserPref.getKeyLong("game_single_time_pre_$gameId", 0)
    } ?: 0L else 0
    @JvmStatic
    fun setSinglePlaySec(gameId: String?, value: Long) {
        gameId?.let {
            UserPref.setKey("game_single_time_pre_$gameId", value)
        }
    }

    @JvmStatic
    fun onGameActivityCreated(activity: Activity) {
        TLog.i("Morgan", "onGameActivityCreated：$activity")
        TLog.i("Morgan", "gameClassName：${gameClassName()}")
        TLog.i("Morgan", "isPluginProcess:${ProcessManager.isPluginProcess()}")
        // Forwarded when the class matches, unless it is a trial game running in the RePlugin
        // process; for example, a matching non-trial activity in that process is forwarded.
        if (!(ProcessManager.isRePluginProcess() && isTrialGame(activity)) && (activity.javaClass.getName() == gameClassName())) {
            UniversalFloatManager.onGameActivityCreated(activity)
        }
    }

    @JvmStatic
    fun onGameActivityResumed(activity: Activity) {
        Log.d("Morgan", "onGameActivityResumed: $activity")

        // The trial branch also requires the class to match, and then only logs; otherwise a
        // matching class goes to the universal float.
        if ((ProcessManager.isRePluginProcess() && isTrialGame(activity) && activity.javaClass.getName() == gameClassName())) {
            Log.d("Morgan", "Trial onGameActivityResumed: $activity")
        } else if (activity.javaClass.getName() == gameClassName()) {
            Log.d("Morgan", "Universal onGameActivityResumed: $activity")
            UniversalFloatManager.onGameActivityResumed(activity)
        }
    }

    @JvmStatic
    fun onGameActivityPaused(activity: Activity) {
        if (!(ProcessManager.isRePluginProcess() && isTrialGame(activity)) && activity.javaClass.getName() == gameClassName()) {
            // A finishing activity is treated as destroyed here, at pause time, since
            // onGameActivityDestroyed only logs.
            if ((activity).isFinishing) {
                UniversalFloatManager.onGameActivityDestroyed(activity)
                // finishCheck runs only when the finishing activity is the one held by
                // holdActivity.
                if (activity == activity()) GamingManager.getInstance().finishCheck()
            } else {
                UniversalFloatManager.onGameActivityPaused(activity)
            }
        }
    }

    @JvmStatic
    fun onGameActivityDestroyed(activity: Activity) {
        TLog.i("Morgan", "onGameActivityDestroyed：$activity")
    }

    @JvmStatic
    fun init(context: Context) {
        UniversalFloatManager.init(context)
    }

    /**
     * Copy-on-write so the reward callback iterates a stable snapshot even while listeners are
     * added or removed.
     */
    private val mGameListeners: CopyOnWriteArrayList<GameListener> = CopyOnWriteArrayList()

    /**
     * Returns the live list, so callers that add to it directly skip the duplicate check in
     * addGameListener.
     */
    fun gameListeners(): MutableList<GameListener> {
        return mGameListeners
    }

    fun addGameListener(gameListener: GameListener) {
        if (!mGameListeners.contains(gameListener)) mGameListeners.add(gameListener)
    }

    fun removeGameListener(listener: GameListener?) {
        if (mGameListeners.contains(listener)) mGameListeners.remove(listener)
    }

    /**
     * Holds the float view weakly, so the receiver does not keep it alive; a collected view makes
     * the broadcast a no-op.
     */
    class GameProcessReceiver(var gameFloatView: WeakReference<BaseGameFloatView?>?) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.game.matrix_luckygame.refresh_coins") {
                gameFloatView?.get()?.refreshTotalCoins()
            }
        }
    }

    fun holdActivity(activity: Activity?) {
        // Replaces any previously held activity; passing null makes activity() return null.
        this.activityHold = WeakReference(activity)
    }

    fun activity(): Activity? {
        return activityHold?.get()
    }


    fun registerBroadcast(activity: Activity?, view: BaseGameFloatView?) {
        try {
            // The previous receiver is unregistered first, so at most one receiver from this
            // manager stays registered; an exception from a receiver that was never registered is
            // ignored.
            if (gameProcessReceiver != null) {
                try {
                    TPApplication.getAppContext()?.unregisterReceiver(GameFloatManager.gameProcessReceiver)
                } catch (e: Exception) {
                }
            }
            gameProcessReceiver = GameProcessReceiver(WeakReference(view))
            val filter = IntentFilter()

            filter.addAction("com.game.matrix_luckygame.refresh_coins")
            // Registered on the application context, so it outlives the activity passed in; that
            // activity parameter is not used.
            TPApplication.getAppContext()?.registerReceiver(gameProcessReceiver, filter)
        } catch (e: Exception) {

        }
    }

    fun reportTime(time: Long) {
        // Notifies RateMgr locally first, then reports to the server; both success and error
        // responses are ignored.
        RateMgr.notifyGameTime(GameFloatManager.gameId(), time)
        NetApiManager.getInstance().reportTime(time, GameFloatManager.gameId(), GameFloatManager.gameType(), object : NetApiManager.ObserverCallBack<BaseResponse<JSONObject>> {
            override fun onError(e: Throwable?) {

            }

            override fun onNext(baseResponse: BaseResponse<JSONObject>?) {

            }
        })
    }

    fun recordRecentPlayed() {
        // Sends the same time report with a time of 0, which marks the game as recently played
        // without adding play time.
        NetApiManager.getInstance().reportTime(0, GameFloatManager.gameId(), GameFloatManager.gameType(), object : NetApiManager.ObserverCallBack<BaseResponse<JSONObject>> {
            override fun onError(e: Throwable?) {

            }

            override fun onNext(baseResponse: BaseResponse<JSONObject>?) {

            }
        })
    }
}

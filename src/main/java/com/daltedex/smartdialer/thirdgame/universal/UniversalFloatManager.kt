/*
 * Shows a floating overlay on top of a third-party game activity and reports that activity's
 * lifecycle. preStart stores the game code and its data in GameFloatManager, so it must run before
 * the game activity is created. onGameActivityCreated then holds the activity, counts a play for
 * that game and starts a 5-second countdown that attaches UniversalGameFloatView to the activity.
 * The resume, pause and destroy hooks pass events on to GameFloatManager's listeners, together
 * with the stored game id.
 */
package com.daltedex.smartdialer.thirdgame.universal

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.FrameLayout

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.log.LogToFile
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.smartdialer.TPApplication
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.thirdgame.GameFloatManager
import com.daltedex.smartdialer.thirdgame.gaming.GamingManager

import java.lang.ref.WeakReference

object UniversalFloatManager {
    const val TAG = "Zhao"

    /**
     * One shared countdown; each startTimer call replaces it, and cancelTimer stops whichever one
     * is current.
     */
    private var mDelayTimer: CountDownTimer? = null
    /**
     * Bound to the main looper; its queue is emptied when the held game activity is destroyed.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {

    }

    @JvmStatic
    fun preStart(data: GameBodyCell?) {
        // A null cell or an empty code shows a toast and leaves the stored game id and data
        // unchanged.
        if (data == null || TextUtils.isEmpty(data.code) ) {
            ToastUtil.showMessage(TPApplication.getAppContext(), "游戏ID为空")
            return
        }
        GameFloatManager.setGameId(data.code)
        GameFloatManager.setHolderData(data)
    }

    fun onGameActivityCreated(activity: Activity) {
        TLog.i(TAG, "onGameActivityCreated")
        GameFloatManager.holdActivity(activity)
        // The counter is kept per game id and defaults to 0, so the first launch of game "42"
        // stores 1 under "third_game_play_times_42", and the next launch stores 2.
        UserPref.setKey("third_game_play_times_" + GameFloatManager.gameId(), UserPref.getKeyInt("third_game_play_times_" + GameFloatManager.gameId(), 0) + 1)
        cancelTimer()
        startTimer(activity)
    }

    fun onGameActivityResumed(activity: Activity) {
        for (listener in GameFloatManager.gameListeners()) {
            listener.onGameResumed(activity, GameFloatManager.gameId())
        }
    }

    fun onGameActivityPaused(activity: Activity) {
        for (listener in GameFloatManager.gameListeners()) {
            listener.onGamePaused(activity, GameFloatManager.gameId())
        }
    }

    fun onGameActivityDestroyed(activity: Activity) {
        TLog.i(TAG, "onGameActivityDestroyed")
        // Identity check, so destroying some other activity does not end the session of the held
        // game activity.
        if (activity === GameFloatManager.activity()) {
            for (listener in GameFloatManager.gameListeners()) {
                listener.onGameExited(activity, GameFloatManager.gameId())
            }
            cancelTimer()

            // The null token removes every pending callback and message on this handler.
            mHandler.removeCallbacksAndMessages(null)
            if (!UniversalGameFloatView.isReportPlayTime) {
                UniversalGameFloatView.statRecPlayTime()
                UniversalGameFloatView.isReportPlayTime = false
            }
        }
    }

    // shows the float view once the 5 second countdown finishes
    private fun startTimer(activity: Activity) {
        // A dead activity gets no countdown, and any running one is stopped.
        if (!ContextUtil.activityIsAlive(activity)) {
            cancelTimer()
            return
        }
        cancelTimer()
        // Runs 5000 ms with 1000 ms ticks; only onFinish does anything.
        mDelayTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                TLog.i(TAG, "onFinish showFloatView")
                // showFloatView checks again that the activity is alive, since it may have died
                // during the 5 seconds.
                showFloatView(activity)
            }
        }
        mDelayTimer!!.start()
    }

    private fun cancelTimer() {
        // cancel stops the countdown but keeps the field set, so calling this again is harmless.
        if (null != mDelayTimer) {
            mDelayTimer!!.cancel()
        }
    }

    private fun registerBroadcast(activity: Activity, reference: WeakReference<UniversalGameFloatView>?) {
        // The view may be null here if the reference is null or the view has already been
        // collected.
        GameFloatManager.registerBroadcast(activity, reference?.get())
        try {
            LogToFile.d(TAG, "registerReceiver adFinishReceiver " + activity)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            LogToFile.d(TAG, "registerReceiver getRewardFinishReceiver " + activity)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun showFloatView(activity: Activity) {
        if (ContextUtil.activityIsAlive(activity)) {
            val layout = activity.findViewById<FrameLayout>(android.R.id.content)
            // Guards against adding a second overlay when the timer fires again for the same
            // content frame.
            if (GamingManager.getInstance().isAdded(activity, layout)) {// view already added
                return
            }
            GamingManager.getInstance().startCheck(activity, layout)
            PrefUtil.getKeyString("start_game_where_from",
                    null)
            // The cast expects attach to return a UniversalGameFloatView; any other type throws
            // ClassCastException.
            val view = UniversalGameFloatView.attach(activity) as UniversalGameFloatView
            registerBroadcast(activity, WeakReference(view))
        }
    }
}

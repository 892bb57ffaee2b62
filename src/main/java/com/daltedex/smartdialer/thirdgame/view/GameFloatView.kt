/*
 * Shows a floating overlay during a third-party game that counts play time toward three successive
 * rewards and shows the countdown. The first unclaimed stage in the prize list becomes the current
 * stage, and a one-second timer counts down its remaining time. Each tick writes the time and a
 * progress percentage into the left frame, the right frame and the logo, and adds one second to a
 * running play total. Stopping the timer on pause, on leaving the game, on close or on destroy
 * saves that total through GameFloatManager, and a later restart reads it back to work out the
 * remaining time. init() also registers a connectivity receiver that onDestroyed unregisters, and
 * show() places the view from a saved position.
 */
package com.daltedex.smartdialer.thirdgame.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Point
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.smartdialer.TPApplication
import com.daltedex.smartdialer.gamecenter.model.GamePrizeBean
import com.daltedex.smartdialer.gamecenter.util.RxCountDownUtil
import com.daltedex.smartdialer.gamecenter.view.CircleCountdownView
import com.daltedex.smartdialer.home.mine.UserInfoHolder
import com.daltedex.smartdialer.net.NetworkUtils
import com.daltedex.smartdialer.thirdgame.GameFloatManager
import com.daltedex.smartdialer.thirdgame.gaming.GamingStatus
import com.game.idiomhero.a.NumberFormatUtil
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit

@SuppressLint("ViewConstructor")
open class GameFloatView(context: Context) : BaseGameFloatView(context) {
    /**
     * Prize stages loaded by init(), where a null result becomes an empty list. Every reader
     * expects exactly three entries, at indexes 0 to 2 for stages 1 to 3. It returns early on any
     * other size or on a null entry.
     */
    protected lateinit var mGamePrizeBeanList: List<GamePrizeBean?>

    /**
     * Current stage, numbered 1 to 3, or 0 when no stage is unclaimed. It decides which tvActionN
     * row refreshTime writes to and which row is highlighted. checkStartTime and
     * checkCurrentReward set it, and resetParams clears it.
     */
    protected var mRewardIndex = 0

    /**
     * Length of the current stage in seconds. It is the divisor of the progress percentage and the
     * base that getCountDownMills works from.
     */
    protected var mCurrDuration = 0

    /**
     * Timer that is running now. A new start cancels the previous one, and stopCountDownTime sets
     * this to null, so onGaming uses non-null to mean a countdown was started and not stopped.
     */
    protected var mCountDownTimer: RxCountDownUtil? = null

    /**
     * Set on pause and cleared by onResumeTime. Because of this flag, the two resume paths (game
     * resume and video-ad completion) restart the countdown at most once per pause.
     */
    protected var isPaused = false

    /**
     * Game level, read once in init() from GameFloatManager.
     */
    protected var mCurrLevel = 0

    private lateinit var mNetWorkStateReceiver: NetWorkStateReceiver

    /**
     * Wall-clock milliseconds at the most recent pause. onGamePaused writes it.
     */
    protected var pauseTime = 0L

    /**
     * Seconds played on the current game. init() seeds it from the stored value, and refreshTime
     * adds one on each non-zero tick, so it counts ticks rather than wall time. stopCountDownTime
     * writes it back to the store.
     */
    protected var currSinglePlaySec = 0L

    // Declared before the init block, so the time init() sets is not reset to 0 after it.
    protected var startEnterTime = 0L

    /**
     * Synchronized, and it cancels any running timer before anything else, so at most one timer is
     * live, even when the activity is gone. Negative input only logs and starts nothing. Zero with
     * stored seconds above 0 finishes the stage at once. Any other value, including zero with
     * nothing stored, starts a timer of whole seconds.
     */
    @Synchronized
    protected open fun startCountDownTime(countDownMills: Long) {
        mCountDownTimer?.cancel()
        if (!isActivityLive()) {
            return
        }
        if (countDownMills < 0) {
            TLog.e("Moro", "startCountDownTime time < 0,onCountDownFinish exe")
        } else if (countDownMills == 0L && getSinglePlaySec() > 0) {
            TLog.e("Moro", "startCountDownTime countDownMillis == 0,reward")
            onCountDownFinish()
            return
        } else {

            // Integer division drops the sub-second part. For example, 125500 ms gives a
            // 125-second timer.
            mCountDownTimer = RxCountDownUtil((countDownMills / 1000), 1, TimeUnit.SECONDS)
                .setOnTimerCallBack(object : RxCountDownUtil.TimerCallBack {
                    override fun onFinish() {
                    }

                    // refreshTime expects milliseconds, so the remaining count is scaled by 1000.
                    // A count at or below zero shows 0 and then fires onCountDownFinish.
                    override fun onTick(remaining: Long) {
                        Log.d("Moro", "onTick onTick onTick:" + remaining)
                        if (remaining <= 0) {
                            Log.d("Moro", "onFinish onFinish onFinish onFinish")
                            refreshTime(0)
                            onCountDownFinish()
                        } else {
                            refreshTime(remaining * 1000)
                        }
                    }
                })
            TLog.e("Moro", "... startCountDownTime ...")
        }
    }

    /**
     * Runs init() during construction, so the prize list and the receiver exist before any bind or
     * show call. Properties declared below this block with initializers, such as isWaitGetReward,
     * are assigned after init() has run. Because init() is open, an override in a subclass runs
     * before that subclass's own property initializers.
     */
    init {
        init()
    }

    /**
     * A null frame does nothing. All three rows are first laid out greyed, and only then is the
     * current row re-highlighted. Reversing the order would grey out the highlight again.
     */
    override fun bindLeft(frame: GameFloatFrame?) {
        frame ?: return
        TLog.i("Moro", "leftViewOpened")
        initRewardContentLayout(frame, mGamePrizeBeanList)
        highlightRewardLayout(mGamePrizeBeanList)
        super.bindLeft(frame)
    }

    /**
     * Same sequence as bindLeft, for the right-side frame.
     */
    override fun bindRight(frame: GameFloatFrame?) {
        frame ?: return
        TLog.i("Moro", "rightViewOpened")
        initRewardContentLayout(frame, mGamePrizeBeanList)
        highlightRewardLayout(mGamePrizeBeanList)
        super.bindRight(frame)

    }

    /**
     * Unregisters the receiver that init() registered. It then stops the timer so the played
     * seconds are stored before the base class tears down.
     */
    override fun onDestroyed() {
        if (context != null) {
            context.unregisterReceiver(mNetWorkStateReceiver)
        }
        stopCountDownTime()
        super.onDestroyed()
    }

    /**
     * Writes the text and re-applies the active action background on every tick.
     */
    private fun setTime(view: TextView?, text: String) {
        if (null != view) {
            view.text = text
            view.background = ContextCompat.getDrawable(
                context,
                com.game.matrix_luckygame.R.drawable.float_action_bg
            )
        }
    }

    /**
     * currentTime is the remaining time in milliseconds. The percentage is the elapsed share of
     * the stage: with a 60-second stage and 45000 ms left, it is 100 - 45/60*100 = 25. When
     * mRewardIndex is 0, no action row changes, but the logo still updates.
     */
    protected open fun refreshTime(currentTime: Long) {
        if (currentTime != 0L) {
            currSinglePlaySec++
        }
        val second = currentTime / 1000
        val formatTime = formatTime(second)//显示时间
        val progress = (100.0f - (second * 1.0f / mCurrDuration) * (100.0f))
        if (mRewardIndex == 1) {
            updateTime(formatTime, progress, com.game.matrix_luckygame.R.id.tvAction1)

        } else if (mRewardIndex == 2) {
            updateTime(formatTime, progress, com.game.matrix_luckygame.R.id.tvAction2)

        } else if (mRewardIndex == 3) {
            updateTime(formatTime, progress, com.game.matrix_luckygame.R.id.tvAction3)

        }

        // The logo gets the same ring progress, and the time goes into both logoTimeLeft and
        // logoTimeRight, so either docking side shows it.
        logoView?.run {
            setProgress(
                getView<CircleCountdownView>(com.game.matrix_luckygame.R.id.cct),
                progress
            )


            setLogoTime(getView(com.game.matrix_luckygame.R.id.logoTimeLeft), formatTime)
            setLogoTime(getView(com.game.matrix_luckygame.R.id.logoTimeRight), formatTime)
        }
    }

    /**
     * Puts the time into the given action view and the progress into the cct ring of both frames.
     * A frame that is null is skipped.
     */
    protected open fun updateTime(formatTime: String, progress: Float, viewId: Int) {
        leftView?.run {
            setTime(
                getView(viewId),
                formatTime
            )
            setProgress(
                getView<CircleCountdownView>(com.game.matrix_luckygame.R.id.cct),
                progress
            )
        }
        rightView?.run {
            setTime(
                getView(viewId),
                formatTime
            )
            setProgress(
                getView<CircleCountdownView>(com.game.matrix_luckygame.R.id.cct),
                progress
            )
        }
    }


    /**
     * Applies white 11dp text each time, so the logo label keeps that style whatever it had
     * before.
     */
    protected fun setLogoTime(view: TextView?, text: String) {
        if (null != view) {
            view.text = text
            view.setTextColor(Color.WHITE)
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);

        }
    }

    /**
     * Set when the countdown reaches zero, and not cleared in this class.
     * autoRewardOnNerWorkReconnect checks it.
     */
    var isWaitGetReward = false

    /**
     * Open hook. An override that does not call super leaves the flag unset.
     */
    protected open fun onCountDownFinish() {
        isWaitGetReward = true
    }

    /**
     * Stores currSinglePlaySec before the null check, so the seconds are saved even when no timer
     * is running.
     */
    fun stopCountDownTime() {
        TLog.e("Moro", "stopCountDownTime currSinglePlaySec:" + currSinglePlaySec)
        setSinglePlaySec(currSinglePlaySec)
        mCountDownTimer ?: return
        mCountDownTimer!!.cancel()
        mCountDownTimer = null
    }

    /**
     * The container and title backgrounds are set before the list check, so the frame is styled
     * even when the list is malformed. A null bean hides the whole content block. Each row gets
     * its disabled icon, its amount and grey colours. Its action text becomes the claimed label if
     * the stage is claimed, the full duration if it is another unclaimed stage, or is left as it
     * is for the current stage, whose text the ticks write.
     */
    private fun initRewardContentLayout(view: GameFloatFrame?, gamePrizeBeanList: List<GamePrizeBean?>?) {
        if (view == null) {
            TLog.i("Moro", "initRewardContentLayout view == null,return")
            return
        }
        val ivIcon1: ImageView? = view.getView(com.game.matrix_luckygame.R.id.ivIcon1)
        val ivIcon2: ImageView? = view.getView(com.game.matrix_luckygame.R.id.ivIcon2)
        val ivIcon3: ImageView? = view.getView(com.game.matrix_luckygame.R.id.ivIcon3)

        val tvCash1: TextView? = view.getView(com.game.matrix_luckygame.R.id.tvCash1)
        val tvCash2: TextView? = view.getView(com.game.matrix_luckygame.R.id.tvCash2)
        val tvCash3: TextView? = view.getView(com.game.matrix_luckygame.R.id.tvCash3)

        val tvAction1: TextView? = view.getView(com.game.matrix_luckygame.R.id.tvAction1)
        val tvAction2: TextView? = view.getView(com.game.matrix_luckygame.R.id.tvAction2)
        val tvAction3: TextView? = view.getView(com.game.matrix_luckygame.R.id.tvAction3)


        if (ivIcon1 == null || ivIcon2 == null || ivIcon3 == null) {
            TLog.i("Moro", "initRewardContentLayout child view == null,return")
            return
        }

        view.getView<View?>(com.game.matrix_luckygame.R.id.clContent)?.run {
            background =
                ContextCompat.getDrawable(context, com.game.matrix_luckygame.R.drawable.float_content_bg)
        }

        view.getView<View?>(com.game.matrix_luckygame.R.id.tvRewardTitle)?.run {
            background =
                ContextCompat.getDrawable(context, com.game.matrix_luckygame.R.drawable.ic_float_content_title)
        }
        // Any size other than three leaves the rows styled but empty of prize data.
        if (null == gamePrizeBeanList || gamePrizeBeanList.size != 3) {
            return
        }
        val bean1 = gamePrizeBeanList[0]
        val bean2 = gamePrizeBeanList[1]
        val bean3 = gamePrizeBeanList[2]
        if (bean1 == null || bean2 == null || bean3 == null) {
            TLog.e("Moro", "reward bean null,return")
            view.getView<View?>(com.game.matrix_luckygame.R.id.clContent)?.run {
                visibility = GONE
            }
            return
        }
        bindRewardContentIcon(ivIcon1, bean1, false)
        bindRewardContentText(tvCash1, bean1)
        // The tvCash and tvAction views for all three stages must exist in the frame, or these
        // non-null assertions throw. REWARD_DISABLE_COLOR is the opaque grey 0xFF656565.
        tvCash1!!.setTextColor(REWARD_DISABLE_COLOR)
        tvAction1!!.background =
            ContextCompat.getDrawable(context, com.game.matrix_luckygame.R.drawable.float_action_disable_bg)
        tvAction1.setTextColor(REWARD_DISABLE_COLOR)
        // Status 1 means claimed. The current stage's text is not overwritten here because
        // refreshTime keeps it live.
        if (bean1.status == 1) {
            tvAction1.text = "已领取"
        } else if (mRewardIndex != 1) {
            tvAction1.text = formatTime(bean1.duration.toLong())
        }


        bindRewardContentIcon(ivIcon2, bean2, false)
        bindRewardContentText(tvCash2, bean2)
        tvCash2!!.setTextColor(REWARD_DISABLE_COLOR)

        tvAction2!!.background =
            ContextCompat.getDrawable(context, com.game.matrix_luckygame.R.drawable.float_action_disable_bg)
        tvAction2.setTextColor(REWARD_DISABLE_COLOR)
        if (bean2.status == 1) {
            tvAction2.text = "已领取"
        } else if (mRewardIndex != 2) {
            tvAction2.text = formatTime(bean2.duration.toLong())
        }

        bindRewardContentIcon(ivIcon3, bean3, false)
        bindRewardContentText(tvCash3, bean3)
        tvCash3!!.setTextColor(REWARD_DISABLE_COLOR)

        tvAction3!!.background =
            ContextCompat.getDrawable(context, com.game.matrix_luckygame.R.drawable.float_action_disable_bg)
        tvAction3.setTextColor(REWARD_DISABLE_COLOR)
        if (bean3.status == 1) {
            tvAction3.text = "已领取"
        } else if (mRewardIndex != 3) {
            tvAction3.text = formatTime(bean3.duration.toLong())
        }

    }

    /**
     * Stopping here also saves the played seconds, which getCountDownMills later reads back on
     * resume.
     */
    override fun onGamePaused(activity: Activity?, gameId: String?) {
        TLog.i("Moro", "onGamePaused gameId:" + gameId)
        onPauseTime()
        pauseTime = System.currentTimeMillis()
    }

    private fun onPauseTime() {
        stopCountDownTime()
        isPaused = true
    }


    /**
     * Restarts only if a pause set isPaused, then lets the base class handle the resume.
     */
    override fun onGameResumed(activity: Activity?, gameId: String?) {
        TLog.i("Moro", "onGameResumed gameId:" + gameId)
        onResumeTime()
        super.onGameResumed(activity, gameId)
    }

    /**
     * Follows the same resume path. An ad that finishes while paused restarts the countdown, and
     * one that finishes while not paused changes nothing.
     */
    override fun onVideoAdComplete(adType: String?, count: Int) {
        onResumeTime()
    }

    /**
     * Remaining time comes from the stored seconds, which the pause just saved.
     */
    protected open fun onResumeTime() {
        if (isPaused) {
            isPaused = false
            startCountDownTime(getCountDownMills())
        }
    }

    /**
     * LEFT_GAME stops, and so saves, only when a timer object exists.
     */
    override fun onGaming(gamingStatus: GamingStatus?) {
        if (gamingStatus == GamingStatus.LEFT_GAME) {
            if (mCountDownTimer != null) {
                stopCountDownTime()
            }
        } else if (gamingStatus == GamingStatus.PLAYING && mRewardIndex != 0) {
            // Restarts from the remaining time rather than the full duration; with every stage
            // claimed (no current stage) there is nothing to count down.
            startCountDownTime(getCountDownMills())
        }
    }

    /**
     * 视图即将关闭，清理资源
     */
    override fun onViewClose() {
        // Stops the timer, which stores the seconds, and cancels any running animation after the
        // base class handles the close.
        super.onViewClose()
        stopCountDownTime()
        cancelAnimIfNeed()
    }

    /**
     * 视图开始显示，刷新UI
     */
    fun show() {
        // checkStartTime must run first because it sets mRewardIndex, which highlightRewardLayout
        // reads. startCountDownTime itself returns when the activity is not live.
        checkStartTime(mGamePrizeBeanList)
        highlightRewardLayout(mGamePrizeBeanList)
        if (!isActivityLive()) {
            return
        }

        // The saved position is a JSON Point stored per game under POSITION plus the game id. When
        // no point is parsed, the view docks right and y falls back to a seventh of the screen
        // height, for example 1920 / 7 ≈ 274.3.
        val positionStr = UserPref.getKeyString(POSITION + GameFloatManager.gameId(), "")
        Log.d("Moro", "positionStr:" + positionStr)
        val point = GsonBuilder().create().fromJson<Point>(positionStr, Point::class.java)
        // The float docks RIGHT when the view's centre lies past half the screen
        // width. For example, on a 1080-wide screen with x 700 and width 100, the centre is 750,
        // which is past 540, so it docks right.
        mHintLocation = (
            if (point != null) if (ValueOf.toInt(
                    point.x + ValueOf.toFloat(
                        measuredWidth
                    ) / 2
                ) > mScreenWidth / 2
            ) RIGHT else LEFT
            else RIGHT
        ) //水平位置,默认靠右
        // The first show expands the view, starts the auto-hide timer and marks the game as
        // played. Later shows start collapsed. Either way x puts the visible width flush to the
        // docked edge: on a 1080 screen with a collapsed width of 150, x is 930.
        val bHadPlayed = hadPlayed()
        try {
            if (bHadPlayed) {
                //非第一次
                pickUp(false)
                x =
                    if (mHintLocation == LEFT) 0f else mScreenWidth.toFloat() - pickUpWidth().toFloat()
            } else {
                setHadPlayed()
                expand(false)
                startAutoHideTimer()
                x =
                    if (mHintLocation == LEFT) 0f else mScreenWidth.toFloat() - expandWidth().toFloat()
            }
            y = if (point != null) point.y
                .toFloat() else ValueOf.toFloat(mScreenHeight) / 7
        } catch (e: Exception) {
            // A failed placement is only printed. onShow and the coin refresh still run.
            e.printStackTrace()
        }
        onShow(bHadPlayed)

        refreshTotalCoins()
    }

    /**
     * Hook that receives whether the game had been shown before this call.
     */
    protected open fun onShow(bHadPlayed: Boolean) {}


    /**
     * resetParams runs first, so a fully claimed or malformed list leaves stage 0 and no timer.
     * The first bean with status 0, in order, wins. For statuses [1, 0, 0], stage 2 starts with
     * its own duration.
     */
    protected open fun checkStartTime(gamePrizeBeanList: List<GamePrizeBean?>?) {
        resetParams()
        if (null == gamePrizeBeanList || gamePrizeBeanList.size != 3) {
            return
        }
        val bean1 = gamePrizeBeanList[0]
        val bean2 = gamePrizeBeanList[1]
        val bean3 = gamePrizeBeanList[2]

        if (bean1 == null || bean2 == null || bean3 == null) {
            TLog.e("Moro", "checkStartTime reward bean null,return")
            return
        }
        // Only status 0 counts as open, so any other status value is skipped like a claimed stage.
        if (bean1.status == 0) {
            mRewardIndex = 1
            mCurrDuration = bean1.duration
            startCountDownTime(getCountDownMills())
        } else if (bean2.status == 0) {
            mRewardIndex = 2
            mCurrDuration = bean2.duration
            startCountDownTime(getCountDownMills())
        } else if (bean3.status == 0) {
            mRewardIndex = 3
            mCurrDuration = bean3.duration
            startCountDownTime(getCountDownMills())
        }

    }

    /**
     * Uses the same selection as checkStartTime but does not reset, change the duration or start a
     * timer. When no stage is open, the previous index stays.
     */
    protected fun checkCurrentReward(gamePrizeBeanList: List<GamePrizeBean?>?) {

        if (null == gamePrizeBeanList || gamePrizeBeanList.size != 3) {
            return
        }
        val bean1 = gamePrizeBeanList[0]
        val bean2 = gamePrizeBeanList[1]
        val bean3 = gamePrizeBeanList[2]

        if (bean1 == null || bean2 == null || bean3 == null) {
            TLog.e("Moro", "checkStartTime reward bean null,return")
            return
        }
        if (bean1.status == 0) {
            mRewardIndex = 1
        } else if (bean2.status == 0) {
            mRewardIndex = 2
        } else if (bean3.status == 0) {
            mRewardIndex = 3
        }

    }

    /**
     * Together, 0 and 0 mean there is no current stage.
     */
    protected fun resetParams() {
        mRewardIndex = 0
        mCurrDuration = 0
    }

    /**
     * Whitens the current row in both frames. With index 0, every row stays greyed.
     */
    private fun highlightRewardLayout(gamePrizeBeanList: List<GamePrizeBean?>?) {
        if (null == gamePrizeBeanList || gamePrizeBeanList.size != 3) {
            return
        }
        val bean1 = gamePrizeBeanList[0]
        val bean2 = gamePrizeBeanList[1]
        val bean3 = gamePrizeBeanList[2]

        if (bean1 == null || bean2 == null || bean3 == null) {
            TLog.e("Moro", "highlightRewardLayout reward bean null,return")
            return
        }
        if (mRewardIndex == 1) {
            highlightRewardItem(
                bean1,
                com.game.matrix_luckygame.R.id.ivIcon1,
                com.game.matrix_luckygame.R.id.tvCash1,
                com.game.matrix_luckygame.R.id.tvAction1,
                leftView
            )
            highlightRewardItem(
                bean1,
                com.game.matrix_luckygame.R.id.ivIcon1,
                com.game.matrix_luckygame.R.id.tvCash1,
                com.game.matrix_luckygame.R.id.tvAction1,
                rightView
            )
        } else if (mRewardIndex == 2) {
            highlightRewardItem(
                bean2,
                com.game.matrix_luckygame.R.id.ivIcon2,
                com.game.matrix_luckygame.R.id.tvCash2,
                com.game.matrix_luckygame.R.id.tvAction2,
                leftView
            )
            highlightRewardItem(
                bean2,
                com.game.matrix_luckygame.R.id.ivIcon2,
                com.game.matrix_luckygame.R.id.tvCash2,
                com.game.matrix_luckygame.R.id.tvAction2,
                rightView
            )
        } else if (mRewardIndex == 3) {
            highlightRewardItem(
                bean3,
                com.game.matrix_luckygame.R.id.ivIcon3,
                com.game.matrix_luckygame.R.id.tvCash3,
                com.game.matrix_luckygame.R.id.tvAction3,
                leftView
            )
            highlightRewardItem(
                bean3,
                com.game.matrix_luckygame.R.id.ivIcon3,
                com.game.matrix_luckygame.R.id.tvCash3,
                com.game.matrix_luckygame.R.id.tvAction3,
                rightView
            )
        }
    }

    /**
     * Does nothing when the frame, the bean or any of the three views is missing. Otherwise it
     * applies the highlighted icon, white text and the active action background.
     */
    protected fun highlightRewardItem(
        bean: GamePrizeBean?, @IdRes ivIconId: Int, @IdRes tvCashId: Int, @IdRes tvActionId: Int,
        view: GameFloatFrame?
    ) {
        view ?: return
        bean ?: return
        val ivIcon = view.getView<ImageView>(ivIconId)
        val tvCash: TextView? = view.getView(tvCashId)
        val tvAction: TextView? = view.getView(tvActionId)
        if (ivIcon == null || tvCash == null || tvAction == null) {
            return
        }

        bindRewardContentIcon(ivIcon, bean, true)
        // White is the counterpart of the grey used for disabled stages.
        tvCash.setTextColor(Color.WHITE)
        tvAction.setTextColor(Color.WHITE)
        tvAction.background =
            ContextCompat.getDrawable(context, com.game.matrix_luckygame.R.drawable.float_action_bg)
    }

    /**
     * Formats the coins through NumberFormatUtil into "+%s元". A null bean shows 0, and a null view
     * throws.
     */
    protected open fun bindRewardContentText(textView: TextView?, bean: GamePrizeBean?) {
        textView!!.text = String.format(
            "+%s元",
            NumberFormatUtil.formatCoin(bean?.coins?.toDouble() ?: 0.0)
        )
    }

    /**
     * Chooses one of four drawables from the highlight flag and whether coins are below 3000. For
     * example, 5000 coins not highlighted gives the big disabled packet.
     */
    protected open fun bindRewardContentIcon(
        imageView: ImageView?,
        bean: GamePrizeBean?,
        highlight: Boolean
    ) {
        if (null == imageView || bean == null) {
            return
        }

        if (highlight)
            if (bean.coins < 3000)
                imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.game.matrix_luckygame.R.drawable.float_content_ic_red_packet
                    )
                )
            else
                imageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        com.game.matrix_luckygame.R.drawable.ic_float_content_red_packet_big
                    )
                )
        else if (bean.coins < 3000)
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    com.game.matrix_luckygame.R.drawable.ic_float_content_red_packet_small_disable
                )
            )
        else
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    com.game.matrix_luckygame.R.drawable.ic_float_content_red_packet_big_disable
                )
            )
    }

    // 剩余时长为负时按整段时长重新倒计时
    protected fun getCountDownMills(): Long {
        // Reads the stored seconds, not currSinglePlaySec, so the result is only current after a
        // stop has saved. With a 60-second stage: 20 stored gives 40000 ms, and 70 stored gives
        // 60000 ms.
        val countDownMillis = (mCurrDuration - getSinglePlaySec()) * 1000
        return if (countDownMillis < 0) {
            mCurrDuration * 1000L
        } else {
            countDownMillis
        }
    }

    /**
     * Stored per game id through GameFloatManager. It is open so that the source can be replaced.
     */
    protected open fun getSinglePlaySec(): Long {
        return GameFloatManager.getSinglePlaySec(GameFloatManager.gameId())
    }

    /**
     * Writes the seconds under the current game id.
     */
    open fun setSinglePlaySec(time: Long) {
        Log.d("Moro", "setSinglePlaySec:" + time)
        GameFloatManager.setSinglePlaySec(GameFloatManager.gameId(), time)
    }

    /**
     * Called by NetWorkStateReceiver when the network is connected. It is open so it can be
     * overridden.
     */
    protected open fun autoRewardOnNerWorkReconnect() {
        if (isWaitGetReward) {
        }
    }

    /**
     * Order matters: the saved seconds seed currSinglePlaySec before any timer ticks, and the
     * receiver for the connectivity-change action is registered before the entry time is taken.
     * super.init() runs last, after every field here is set.
     */
    override fun init() {
        mGamePrizeBeanList = GameFloatManager.gamePrizeBeans() ?: emptyList()
        mCurrLevel = GameFloatManager.gameLevel()
        mCurrTotalCoins = UserInfoHolder.coins()
        currSinglePlaySec = getSinglePlaySec()
        mNetWorkStateReceiver = NetWorkStateReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        if (context != null) {
            context.registerReceiver(mNetWorkStateReceiver, intentFilter)
        }
        startEnterTime = System.currentTimeMillis()
        super.init()
    }


    /**
     * An inner class, so it can reach the view's hook. On each connectivity broadcast, a connected
     * network calls the hook, and otherwise a toast is shown.
     */
    inner class NetWorkStateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            TLog.i("Moro", "onReceive：" + NetworkUtils.isConnected())
            if (NetworkUtils.isConnected()) {
                TLog.i("Moro", "onReceive passLevelReward")
                autoRewardOnNerWorkReconnect()
            } else {
                ToastUtil.showMessage(TPApplication.getAppContext(), "请确认网络已连接")
            }
        }
    }

}

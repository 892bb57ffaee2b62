/*
 * Runs an in-game floating widget with three reward slots: a coupon that a countdown unlocks and a
 * video ad claims, a coin packet that a countdown unlocks and a tap claims, and a bean slot
 * claimed once enough beans are counted. Countdown progress, ready-to-claim flags and the bean
 * count live in UserPref, so pausing, leaving the game or recreating the view resumes from the
 * saved seconds instead of restarting. Taps on the side frames or the logo go through
 * GameFloatChildrenOnTouch4Coupon callbacks into gameReward, whose backend answer rebuilds the
 * slots and restarts the claimed countdown. One tip TextView and one reward-animation box are
 * added to the activity's content root beside the float, and numbered priorities decide which tip
 * may replace another. The companion attach creates and shows the view and times the play session
 * that is reported on close.
 */
package com.daltedex.smartdialer.thirdgame.universal

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Process
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.daltedex.base.tplog.TLog
import com.daltedex.gamecenter.gamerecord.record.RecordGame
import com.daltedex.module_pixelpaint.anti.CouponStatCallback
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.smartdialer.TPApplication
import com.daltedex.smartdialer.gamecenter.model.GameAdConfig
import com.daltedex.smartdialer.gamecenter.model.GameRewardInfo
import com.daltedex.smartdialer.gamecenter.util.RxCountDownUtil
import com.daltedex.smartdialer.home.mine.UserInfoHolder
import com.daltedex.smartdialer.pref.UserPref
import com.daltedex.smartdialer.thirdgame.GameFloatManager
import com.daltedex.smartdialer.thirdgame.gaming.GamingStatus
import com.daltedex.smartdialer.thirdgame.view.BaseGameFloatView
import com.daltedex.smartdialer.thirdgame.view.GameFloatChildrenOnTouch4Coupon
import com.daltedex.smartdialer.thirdgame.view.GameFloatFrame
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.daltedex.smartdialer.utils.DateAndTimeUtil
import com.daltedex.smartdialer.utils.EzalterUtil
import com.game.idiomhero.a.NumberFormatUtil
import com.game.matrix_luckygame.R
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.smartdialer.retrofit.service.GameCenterService
import rx.android.schedulers.AndroidSchedulers

open class UniversalGameFloatView(context: Context) : BaseGameFloatView(context) {

    /**
     * Set by onPauseTime and cleared by onResumeTime, so a resume restarts the countdowns only
     * after a real pause.
     */
    protected var isPaused = false
    /**
     * Packet timer; null while stopped, and each start cancels the previous one so only one ticks
     * at a time.
     */
    private var packetCountdownTimer: RxCountDownUtil? = null
    private var couponCountdownTimer: RxCountDownUtil? = null
    /**
     * Read from GameFloatManager in init(); it supplies the countdown lengths in seconds and the
     * bean threshold, and every use falls back to 0 (or -1) when it is null.
     */
    private var adConfig: GameAdConfig? = null
    /**
     * Slot items as assigned by updateThreeViews: list position 0 is the coupon, 1 the packet, 2
     * the beans.
     */
    private var packetReward: GameRewardInfo.RewardItem? = null
    private var couponReward: GameRewardInfo.RewardItem? = null
    private var beanReward: GameRewardInfo.RewardItem? = null
    /**
     * Last status passed to onGaming; a null status is stored as PLAYING.
     */
    private var gameStatus = GamingStatus.PLAYING

    /**
     * Allows only one reward request at a time; both the success and the error callback of
     * gameReward clear it.
     */
    @Volatile
    var isRewardGetting = false

    /**
     * Priority 4 grey tip, posted 60 s after the player leaves the game.
     */
    private val leftGameTipsRunnable = Runnable { tipsShow("继续玩游戏，才能获得奖励呦", 4, 0xFF6C6C6C.toInt()) }
    /**
     * Only the index stored on the logo frame's R.id.tag decides the claim; that tag is set when a
     * coupon tap starts the ad, and without an Int tag nothing is claimed.
     */
    override fun onVideoAdComplete(adType: String?, count: Int) {
        Log.d("Orvel", "onVideoAdComplete")
        val logoFrame = logoView
        var tag: Any? = null
        if (logoFrame != null) {
            val frame = logoFrame.frame
            if (frame != null) {
                tag = frame.getTag(R.id.tag)
            }
        }
        if (tag is Int) {
            val couponIndex = tag
            gameReward(GameFloatManager.gameType(), "coupon", couponIndex)
        }
    }

    /**
     * LEFT_GAME freezes both countdowns and schedules a reminder; PLAYING restarts them from the
     * persisted remaining time; other statuses are only recorded.
     */
    override fun onGaming(status: GamingStatus?) {
        if (status == GamingStatus.LEFT_GAME) {
            // Removing before posting keeps at most one pending reminder when LEFT_GAME arrives
            // repeatedly.
            if (handler != null) handler.removeCallbacks(leftGameTipsRunnable)
            postDelayed(leftGameTipsRunnable, 60 * 1000L)
            packetStopCountdown()
            couponStopCountdown()
        } else if (status == GamingStatus.PLAYING) {
            // The remaining millis come from the saved passed seconds, so play resumes the
            // countdown rather than starting it over.
            packetStartCountdown(packetCountdownMills)
            couponStartCountdown(couponCountdownMills)
        }
        gameStatus = status ?: GamingStatus.PLAYING
    }

    /**
     * Clears the slot's ready-to-claim flag and zeroes its passed seconds so the next countdown
     * runs its full length; "beans" zeroes the stored count instead, and any other type does
     * nothing.
     */
    fun resetRecordRewardStatus(type: String) {
        when (type) {
            "coupon" -> {
                UserPref.setKey("float_coupon_wait_get", false)
                couponPassedTime(0)
            }
            "coins" -> {
                UserPref.setKey("float_packet_wait_get", false)
                packetPassedTime(0)
            }
            "beans" -> {
                UserPref.setKey("float_bean_num_get", 0)
            }
        }
    }

    /**
     * Only resets the stored state and redraws the avatars; gameReward starts the matching
     * countdown itself right after calling this.
     */
    fun resetAndRestartCountdown(type: String) {
        resetRecordRewardStatus(type)
        updateAvatar()
    }

    fun resetBeans() {
        resetRecordRewardStatus("beans")
        updateBeanCount(0)
        updateAvatar()
    }

    /**
     * Does nothing but clear the field when no timer is running.
     */
    private fun packetStopCountdown() {
        if (packetCountdownTimer != null) packetCountdownTimer!!.cancel()
        packetCountdownTimer = null
    }

    private fun couponStopCountdown() {
        if (couponCountdownTimer != null) couponCountdownTimer!!.cancel()
        couponCountdownTimer = null
    }

    /**
     * Passed seconds are persisted so a countdown survives pauses and view recreation; the getter
     * and setter are open so subclasses can keep them elsewhere.
     */
    protected open fun packetPassedTime() = UserPref.getKeyLong("packet_passed_time", 0)

    open fun packetPassedTime(time: Long) {
        UserPref.setKey("packet_passed_time", time)
    }

    protected open fun couponPassedTime() = UserPref.getKeyLong("coupon_passed_time", 0)

    open fun couponPassedTime(time: Long) {
        UserPref.setKey("coupon_passed_time", time)
    }

    /**
     * Cancels the pending reminder and auto-hide, hides the tip at once and resets its priority to
     * 99 so any later tip is accepted; the pending tipsGettingRunnable is left in place.
     */
    private fun goneTips() {
        if (handler != null) {
            handler.removeCallbacks(leftGameTipsRunnable)
        }
        if (handler != null) {
            handler.removeCallbacks(tipsGoneRunnable)
        }
        if (textTips != null) {
            textTips!!.visibility = GONE
            textTips!!.setTag(R.id.tipsPriority, 99)
        }
    }

    /**
     * 75 dp; attachTips also uses it to place the tip above the float at first.
     */
    override fun minTop() = DensityUtil.dp2px(75F)

    override fun floatEventDown(event: MotionEvent?) {
        super.floatEventDown(event)
    }

    override fun onDetachedFromWindow() {
        if (handler != null) {
            handler.removeCallbacks(tipsGoneRunnable)
        }
        if (handler != null) {
            handler.removeCallbacks(leftGameTipsRunnable)
        }
        super.onDetachedFromWindow()
    }

    var textTips: TextView? = null
    var rewardAnimLayout: GameFloatFrame? = null
    var rootView: ViewGroup? = null
    var floatView: UniversalGameFloatView? = null

    /**
     * Tips and the reward animation are placed relative to the float's old position, so dragging
     * hides them.
     */
    override fun floatEventMove(event: MotionEvent?) {
        super.floatEventMove(event)
        goneTips()
        hideAttachViews()
    }

    private fun hideAttachViews() {
        goneTips()
        rewardAnimLayout?.getView<View>(R.id.game_float_layout_reward_anim)?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * Synchronized so two callers cannot each leave a running timer; after cancelling the old one
     * it returns early when the activity is gone, the daily limit is reached or a coupon already
     * waits to be claimed.
     */
    @Synchronized
    protected open fun couponStartCountdown(millis: Long) {
        if (couponCountdownTimer != null) couponCountdownTimer!!.cancel()
        Log.d("Orvel", "1111111111")
        if (!isActivityLive()) return
        Log.d("Orvel", "222222222")
        // At the daily limit the ready flag is cleared and the label shows "已领取" instead of a
        // time.
        if (couponReward != null && couponReward!!.isMaxLimit()) {
            UserPref.setKey("float_coupon_wait_get", false)
            updateCouponCountdown(0)
            return
        }
        Log.d("Orvel", "3333333")
        // A coupon that is already ready keeps showing "领取" and needs no timer.
        if (couponWaitGet) {
            updateCouponCountdown(0)
            return
        }
        Log.d("Orvel", "4444444444")

        // Whole seconds only: 90500 ms gives 90 s.
        val startCountDownTime = millis / 1000
        TLog.e("Orvel", "coupon startCountDownTime $startCountDownTime")
        updateCouponCountdown(startCountDownTime)
        // onTick's time is used as seconds left, and a value of 0 or less is handled there as the
        // end, so onFinish has nothing to do.
        couponCountdownTimer = RxCountDownUtil(startCountDownTime, 1L, TimeUnit.SECONDS)
                .setOnTimerCallBack(object : RxCountDownUtil.TimerCallBack {
                    override fun onFinish() {
                    }

                    override fun onTick(time: Long) {
                        Log.d("Orvel", "coupon onTick:$time")
                        if (time <= 0) {
                            onCouponCountdownFinish()
                            // Storing the full length as passed makes couponCountdownMills 0
                            // afterwards, and the ready flag keeps a restart from counting again.
                            couponPassedTime(if (adConfig != null) adConfig!!.couponCountdown().toLong() else 0L)
                            updateCouponCountdown(0)
                            return
                        }
                        // Passed = length minus seconds left: a 300 s countdown at 120 s left
                        // stores 180, so a later restart runs 120 s.
                        couponPassedTime(if (adConfig != null) adConfig!!.couponCountdown() - time else 0)
                        updateCouponCountdown(time)
                    }
                })
    }

    @Synchronized
    protected open fun packetStartCountdown(millis: Long) {
        if (packetCountdownTimer != null) packetCountdownTimer!!.cancel()
        if (!isActivityLive()) return
        if (packetReward != null && packetReward!!.isMaxLimit()) {
            UserPref.setKey("float_packet_wait_get", false)
            updatePacketCountdown(0)
            return
        }
        if (packetWaitGet) {
            updatePacketCountdown(0)
            return
        }
        val startCountDownTime = millis / 1000
        TLog.e("Orvel", "packet startCountDownTime $startCountDownTime")
        updatePacketCountdown(startCountDownTime)
        packetCountdownTimer = RxCountDownUtil(startCountDownTime, 1L, TimeUnit.SECONDS)
                .setOnTimerCallBack(object : RxCountDownUtil.TimerCallBack {
                    override fun onFinish() {
                    }

                    override fun onTick(time: Long) {
                        Log.d("Orvel", "packet onTick:$time")
                        if (time <= 0) {
                            onPacketCountdownFinish()
                            // Full length stored as passed so a later restart computes 0 ms left.
                            packetPassedTime(if (adConfig != null) adConfig!!.packetCountdown().toLong() else 0L)
                            updatePacketCountdown(0)
                            return
                        }
                        // E.g. a 600 s packet countdown at 45 s left stores 555 passed seconds.
                        packetPassedTime(if (adConfig != null) adConfig!!.packetCountdown() - time else 0)
                        updatePacketCountdown(time)
                    }
                })
    }

    /**
     * Picks the coupon label: "已领取" with the play marker hidden at the daily limit, "领取" at 0,
     * otherwise the formatted time; then redraws the coupon slot on both side frames so the play
     * icon follows the ready flag.
     */
    protected open fun updateCouponCountdown(time: Long) {
        val formatTime = formatTime(time)
        // Clearing the flag here keeps a slot at its limit from staying claimable.
        if (couponReward != null && couponReward!!.isMaxLimit()) {
            UserPref.setKey("float_coupon_wait_get", false)
            updateTime("已领取", R.id.tvAction1, false)
            updateAvatar()
        } else if (time == 0L) {
            updateTime("领取", R.id.tvAction1)
            updateAvatar()
        } else {
            updateTime(formatTime, R.id.tvAction1)
        }
        setContent(couponReward, leftView?.getView<ImageView>(R.id.ivIcon1), leftView?.getView<TextView>(R.id.tvCash1),
                leftView?.getView<TextView>(R.id.tvAction1), leftView?.getView<ImageView>(R.id.ivActionPlay1))
        setContent(couponReward, rightView?.getView<ImageView>(R.id.ivIcon1), rightView?.getView<TextView>(R.id.tvCash1),
                rightView?.getView<TextView>(R.id.tvAction1), rightView?.getView<ImageView>(R.id.ivActionPlay1))
    }

    /**
     * Same label choice as the coupon for the packet slot, without redrawing the slot's icon and
     * cash views.
     */
    protected open fun updatePacketCountdown(time: Long) {
        val formatTime = formatTime(time)
        if (packetReward != null && packetReward!!.isMaxLimit()) {
            UserPref.setKey("float_packet_wait_get", false)
            updateTime("已领取", R.id.tvAction2, false)
            updateAvatar()
        } else if (time == 0L) {
            updateTime("领取", R.id.tvAction2)
            updateAvatar()
        } else {
            updateTime(formatTime, R.id.tvAction2)
        }
    }

    /**
     * Locked beans show "待解锁"; a nonzero count at or above the threshold shows "领取"; otherwise
     * "count/threshold", e.g. 4 of 10 shows "4/10".
     */
    protected open fun updateBeanCount(beanNum: Int) {
        if (beanReward != null && !beanReward!!.isUnlockBean()) {
            updateTime("待解锁", R.id.tvAction3, false)
            updateAvatar()
        } else if (beanNum != 0 && beanNum >= (if (adConfig != null) adConfig!!.beanCount() else -1)) {
            updateTime("领取", R.id.tvAction3)
            updateAvatar()
        } else {
            updateTime("$beanNum/${if (adConfig != null) adConfig!!.beanCount() else 0}", R.id.tvAction3)
            updateAvatar()
        }
    }


    /**
     * Writes the text into the view with id res in the left, right and logo frames and toggles
     * each frame's ivLogoTimePlay; frames or views that are missing are skipped.
     */
    protected open fun updateTime(text: String, res: Int, visibleLogoTime: Boolean = true) {
        val logoTime = if (visibleLogoTime) View.VISIBLE else View.GONE
        if (leftView != null) {
            leftView!!.getView<TextView>(res)?.text = text
            leftView!!.getView<View>(R.id.ivLogoTimePlay)?.visibility = logoTime
        }
        if (rightView != null) {
            rightView!!.getView<TextView>(res)?.text = text
            rightView!!.getView<View>(R.id.ivLogoTimePlay)?.visibility = logoTime
        }
        if (logoView != null) {
            logoView!!.getView<TextView>(res)?.text = text
            logoView!!.getView<View>(R.id.ivLogoTimePlay)?.visibility = logoTime
        }
    }

    /**
     * Docking on either side reinstalls the logo's tap handling the same way.
     */
    override fun visibleLeftLogoTime() {
        updateLogoTime()
    }

    override fun visibleRightLogoTime() {
        updateLogoTime()
    }

    /**
     * The logo's touch listener claims the first ready reward in the order coupon, coins, beans;
     * only one branch runs per tap.
     */
    private fun updateLogoTime() {
        logoView?.frame?.setOnTouchListener(GameFloatChildrenOnTouch4Coupon.newInstance(GameFloatManager.getAdSource(GameFloatManager.gameId()), context,
                object : CouponStatCallback {
                    override fun onSuc(view: View, index: Int) {
                        when {
                            couponWaitGet -> {
                                // The tapped index is kept on the logo frame so onVideoAdComplete
                                // can claim the coupon once the ad ends.
                                logoView?.frame?.setTag(R.id.tag, index)
                                GameFloatManager.startCouponAdActivity(context)
                                StatRec.record("path_game_page", "game_float_reward_btn_click",
                                        Pair("reward_type", "coupon"),
                                        Pair("status", if (!isExpanded()) "not_expanded" else "expanded"),
                                        Pair("game_code", GameFloatManager.gameId()))
                            }
                            packetWaitGet -> {
                                gameReward(GameFloatManager.gameType(), "coins", index)
                                StatRec.record("path_game_page", "game_float_reward_btn_click",
                                        Pair("reward_type", "coins"),
                                        Pair("status", if (!isExpanded()) "not_expanded" else "expanded"),
                                        Pair("game_code", GameFloatManager.gameId()))

                            }
                            // Beans need the slot unlocked and a nonzero count at or above the
                            // config's threshold, which is 0 when the config is missing.
                            beanReward != null && beanReward!!.isUnlockBean()
                                    && beanLoopNum != 0 && beanLoopNum >= (adConfig?.beanCount() ?: 0) -> {
                                gameReward(GameFloatManager.gameType(), "beans", index)
                                StatRec.record("path_game_page", "game_float_reward_btn_click",
                                        Pair("reward_type", "beans"),
                                        Pair("status", if (!isExpanded()) "not_expanded" else "expanded"),
                                        Pair("game_code", GameFloatManager.gameId()))
                            }
                        }
                    }

                    override fun onFailed(): Boolean = false

                }, mSubscription))
        // let is inline, so this return leaves updateLogoTime: only the first of logoTimeLeft,
        // logoTimeRight and ivLogoTimePlay that exists is hidden per call.
        logoView?.getView<TextView>(R.id.logoTimeLeft)?.let {
            it.visibility = View.GONE
            return
        }
        logoView?.getView<TextView>(R.id.logoTimeRight)?.let {
            it.visibility = View.GONE
            return
        }
        logoView?.getView<ImageView>(R.id.ivLogoTimePlay)?.let {
            it.visibility = View.GONE
        }
    }

    private fun setLogoTime(tvTime: TextView?, time: String) {
        tvTime?.background = null
        tvTime?.text = ""
    }

    /**
     * Marks the packet ready in UserPref, drops the timer, reinstalls the logo tap so it can
     * claim, and shows a priority 2 tip that is hidden after 3 s only when it actually appeared.
     */
    protected open fun onPacketCountdownFinish() {
        UserPref.setKey("float_packet_wait_get", true)
        packetStopCountdown()
        updateLogoTime()
        tipsShow("快来领取奖励啦～", 2)?.let {
            postDelayed(tipsGoneRunnable, 3000)
        }
    }

    /**
     * Coupon counterpart of onPacketCountdownFinish, with the same flag, timer, logo and tip
     * steps.
     */
    protected open fun onCouponCountdownFinish() {
        UserPref.setKey("float_coupon_wait_get", true)
        couponStopCountdown()
        updateLogoTime()
        tipsShow("快来领取奖励啦～", 2)?.let {
            postDelayed(tipsGoneRunnable, 3000)
        }
    }

    /**
     * Runs after the base binding so this background replaces whatever the base set on the cct
     * view; bindLogo and bindRight do the same.
     */
    override fun bindLeft(leftFrame: GameFloatFrame?) {
        super.bindLeft(leftFrame)
        leftFrame?.getView<View>(R.id.cct)?.background = getDrawable(R.drawable.h5_game_menu_avatar_bg_trans_black)
    }

    override fun bindLogo(logoFrame: GameFloatFrame?) {
        super.bindLogo(logoFrame)
        logoFrame?.getView<View>(R.id.cct)?.background = getDrawable(R.drawable.h5_game_menu_avatar_bg_trans_black)
    }

    override fun bindRight(rightFrame: GameFloatFrame?) {
        super.bindRight(rightFrame)
        rightFrame?.getView<View>(R.id.cct)?.background = getDrawable(R.drawable.h5_game_menu_avatar_bg_trans_black)
    }

    /**
     * Always loads the fixed avatarIcon drawable, without a fade animation.
     */
    override fun bindAvatar(avatar: ImageView?) {
        avatar?.let {
            Glide.with(context).load(getDrawable(avatarIcon)).dontAnimate().into(it)
        }
    }

    override fun dockLeft(isAnim: Boolean) {
        super.dockLeft(isAnim)
    }

    /**
     * Dereferences leftView, rightView and logoView with !!, so it throws if any of them is null
     * when called.
     */
    override fun updateAvatar() {
        leftView!!.getView<ImageView>(R.id.ivAvatar)?.let {
            bindAvatar(it)
        }
        rightView!!.getView<ImageView>(R.id.ivAvatar)?.let {
            bindAvatar(it)
        }
        logoView!!.getView<ImageView>(R.id.ivAvatar)?.let {
            bindAvatar(it)
        }
    }

    /**
     * Expanding or collapsing hides the tip and the reward animation before recording the click.
     */
    override fun toggle() {
        super.toggle()
        hideAttachViews()
        StatRec.record("path_game_page", "game_float_avatar_click", Pair("game_code", GameFloatManager.gameId()))
    }

    override fun gotoWithdrawActivity() {
        super.gotoWithdrawActivity()
        StatRec.record("path_game_page", "game_float_withdraw_click", Pair("game_code", GameFloatManager.gameId()))
    }

    /**
     * Play time is reported only when attach recorded a start; for game type 4 the whole process
     * is also killed 500 ms later.
     */
    override fun finishActivity() {
        super.finishActivity()
        StatRec.record("path_game_page", "game_float_close_click", Pair("game_code", GameFloatManager.gameId()))
        if (timeStartGame > 0) {
            statRecPlayTime()
        }
        if (GameFloatManager.gameType() == 4) {
            postDelayed({ Process.killProcess(Process.myPid()) }, 500)
        }
    }

    /**
     * Repeats the "accumulating rewards" tip every 30 s up to EzalterUtil's daily count; the
     * counter lives in a tag on textTips starting at 1, so with a limit of 3 the calls see 1 and 2
     * and schedule again, and the third sets today's flag.
     */
    private fun showGettingTips() {
        if (handler != null) {
            handler.removeCallbacks(tipsGettingRunnable)
        }
        // 当日已展示到上限则不再提示
        if (UserPref.getKeyBoolean("shown_getting_tips_${DateAndTimeUtil.today()}}", false)) return
        val currShowed = textTips?.getTag(R.id.tipsGetting) as? Int ?: 1
        textTips?.setTag(R.id.tipsGetting, currShowed + 1)
        Log.d("Orvel", "showGettingTips currShowed:$currShowed  ${EzalterUtil.floatRewardGettingTipsNum()}")
        if (currShowed < EzalterUtil.floatRewardGettingTipsNum()) {
            postDelayed(tipsGettingRunnable, 30 * 1000L)
        } else {
            UserPref.setKey("shown_getting_tips_${DateAndTimeUtil.today()}}", true)
        }
    }

    /**
     * Shows the intro tip once per game per day and then starts the getting-tips chain; dev builds
     * clear the flag first, so there it shows on every call.
     */
    private fun showWillGotRewardTips() {
        val gameId = GameFloatManager.gameId()
        if (gameId.isNullOrEmpty()) return
        val today = DateAndTimeUtil.today()
        if (DaltedexUtils.isDev()) UserPref.setKey("shown_reward_tips_${today}_$gameId", false)
        if (!UserPref.getKeyBoolean("shown_reward_tips_${today}_$gameId", false)) {
            tipsShow("认真玩游戏获得大量奖励", 1)?.let {
                postDelayed(tipsGoneRunnable, 3000)
            }
            UserPref.setKey("shown_reward_tips_${today}_$gameId", true)
            showGettingTips()
        }
    }

    /**
     * Priority 3; if a more urgent tip is showing, tipsShow returns null and the chain stops
     * because showGettingTips is not called again.
     */
    private val tipsGettingRunnable = Runnable {
        tipsShow("正在积攒奖励中", 3)?.let {
            postDelayed(tipsGoneRunnable, 3000)
            showGettingTips()
        }
    }

    /**
     * Resets the priority to 99 along with hiding, so the next tip of any priority is accepted.
     */
    private val tipsGoneRunnable = Runnable {
        textTips?.visibility = View.GONE
        textTips?.setTag(R.id.tipsPriority, 99)
    }

    /**
     * Shows the tip above the float unless a tip of higher priority (a lower number) is showing;
     * returns the tip view, or null when it is not shown.
     */
    protected fun tipsShow(text: String, priority: Int, textColor: Int = -0x8700): TextView? {
        val tips = textTips ?: return null
        // A lower number wins: with priority 2 showing, a priority 5 tip is refused and a priority
        // 1 tip replaces it; equal priority replaces, and a hidden tip accepts anything.
        if (tips.visibility == View.VISIBLE && priority > (tips.getTag(R.id.tipsPriority) as? Int ?: 99)) return null
        // Cancels the previous auto-hide so it cannot hide the new tip early; callers post a fresh
        // one.
        removeCallbacks(tipsGoneRunnable)
        tips.text = text
        tips.setTextColor(textColor)
        tips.setTag(R.id.tipsPriority, priority)
        // Horizontally aligned with this float.
        tips.x = x
        // The vertical position is set in a post because it needs the measured height of the new
        // text.
        tips.post(TipsShowRunnable(tips, this, priority, text, textColor))
        return tips
    }

    /**
     * Schedules the hide only when the tip was shown; gone is the delay in milliseconds, 3 s by
     * default.
     */
    fun tipsShowAndGone(text: String, priority: Int, textColor: Int = -0x8700, gone: Long = 3000): TextView? {
        return tipsShow(text, priority, textColor)?.let {
            postDelayed(tipsGoneRunnable, gone)
            it
        }
    }

    /**
     * Any touch on the game screen hides the tip.
     */
    override fun onTouchScreen(status: GamingStatus?) {
        super.onTouchScreen(status)
        goneTips()
    }

    /**
     * Creates the tip view in the activity's content root at top-start, capped at 178 dp wide and
     * hidden at first; if the activity, root or float container cannot be found, textTips stays
     * null and every tipsShow returns null.
     */
    private fun attachTips() {
        val activity: Activity?
        activity = if (context is Activity) {
            context as Activity
        } else GameFloatManager.activity()
        if (activity == null) return
        rootView = activity.findViewById(android.R.id.content)
        // Found by id, and attach gives this view that id, so this normally finds the view itself.
        floatView = activity.findViewById(R.id.game_float_container)
        if (rootView == null || floatView == null) return
        val text = TextView(context)
        textTips = text
        text.setTextColor(Color.BLACK)
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        text.id = R.id.game_float_tips
        text.maxWidth = DensityUtil.dp2px(178F)
        text.gravity = Gravity.START or Gravity.TOP
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.START or Gravity.TOP
        rootView!!.addView(text, lp)
        text.y = floatView!!.y - minTop()
        goneTips()
    }

    /**
     * Rebuilds the slots from the server info, or from a GameRewardInfo built from adConfig when
     * info is null; list positions 0, 1 and 2 fill the coupon, packet and bean slots, and any
     * further items are ignored.
     */
    protected fun updateThreeViews(info: GameRewardInfo?) {
        val rewardList = (info ?: GameRewardInfo.create(adConfig)).load(adConfig).rewardList
        rewardList?.forEachIndexed { position, item ->
            leftView?.getView<View>(R.id.clContent)?.background = getDrawable(R.drawable.float_content_bg)
            leftView?.getView<View>(R.id.tvRewardTitle)?.background = getDrawable(R.drawable.ic_float_content_title)
            rightView?.getView<View>(R.id.clContent)?.background = getDrawable(R.drawable.float_content_bg)
            rightView?.getView<View>(R.id.tvRewardTitle)?.background = getDrawable(R.drawable.ic_float_content_title)
            when (position) {
                0 -> {
                    couponReward = item
                    setContent(item, leftView?.getView<ImageView>(R.id.ivIcon1), leftView?.getView<TextView>(R.id.tvCash1),
                            leftView?.getView<TextView>(R.id.tvAction1), leftView?.getView<ImageView>(R.id.ivActionPlay1))
                    setContent(item, rightView?.getView<ImageView>(R.id.ivIcon1), rightView?.getView<TextView>(R.id.tvCash1),
                            rightView?.getView<TextView>(R.id.tvAction1), rightView?.getView<ImageView>(R.id.ivActionPlay1))
                    // A new listener is made on every rebuild and set on the action label of both
                    // side frames.
                    val listener: OnStatTouchListener = GameFloatChildrenOnTouch4Coupon.newInstance(
                            GameFloatManager.getAdSource(GameFloatManager.gameId()), context,
                            object : CouponStatCallback {
                                override fun onSuc(view: View, index: Int) {
                                    goneTips()
                                    // Claiming needs the coupon to be ready and under its limit;
                                    // the claim goes through the ad activity, and
                                    // onVideoAdComplete finishes it.
                                    if (couponWaitGet && couponReward != null && !couponReward!!.isMaxLimit()) {
                                        logoView?.frame?.setTag(R.id.tag, index)
                                        GameFloatManager.startCouponAdActivity(context)
                                        StatRec.record("path_game_page", "game_float_reward_btn_click",
                                                Pair("reward_type", "coupon"),
                                                Pair("status", if (isExpanded()) "expanded" else "not_expanded"),
                                                Pair("game_code", GameFloatManager.gameId()))
                                        return
                                    }
                                    // Priority 5 is the least urgent used here, so these
                                    // explanations never push aside the other tips.
                                    tipsShow(if (couponReward != null && couponReward!!.isMaxLimit()) "当日领取已达上限，请明日再来"
                                    else "时间还没到哦~再玩会游戏就能解锁奖励了", 5)
                                }

                                override fun onFailed(): Boolean = false

                            }, mSubscription)
                    leftView?.getView<TextView>(R.id.tvAction1)?.setOnTouchListener(listener)
                    rightView?.getView<TextView>(R.id.tvAction1)?.setOnTouchListener(listener)
                }
                1 -> {
                    packetReward = item
                    setContent(item, leftView?.getView<ImageView>(R.id.ivIcon2), leftView?.getView<TextView>(R.id.tvCash2),
                            leftView?.getView<TextView>(R.id.tvAction2))
                    setContent(item, rightView?.getView<ImageView>(R.id.ivIcon2), rightView?.getView<TextView>(R.id.tvCash2),
                            rightView?.getView<TextView>(R.id.tvAction2))
                    val listener: OnStatTouchListener = GameFloatChildrenOnTouch4Coupon.newInstance(
                            GameFloatManager.getAdSource(GameFloatManager.gameId()), context,
                            object : CouponStatCallback {
                                override fun onSuc(view: View, index: Int) {
                                    goneTips()
                                    // Coins are claimed directly, without an ad, once the packet
                                    // is ready and under its limit.
                                    if (packetWaitGet && packetReward != null && !packetReward!!.isMaxLimit()) {
                                        gameReward(GameFloatManager.gameType(), "coins", index)
                                        StatRec.record("path_game_page", "game_float_reward_btn_click",
                                                Pair("reward_type", "coins"),
                                                Pair("status", if (isExpanded()) "expanded" else "not_expanded"),
                                                Pair("game_code", GameFloatManager.gameId()))
                                        return
                                    }
                                    tipsShow(if (packetReward != null && packetReward!!.isMaxLimit()) "当日领取已达上限，请明日再来"
                                    else "时间还没到哦~再玩会游戏就能解锁奖励了", 5)
                                }

                                override fun onFailed(): Boolean = false

                            }, mSubscription)
                    leftView?.getView<TextView>(R.id.tvAction2)?.setOnTouchListener(listener)
                    rightView?.getView<TextView>(R.id.tvAction2)?.setOnTouchListener(listener)
                }
                2 -> {
                    beanReward = item
                    setContent(item, leftView?.getView<ImageView>(R.id.ivIcon3), leftView?.getView<TextView>(R.id.tvCash3),
                            leftView?.getView<TextView>(R.id.tvAction3))
                    setContent(item, rightView?.getView<ImageView>(R.id.ivIcon3), rightView?.getView<TextView>(R.id.tvCash3),
                            rightView?.getView<TextView>(R.id.tvAction3))
                    val listener: OnStatTouchListener = GameFloatChildrenOnTouch4Coupon.newInstance(
                            GameFloatManager.getAdSource(GameFloatManager.gameId()), context,
                            object : CouponStatCallback {
                                override fun onSuc(view: View, index: Int) {
                                    goneTips()
                                    // A locked bean slot only explains itself.
                                    if (beanReward != null && !beanReward!!.isUnlockBean()) {
                                        tipsShow("功能待解锁，敬请期待", 5)
                                        return
                                    }
                                    // Here the threshold is the item's own beanCount (0 when
                                    // missing), while the label and the logo tap compare against
                                    // adConfig.beanCount().
                                    if (beanLoopNum != 0 && beanLoopNum >= (beanReward?.beanCount ?: 0L)
                                            && beanReward != null && !beanReward!!.isMaxLimit()) {
                                        gameReward(GameFloatManager.gameType(), "beans", index)
                                        StatRec.record("path_game_page", "game_float_reward_btn_click",
                                                Pair("reward_type", "beans"),
                                                Pair("status", if (isExpanded()) "expanded" else "not_expanded"),
                                                Pair("game_code", GameFloatManager.gameId()))
                                        return
                                    }
                                    val tips = if (beanReward != null && beanReward!!.isMaxLimit()) {
                                        "当日领取已达上限，请明日再来"
                                    } else {
                                        "积攒${adConfig?.beanCount()}乐豆可以免广告直接领取哟~"
                                    }
                                    tipsShow(tips, 5)
                                }

                                override fun onFailed(): Boolean = false

                            }, mSubscription)
                    leftView?.getView<TextView>(R.id.tvAction3)?.setOnTouchListener(listener)
                    rightView?.getView<TextView>(R.id.tvAction3)?.setOnTouchListener(listener)
                    // The server's num replaces the locally stored bean count before the label is
                    // redrawn.
                    UserPref.setKey("float_bean_num_get", item.num)
                    updateBeanCount(beanLoopNum)
                    // When the bean slot is claimable right after a rebuild, a priority 2 tip is
                    // shown and hidden after 3 s if it appeared.
                    if (item.isUnlockBean() && !item.isMaxLimit() && beanLoopNum != 0
                            && beanLoopNum >= item.beanCount && tipsShow("快来领取奖励啦～", 2) != null) {
                        postDelayed(tipsGoneRunnable, 3000)
                    }
                }
            }
        }
    }

    /**
     * Draws one slot: the icon follows the unit ("c" is a red packet from 1000 up and a coin
     * below, "wc" a coupon, anything else a bean), and a slot at its daily limit is shown dimmed
     * in the disabled colour; a null item leaves the views unchanged.
     */
    private fun setContent(item: GameRewardInfo.RewardItem?, icon: ImageView?, cash: TextView?, action: TextView?,
                           actionPlay: ImageView? = null) {
        if (item == null) return
        icon?.let {
            it.setImageDrawable(getDrawable(
                    if (item.unit == "c") {
                        if (item.num >= 1000) R.drawable.float_content_ic_red_packet else R.drawable.float_content_ic_coin
                    } else if (item.unit == "wc") {
                        R.drawable.float_content_ic_coupon
                    } else {
                        R.drawable.float_content_ic_bean
                    }))
            it.alpha = if (item.isMaxLimit()) 0.5F else 1.0F
        }
        cash?.let {
            it.setTextColor(if (item.isMaxLimit()) REWARD_DISABLE_COLOR else Color.WHITE)
            if (DaltedexUtils.isDev()) {
                item.num
            }
            // 红包金额较大时使用格式化后的数值
            it.text = if (item.num >= 1000 && "c" == item.unit) {
                String.format("+%s", NumberFormatUtil.formatCoin(item.num.toDouble()))
            } else {
                String.format("+%s", item.num)
            }
        }
        action?.let {
            // The action label looks enabled only when the slot is under its limit and unlocked.
            it.setTextColor(if (!item.isMaxLimit() && item.isUnlockBean()) Color.WHITE else REWARD_DISABLE_COLOR)
            it.background = if (!item.isMaxLimit() && item.isUnlockBean()) getDrawable(R.drawable.float_action_bg)
            else getDrawable(R.drawable.float_action_disable_bg)
        }
        actionPlay?.let {
            it.setImageDrawable(getDrawable(R.drawable.float_icon_play))
            // The play icon appears only for a coupon slot that is ready and under its limit, with
            // right padding on the label to make room for it.
            if ("wc" == item.unit && !item.isMaxLimit() && couponWaitGet) {
                it.visibility = View.VISIBLE
                action?.setPadding(0, 0, DensityUtil.dp2px(5F), 0)
            } else {
                it.visibility = View.GONE
                action?.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Builds a 48 dp box with a one-line label and a Lottie view on top, adds it to the content
     * root hidden, and keeps it as rewardAnimLayout; hideAttachViews hides it through its id.
     */
    private fun attachRewardAnim() {
        val activity: Activity?
        activity = if (context is Activity) {
            context as Activity
        } else {
            GameFloatManager.activity()
        }
        if (activity == null) return
        rootView = activity.findViewById(android.R.id.content)
        val view = RelativeLayout(context)
        view.setPadding(DensityUtil.dp2px(1f), DensityUtil.dp2px(1f), DensityUtil.dp2px(1f), DensityUtil.dp2px(1f))
        view.gravity = Gravity.CENTER
        view.id = R.id.game_float_layout_reward_anim

        val rewardText = TextView(context)
        rewardText.setTextColor(-0xc0e400)
        rewardText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        rewardText.id = R.id.game_float_layout_reward_anim_text
        rewardText.maxLines = 1
        rewardText.gravity = Gravity.CENTER
        val lpReward = RelativeLayout.LayoutParams(DensityUtil.dp2px(46f), DensityUtil.dp2px(20f))
        lpReward.addRule(RelativeLayout.CENTER_IN_PARENT)
        view.addView(rewardText, lpReward)

        val animView = LottieAnimationView(context)
        animView.id = R.id.game_float_layout_reward_anim_lottie_view
        view.addView(animView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))

        rootView?.addView(view, FrameLayout.LayoutParams(DensityUtil.dp2px(48f), DensityUtil.dp2px(48f)))
        rewardAnimLayout = GameFloatFrame(view)
        view.visibility = View.GONE
    }

    /**
     * Countdowns resume before the base class handles the resume.
     */
    override fun onGameResumed(activity: Activity?, gameId: String?) {
        TLog.i("Orvel", "onGameResumed gameId:$gameId")
        onResumeTime()
        super.onGameResumed(activity, gameId)
    }

    /**
     * Only stops both countdowns and sets isPaused, which onResumeTime needs before it restarts
     * anything.
     */
    override fun onGamePaused(activity: Activity?, gameId: String?) {
        onPauseTime()
    }

    protected open fun onResumeTime() {
        Log.d("Orvel", "onResumeTime")
        if (isPaused) {
            Log.d("Orvel", "onResumeTime done")
            isPaused = false
            packetStartCountdown(packetCountdownMills)
            couponStartCountdown(couponCountdownMills)
        }
    }

    private fun onPauseTime() {
        Log.d("Orvel", "onPauseTime")
        packetStopCountdown()
        couponStopCountdown()
        isPaused = true
    }

    /**
     * Remaining ms = (length - passed seconds) * 1000, e.g. 300 and 120 give 180000; a negative
     * result, such as 400 passed of 300, falls back to the full 300000, and with no config it is
     * 0.
     */
    private val packetCountdownMills: Long
        get() {
            val millis = 1000L * ((adConfig?.packetCountdown() ?: 0) - packetPassedTime())
            return if (millis < 0) 1000L * (adConfig?.packetCountdown() ?: 0) else millis
        }

    private val couponCountdownMills: Long
        get() {
            val millis = 1000L * ((adConfig?.couponCountdown() ?: 0) - couponPassedTime())
            return if (millis < 0) 1000L * (adConfig?.couponCountdown() ?: 0) else millis
        }

    /**
     * Ready flags and the bean count are stored under fixed keys, so every instance of the view
     * reads the same values.
     */
    private val couponWaitGet: Boolean
        get() = UserPref.getKeyBoolean("float_coupon_wait_get", false)

    private val packetWaitGet: Boolean
        get() = UserPref.getKeyBoolean("float_packet_wait_get", false)

    private val beanLoopNum: Int
        get() = UserPref.getKeyInt("float_bean_num_get", 0)

    /**
     * Loads the config and coin total before super.init(); the slot, avatar and logo updates
     * follow it and need the three frames in place, since updateAvatar dereferences them with !!.
     */
    override fun init() {
        adConfig = GameFloatManager.adConfig()
        mCurrTotalCoins = UserInfoHolder.coins()

        if (DaltedexUtils.isDev()) UserPref.setKey("shown_getting_tips_${DateAndTimeUtil.today()}}", false)
        super.init()
        updateThreeViews(null)
        updateAvatar()
        updateLogoTime()
    }

    private val avatarIcon: Int
        get() {
            return R.drawable.icon_dialer
        }

    /**
     * Restores the position saved as JSON under POSITION + gameId: the float docks left when its
     * center is at or left of mid-screen, e.g. x 300 and width 200 on a 1080 px screen give 400 <=
     * 540, and right otherwise or when nothing is saved.
     */
    fun show() {
        if (!isActivityLive()) return
        val positionStr: String = com.daltedex.dialer.base.pref.UserPref.getKeyString(
                POSITION + GameFloatManager.gameId(), "")
        Log.d("Orvel", "positionStr:$positionStr")
        val position: Point? = GsonBuilder().create().fromJson(positionStr, Point::class.java)

        // 0 停靠左侧，1 停靠右侧；无保存位置时停靠右侧
        mHintLocation = if (position != null
                && ValueOf.toInt(position.x + ValueOf.toFloat(measuredWidth) / 2) <= mScreenWidth / 2) LEFT else RIGHT

        // The first play expands the float with an auto-hide timer and marks the game as played;
        // later plays start picked up.
        val hadPlayed = hadPlayed()
        try {
            val targetX: Float
            if (hadPlayed) {
                pickUp(false)
                targetX = if (mHintLocation == LEFT) 0F else (mScreenWidth - pickUpWidth()).toFloat()
            } else {
                setHadPlayed()
                expand(false)
                startAutoHideTimer()
                targetX = if (mHintLocation == LEFT) 0F else (mScreenWidth - expandWidth()).toFloat()
            }
            x = targetX
            // With no saved position the float starts at one seventh of the screen height.
            y = position?.y?.toFloat() ?: 1f * mScreenHeight / 7
        } catch (e: Exception) {
            e.printStackTrace()
        }

        anyClickListener = object : BaseGameFloatView.AnyClickListener() {
            override fun doAnyClick(view: View) {
                goneTips()
            }
        }
        onShow(hadPlayed)
        refreshTotalCoins()
    }

    /**
     * Creates the tip and the animation views, adds a dev-only button that claims coins with index
     * 666, then shows the once-a-day intro tip.
     */
    protected open fun onShow(hadPlayed: Boolean) {
        attachTips()
        attachRewardAnim()
        if (DaltedexUtils.isDev()) {
            val test = Button(context)
            val lp = FrameLayout.LayoutParams(DensityUtil.dp2px(108f), DensityUtil.dp2px(38f))
            test.text = "test"
            rootView?.addView(test, lp)
            test.setOnClickListener {
                if (DaltedexUtils.isDev()) {
                    gameReward(GameFloatManager.gameType(), "coins", 666)
                }
            }
        }
        showWillGotRewardTips()
    }

    override fun pickUp(isAnim: Boolean) {
        super.pickUp(isAnim)
    }

    /**
     * Prefers this view's context when it is a live activity, then GameFloatManager's activity if
     * alive, otherwise null.
     */
    private fun liveActivity(): Context? {
        return if (context is Activity && ContextUtil.activityIsAlive(context)) {
            context as Activity
        } else GameFloatManager.activity()?.takeIf { ContextUtil.activityIsAlive(it) }
    }

    /**
     * Claims a slot's reward at the backend; the answer updates the three slots and the coins,
     * and the claimed slot counts down again.
     */
    private fun gameReward(gameType: Int, rewardType: String?, index: Int) {
        // While a request is in flight further claims are dropped rather than queued.
        if (isRewardGetting) return
        isRewardGetting = true
        val body = hashMapOf<String, Any?>("game_code" to GameFloatManager.gameId(), "game_type" to gameType,
                "reward_type" to rewardType, "index" to index)
        mSubscription.add(NetHandler.createService(GameCenterService::class.java)
                .gameReward(AccountUtil.getAuthToken(), "v1", body)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    isRewardGetting = false
                    val info = response?.result
                    // Only code 2000 with a result counts as success; 4003 means the daily limit,
                    // and every other failure shows the network tip.
                    if (response?.resultCode != 2000 || info == null) {
                        tipsShowAndGone(if (response?.resultCode == 4003) "当日领取已达上限，请明日再来" else "网络异常，请重试", 5)
                        return@subscribe
                    }
                    // The coin total comes from the returned profile and is redrawn on both side
                    // frames.
                    info.userProfile?.let {
                        it.recordUserProfile()
                        mCurrTotalCoins = it.coins
                        updateCash(leftView, mCurrTotalCoins)
                        updateCash(rightView, mCurrTotalCoins)
                    }
                    updateThreeViews(info)
                    // The flag and passed time are reset before computing the new countdown, so
                    // the claimed slot counts its full length again; "beans" and any other type
                    // only reset the bean count.
                    when (rewardType) {
                        "coupon" -> {
                            resetAndRestartCountdown("coupon")
                            couponStartCountdown(couponCountdownMills)
                        }
                        "coins" -> {
                            resetAndRestartCountdown("coins")
                            packetStartCountdown(packetCountdownMills)
                        }
                        else -> resetBeans()
                    }
                }, {
                    isRewardGetting = false
                    tipsShowAndGone("网络异常，请重试", 5)
                }))
    }

    /**
     * This block comes after every property initializer, so the runnables and view fields already
     * exist when init() runs.
     */
    init {
        init()
    }

    companion object {

        /**
         * Removes any existing float container, builds a new view with the application context,
         * adds it at top-start of the content root, shows it and starts a new play-time session.
         */
        fun attach(activity: Activity): BaseGameFloatView {
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            if (rootView?.findViewById<View>(R.id.game_float_container) != null) {
                rootView.removeView(rootView.findViewById(R.id.game_float_container))
            }
            val view = UniversalGameFloatView(TPApplication.getAppContext())
            view.id = R.id.game_float_container
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.START or Gravity.TOP
            rootView?.addView(view, lp)
            view.show()
            GameFloatManager.recordRecentPlayed()
            StatRec.record("path_game_page", "game_float_show", Pair("game_code", GameFloatManager.gameId()))
            timeStartGame = System.currentTimeMillis()
            isReportPlayTime = false
            return view
        }

        /**
         * Shared by all instances; 0 means no session has started, and attach sets it to the
         * current time.
         */
        private var timeStartGame: Long = 0

        /**
         * Reports whole seconds since attach, e.g. 125400 ms gives 125; the start time is not
         * reset, so a second call reports the total again.
         */
        @JvmStatic
        fun statRecPlayTime() {
            if (timeStartGame > 0) {
                val playTime: Long = (System.currentTimeMillis() - timeStartGame) / 1000
                StatRec.record(
                        "path_3rd_game_float",
                        "float_game_play_time",
                        Pair<String, Any>("time", playTime),
                        Pair<String, Any>("game_code", GameFloatManager.gameId()))
                RecordGame.totalTime(playTime, GameFloatManager.gameId(), GameFloatManager.gameAppName(), GameFloatManager.gameType())
                GameFloatManager.reportTime(playTime)
                isReportPlayTime = true
            }
        }

        /**
         * Cleared by attach and set once statRecPlayTime has reported.
         */
        @JvmField
        var isReportPlayTime: Boolean = false

    }

}

/*
 * Draws a draggable floating menu over a game screen, built as a FrameLayout holding three
 * inflated frames: a collapsed logo, a left menu and a right menu. init() must run first: it
 * registers the game and gaming listeners, measures the movable area, inflates and binds the
 * frames and leaves them all hidden, and later calls to pickUp, dock or expand show a state. Drags
 * from touchListener move the collapsed logo, and on release the nearer edge is stored in
 * mHintLocation and the logo docks there. Expanded state lives in view tags on the left and right
 * frames, the running AnimatorSet in a tag on this view, and isAnimating gates new transitions. It
 * also refetches the coin balance after a withdraw visit, saves the position on close and
 * unregisters everything when detached.
 */
package com.daltedex.smartdialer.thirdgame.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.module_pixelpaint.util.MathExtend
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.smartdialer.TPApplication
import com.daltedex.smartdialer.gamecenter.model.UserProfile
import com.daltedex.smartdialer.gamecenter.view.CircleCountdownView
import com.daltedex.smartdialer.home.mine.UserInfoHolder
import com.daltedex.smartdialer.model.net.SendCoins
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.retrofit.service.GameCenterService
import com.daltedex.smartdialer.thirdgame.GameFloatManager
import com.daltedex.smartdialer.thirdgame.GameListener
import com.daltedex.smartdialer.thirdgame.gaming.GamingManager
import com.daltedex.smartdialer.thirdgame.gaming.GamingStatus
import com.daltedex.smartdialer.utils.ScreenSizeUtil
import com.game.matrix_luckygame.R
import com.google.gson.GsonBuilder

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import android.widget.TextView
import com.game.idiomhero.a.NumberFormatUtil

/**
 * Receives game lifecycle callbacks through GameListener and screen touches through
 * GamingManager.OnGamingListener; both are registered in init() and dropped in onDestroyed().
 */
abstract class BaseGameFloatView constructor(context: Context) : FrameLayout(context), GameListener, GamingManager.OnGamingListener {


    /**
     * Holds the subscription made by refreshTotalCoins; onDestroyed clears it, which unsubscribes
     * so a late response is not delivered to a detached view.
     */
    protected var mSubscription: CompositeSubscription = CompositeSubscription()
    /**
     * Starts from the cached UserInfoHolder balance at construction and is replaced by the server
     * value in refreshTotalCoins; bindRight shows this field while bindLeft reads UserInfoHolder
     * directly.
     */
    var mCurrTotalCoins: Int = UserInfoHolder.coins()
    /**
     * Either LEFT or RIGHT: the edge the collapsed logo docks to and the side whose menu the logo
     * avatar opens. It starts at RIGHT and is recomputed each time a drag of the collapsed view
     * ends.
     */
    protected var mHintLocation: Int = RIGHT
    /**
     * Width and height of the area the view may move in, set by init(); both are 0 until then, and
     * they read as 0 if the activity content view has not been laid out yet, which collapses the
     * clamping in floatEventMove and the edge positions used by dockRight and pickUpRight.
     */
    protected var mScreenWidth: Int = 0
    protected var mScreenHeight: Int = 0
    /**
     * Set by gotoWithdrawActivity and read by onGameResumed; this class never resets it, so after
     * one withdraw visit every later resume refetches the balance.
     */
    protected var needRefreshTotalCoins: Boolean = false//提现完成到主页面或者页面可见时，刷新可提现金额
    /**
     * True from the start of an animated pick-up, dock or expand until its AnimatorSet ends or is
     * cancelled; pickUp, dock, toggleLeft and toggleRight return at once while it is set.
     */
    @Volatile
    protected var isAnimating = false

    /**
     * Installed on this view in init(); it turns GameFloatOnTouch callbacks into floatEventDown,
     * floatEventMove and floatEventUp. Release is always forwarded, whether or not the gesture was
     * a drag.
     */
    @JvmField
    var touchListener: GameFloatOnTouch = object : GameFloatOnTouch(context) {
        override fun onActionUp(view: View?, event: MotionEvent?, isDrag: Boolean) {
            floatEventUp()
        }

        override fun onActionDown(view: View?, event: MotionEvent?, isDrag: Boolean) {
            floatEventDown(event)
        }

        override fun onActionMove(view: View?, event: MotionEvent?, isDrag: Boolean) {
            // Only a gesture GameFloatOnTouch reports as a drag moves the view, so a plain tap
            // never shifts it.
            if (isDrag) {
                floatEventMove(event)
            }
        }

    }
    /**
     * Created in init() just before the bind methods, which attach it to the avatar, close and
     * withdraw areas; the bind methods therefore cannot run before that point.
     */
    protected lateinit var childrenOnTouch: GameFloatChildrenOnTouch
    /**
     * All three frames stay null until init() inflates them, and nearly every method below
     * dereferences them with !!, so none of those may run before init().
     */
    protected var leftView: GameFloatFrame? = null//展开后的左侧菜单
    protected var rightView: GameFloatFrame? = null//展开后的右侧菜单
    protected var logoView: GameFloatFrame? = null//图标

    /**
     * Holds the timer from the latest startAutoHideTimer call; cancelAutoHideTimer cancels only
     * the instance held here.
     */
    private var mHideTimer: CountDownTimer? = null
    internal var anyClickListener: AnyClickListener? = null

    /**
     * 打开菜单后启动自动收起的计时器
     */
    protected fun startAutoHideTimer() {
        // Runs 5 seconds with a tick each second. Every tick checks whether the menu was already
        // closed and stops the timer if so, so onFinish collapses only a menu that stayed open for
        // the whole five seconds.
        mHideTimer = object : CountDownTimer(5000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isExpanded()) {
                    mHideTimer!!.cancel()
                }
            }

            // The closed check is repeated here because the menu may have closed between the last
            // tick and the finish; pickUp itself does nothing while another animation runs.
            override fun onFinish() {
                if (!isExpanded()) {
                    mHideTimer!!.cancel()
                    return
                }
                pickUp(true)
            }
        }
        mHideTimer!!.start()
    }

    protected fun cancelAutoHideTimer() {
        mHideTimer?.cancel()
    }

    /**
     * 收起状态时，view的宽度
     */
    protected open fun pickUpWidth(): Float {
        // Collapsed size 48dp by 72dp and expanded size 178dp by 184dp. The animations use the
        // ratio of the two widths, about 48/178 = 0.27 with these defaults, so overrides change
        // both the layout sizes and the slide distances.
        return DensityUtil.dp2px(48f).toFloat()
    }

    /**
     * 收起状态时，view的高度
     */
    protected open fun pickUpHeight(): Float {
        return DensityUtil.dp2px(72f).toFloat()
    }

    /**
     * 展开状态时，view的宽度
     */
    protected open fun expandWidth(): Float {
        return DensityUtil.dp2px(178f).toFloat()
    }

    /**
     * 展开状态时，view的高度
     */
    protected open fun expandHeight(): Float {
        return DensityUtil.dp2px(184f).toFloat()
    }

    /**
     * 关闭时保存悬浮窗位置
     */
    protected open fun onViewClose() {
        Log.d(TAG, "getX():" + x)
        cancelAutoHideTimer()
        UserPref.setKey(POSITION + GameFloatManager.gameId(),
                GsonBuilder().create().toJson(Point(ValueOf.toInt(x), ValueOf.toInt(y))))
    }

    protected open fun setHadPlayed() {
        GameFloatManager.setHadPlayed()
    }

    /**
     * The base answer is always true; subclasses override it.
     */
    protected open fun hadPlayed(): Boolean {
        return true
    }

    protected open fun updateAvatar() {}

    /**
     * init() inflates these three layouts. The bind methods use !! on several view ids (bgLeft or
     * bgRight, ivWithdrawArrow, ivClose, logo, ivAvatar), so an overriding layout must contain
     * them or binding throws.
     */
    protected open fun leftLayoutResId(): Int {
        return R.layout.layout_h5_game_menu_left
    }

    protected open fun rightLayoutResId(): Int {
        return R.layout.layout_h5_game_menu_right
    }

    protected open fun logoLayoutResId(): Int {
        return R.layout.layout_h5_game_menu_logo
    }

    /**
     * The base toggle closes the host activity through finishActivity; it is bound to the
     * areaClose click of both menus.
     */
    internal open fun toggle() {
        finishActivity()
    }


    /**
     * Callback type for anyClickListener, with a single method that takes the clicked view.
     */
    abstract class AnyClickListener {
        abstract fun doAnyClick(view: View)
    }

    /**
     * Stops the auto-hide countdown as soon as a touch starts, so it cannot collapse the menu
     * under the user's finger.
     */
    protected open fun floatEventDown(event: MotionEvent?) {
        cancelAutoHideTimer()
    }

    /**
     * Centers the view under the finger in raw screen coordinates. Example: rawX 500 with a
     * measured width of 144 gives newX 428. Horizontal movement applies only while collapsed,
     * clamped to 0..mScreenWidth-measuredWidth; with a screen 1080 wide, rawX 1050 gives 978,
     * which is clamped to 936. An open menu only moves vertically.
     */
    protected open fun floatEventMove(event: MotionEvent?) {
        val x = event?.rawX ?: 0f
        val y = event?.rawY ?: 0f
        var newX = x - ValueOf.toFloat(measuredWidth) / 2
        var newY = y - ValueOf.toFloat(measuredHeight) / 2
        // 确定x的限制范围
        if (!isExpanded()) {
            if (newX > 0) {
                if (newX > (mScreenWidth - measuredWidth)) {
                    newX = (mScreenWidth - measuredWidth).toFloat()
                }
            } else {
                newX = 0f
            }
            setX(newX)
        }
        //确定y的限制范围
        if (newY > minTop()) {
            if (newY > maxBottom()) {
                newY = maxBottom()
            }
        } else {
            newY = minTop().toFloat()
        }
        setY(newY)

        // While a collapsed logo is dragged, its edge decorations (gaps, time labels, play icon)
        // are made transparent and it gets the neutral avatar background; dockLeft or dockRight
        // restores or fades them back after release.
        if (!isExpanded()) {
            logoView?.getView<View>(R.id.gapLeft)?.alpha = 0f
            logoView?.getView<View>(R.id.gapRight)?.alpha = 0f
            logoView?.getView<View>(R.id.logoTimeLeft)?.alpha = 0f
            logoView?.getView<View>(R.id.logoTimeRight)?.alpha = 0f
            logoView?.getView<View>(R.id.ivLogoTimePlay)?.alpha = 0f
            logoView?.getView<View>(R.id.cctBg)?.background = getDrawable(R.drawable.h5_game_menu_avatar_bg)
        }
    }

    /**
     * Runs on every release but acts only when collapsed: it compares the view's horizontal center
     * with half the movable width. Example: x 400 and width 144 give center 472, which is less
     * than 1080/2 = 540, so the side is LEFT, and dock() animates the logo to that edge.
     */
    private fun floatEventUp() {

        if (!isExpanded()) {
            val center = ValueOf.toInt(x + ValueOf.toFloat(measuredWidth) / 2)
            mHintLocation = if (center < mScreenWidth / 2) {
                LEFT
            } else {
                RIGHT
            }
            dock()
        }
    }

    /**
     * 父窗口可见区域最下方
     */
    protected fun maxBottom(): Float {
        return (mScreenHeight - measuredHeight).toFloat()
    }

    /**
     * 可见区域最上方,由子类实现时可支持增加偏移，比如说沉浸式状态栏
     */
    protected open fun minTop(): Int {
        return 0
    }

    /**
     * 改变圆环的进度
     */
    protected open fun setProgress(view: CircleCountdownView?, progress: Float) {
        if (view != null) {
            view.setProgress(progress, 1)
        }
    }

    /**
     * Builds mm:ss with both parts padded to two digits. Minutes are not capped at 60: 3725
     * seconds gives 62 and 5, so "62:05", and 5 seconds gives "00:05". From 6000 seconds on, the
     * minute part has three digits.
     */
    protected fun formatTime(secondCount: Long): String {
        val minute = secondCount / 60
        val minuteStr = if (minute < 10) {
            "0$minute"
        } else {
            "$minute"
        }

        val second = secondCount % 60
        val secondStr = if (second < 10) {
            "0$second"
        } else {
            "$second"
        }
        return String.format("%s:%s", minuteStr, secondStr)
    }

    /**
     * Styles the left menu and wires its avatar, close and withdraw areas, each of which also gets
     * childrenOnTouch. The avatar click toggles the left menu. bindAvatar receives the avatar
     * before the !! check, so it may get null. The balance shown is UserInfoHolder.coins() at bind
     * time.
     */
    protected open fun bindLeft(frame: GameFloatFrame?) {
        if (frame == null) {
            return
        }


        frame.getView<View>(R.id.bgLeft)!!.background = getDrawable(R.drawable.h5_game_menu_top_bg)
        frame.getView<ImageView>(R.id.ivWithdrawArrow)!!.setImageDrawable(getDrawable(R.drawable.ic_game_put_in_arrow))
        frame.getView<View>(R.id.ivClose)!!.background = getDrawable(R.drawable.ic_game_put_in_close)
        frame.getView<View>(R.id.logo)!!.background = getDrawable(R.drawable.h5_game_menu_left_avatar_bg)
        val avatar = frame.getView<ImageView>(R.id.ivAvatar)
        bindAvatar(avatar)
        avatar!!.setOnClickListener { toggleLeft() }
        avatar.setOnTouchListener(childrenOnTouch)
        frame.getView<View>(R.id.areaClose)?.setOnClickListener { toggle() }
        frame.getView<View>(R.id.areaClose)?.setOnTouchListener(childrenOnTouch)
        frame.getView<View>(R.id.areaWithdraw)?.setOnClickListener { gotoWithdrawActivity() }
        frame.getView<View>(R.id.areaWithdraw)?.setOnTouchListener(childrenOnTouch)
        updateCash(frame, UserInfoHolder.coins())
    }


    /**
     * Mirror of bindLeft for the right menu with its own background and avatar frame. The avatar
     * toggles the right menu, and the initial balance comes from mCurrTotalCoins.
     */
    protected open fun bindRight(frame: GameFloatFrame?) {
        if (frame == null) {
            return
        }
        frame.getView<View>(R.id.bgRight)!!.background = getDrawable(R.drawable.h5_game_menu_top_bg)
        frame.getView<ImageView>(R.id.ivWithdrawArrow)!!.setImageDrawable(getDrawable(R.drawable.ic_game_put_in_arrow))
        frame.getView<View>(R.id.ivClose)!!.background = getDrawable(R.drawable.ic_game_put_in_close)
        frame.getView<View>(R.id.logo)!!.background = getDrawable(R.drawable.h5_game_menu_right_avatar_bg)
        val avatar = frame.getView<ImageView>(R.id.ivAvatar)
        bindAvatar(avatar)
        avatar!!.setOnClickListener { toggleRight() }
        avatar.setOnTouchListener(childrenOnTouch)
        frame.getView<View>(R.id.areaClose)?.setOnClickListener { toggle() }
        frame.getView<View>(R.id.areaClose)?.setOnTouchListener(childrenOnTouch)
        frame.getView<View>(R.id.areaWithdraw)?.setOnClickListener { gotoWithdrawActivity() }
        frame.getView<View>(R.id.areaWithdraw)?.setOnTouchListener(childrenOnTouch)
        updateCash(frame, mCurrTotalCoins)
    }

    /**
     * Unlike the menu binders, this one requires a non-null frame. Optional decorations are styled
     * only if the layout has them. The avatar click reads mHintLocation at click time, so the logo
     * opens the menu of whichever edge it last docked to.
     */
    protected open fun bindLogo(frame: GameFloatFrame?) {
        TLog.i(TAG, "leftOrRightViewClosed")
        frame!!.getView<View>(R.id.gapLeft)?.let {
            it.background = getDrawable(R.drawable.h5_game_menu_top_bg)
        }
        frame.getView<View>(R.id.gapRight)?.let {
            it.background = getDrawable(R.drawable.h5_game_menu_top_bg)
        }
        frame.getView<View>(R.id.logoTimeLeft)?.let {
            it.background = getDrawable(R.drawable.float_time_left_bg)
        }
        frame.getView<View>(R.id.logoTimeRight)?.let {
            it.background = getDrawable(R.drawable.float_time_rihgt_bg)
        }
        val avatar = frame.getView<ImageView>(R.id.ivAvatar)
        bindAvatar(avatar)
        avatar!!.setOnClickListener {
            if (mHintLocation == LEFT) {
                toggleLeft()
            } else {
                toggleRight()
            }
        }
        avatar.setOnTouchListener(childrenOnTouch)

    }

    /**
     * Hook that receives each frame's avatar ImageView, which may be null, before the click and
     * touch listeners are attached.
     */
    protected open fun bindAvatar(view: ImageView?) {}

    /**
     * Resolves drawables against the application context from mainContext rather than this view's
     * context, and returns null when that context is null.
     */
    protected fun getDrawable(@DrawableRes resId: Int): Drawable? {
        val context = mainContext() ?: return null
        return ContextCompat.getDrawable(context, resId)
    }

    protected fun mainContext(): Context? {
        return TPApplication.getAppContext()
    }

    /**
     * The base only records that the balance must be refetched on the next onGameResumed; any
     * navigation is left to overrides.
     */
    internal open fun gotoWithdrawActivity() {
        needRefreshTotalCoins = true
    }

    /**
     * Shows the coin balance, in yuan, on the menu's withdraw area.
     */
    protected open fun updateCash(frame: GameFloatFrame?, totalCoins: Int) {
        // The text is set on the areaWithdraw view itself, so that id must be a TextView in the
        // layout. A null frame or a missing view is skipped silently.
        frame?.getView<TextView>(R.id.areaWithdraw)?.text = String.format("%s元 提现", NumberFormatUtil.formatCoin(totalCoins.toDouble()))
    }

    /**
     * The position is saved before anything is finished. The activity closed is this view's own
     * context when that is an Activity, otherwise the one GameFloatManager tracks; if neither
     * exists, nothing is finished.
     */
    open fun finishActivity() {
        TLog.i(TAG, "finishActivity")
        onViewClose()
        if (context is Activity) {
            (context as Activity).finish()
        } else if (GameFloatManager.activity() != null) {
            GameFloatManager.activity()?.finish()
        }
    }

    /**
     * 从窗口移除时调用
     */
    protected open fun onDestroyed() {
        cancelAnimIfNeed()
        leftView!!.destroy()
        rightView!!.destroy()
        logoView!!.destroy()
        mSubscription.clear()
        GameFloatManager.removeGameListener(this)
        GamingManager.getInstance().setOnGamingListener(null)
    }

    protected open fun onFirstRewardShow(coins: SendCoins?) {
    }

    /**
     * With an Activity context, that activity is checked; with the application context,
     * GameFloatManager's activity is checked; any other context counts as alive.
     */
    protected fun isActivityLive(): Boolean {
        if (context is Activity) {
            if (!ContextUtil.activityIsAlive(context)) {
                return false
            }
        } else if (context is TPApplication) {
            return ContextUtil.activityIsAlive(GameFloatManager.activity())
        }
        return true
    }

    /**
     * Does nothing when logged out. It fetches the profile with the auth token and observes the
     * result on the main thread. Only resultCode 2000 with a non-null result updates the stored
     * profile, mCurrTotalCoins and both menus' withdraw text. Any other response, including null,
     * shows a retry toast, while onError ignores failures without a message. Nothing is done if
     * the host activity is gone.
     */
    open fun refreshTotalCoins() {
        if (!AccountUtil.isLogged()) {
            return
        }
        val subscribe = NetHandler.createService(GameCenterService::class.java)
                .getUserProfile(AccountUtil.getAuthToken(), "v8")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BaseResponse<UserProfile>>() {
                    override fun onNext(userProfileBaseResponse: BaseResponse<UserProfile>?) {
                        if (!isActivityLive()) {
                            return
                        }
                        if (userProfileBaseResponse != null) {
                            if (userProfileBaseResponse.resultCode == 2000 && userProfileBaseResponse.result != null) {
                                (userProfileBaseResponse.result)!!.recordUserProfile()
                                mCurrTotalCoins = userProfileBaseResponse.result!!.coins
                                updateCash(leftView, mCurrTotalCoins)
                                updateCash(rightView, mCurrTotalCoins)
                            } else {
                                ToastUtil.showMessageInCenter(context, "网络异常，请重试")
                            }
                        } else {
                            ToastUtil.showMessageInCenter(context, "网络异常，请重试")
                        }

                    }

                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {}
                })
        // Added to mSubscription so that onDestroyed can cancel an in-flight request.
        mSubscription.add(subscribe)
    }

    /**
     * Refetches only after gotoWithdrawActivity has set the flag.
     */
    override fun onGameResumed(activity: Activity?, gameId: String?) {
        TLog.i(TAG, "onGameResumed gameId:" + gameId)
        if (needRefreshTotalCoins) {
            refreshTotalCoins()
        }
    }

    /**
     * Only saves the position and stops the timer; it does not finish the activity.
     */
    override fun onGameExited(activity: Activity?, gameId: String?) {
        Log.d(TAG, "onGameExited gameId:" + gameId)
        onViewClose()
    }

    /**
     * Any game-screen touch reported by GamingManager collapses an open menu with animation; the
     * status argument is not used.
     */
    override fun onTouchScreen(status: GamingStatus?) {
        if (isExpanded()) {
            pickUp(true)
        }
    }

    /**
     * The order matters. The movable area is the activity content view when GameFloatManager has
     * an activity, otherwise the full screen size. The frames are inflated with the application
     * context and no parent, so each gets WRAP_CONTENT params from addView. The logo is added
     * first, so the menus draw above it. childrenOnTouch must exist before the binds. All three
     * frames end hidden until a state method runs.
     */
    protected open fun init() {
        GameFloatManager.addGameListener(this)
        GamingManager.getInstance().setOnGamingListener(this)
        if (GameFloatManager.activity() != null) {
            // 以Activity内容区域的尺寸作为可移动范围
            val layout = GameFloatManager.activity()?.findViewById<FrameLayout>(android.R.id.content)
            mScreenWidth = layout?.width ?: 0
            mScreenHeight = layout?.height ?: 0
        } else {
            val screenSize = ScreenSizeUtil.getScreenSize()
            mScreenWidth = screenSize.widthPixels
            mScreenHeight = screenSize.heightPixels
        }
        setOnTouchListener(touchListener)
        val inflater = LayoutInflater.from(TPApplication.getAppContext())
        leftView = GameFloatFrame(inflater.inflate(leftLayoutResId(), null))
        rightView = GameFloatFrame(inflater.inflate(rightLayoutResId(), null))
        logoView = GameFloatFrame(inflater.inflate(logoLayoutResId(), null))
        addView(logoView!!.frame, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        addView(leftView!!.frame, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        addView(rightView!!.frame, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        childrenOnTouch = GameFloatChildrenOnTouch(this)
        bindLogo(logoView)
        bindLeft(leftView!!)
        bindRight(rightView!!)
        leftView!!.frame.visibility = GONE
        rightView!!.frame.visibility = GONE
        logoView!!.frame.visibility = GONE
    }

    /**
     * Chooses the collapse direction from mHintLocation and is ignored while an animation runs.
     */
    protected open fun pickUp(isAnim: Boolean) {
        if (isAnimating) return
        if (mHintLocation == LEFT) {
            pickUpLeft(isAnim)
        } else {
            pickUpRight(isAnim)
        }
    }

    /**
     * 收起来时左侧提示
     */
    protected open fun onPickUpLeft(isAnim: Boolean, animStatus: String) {
    }

    /**
     * 收起来时右侧提示
     */
    protected open fun onPickUpRight(isAnim: Boolean, animStatus: String) {}

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onDestroyed()
    }

    /**
     * Without animation, it swaps straight to the left-docked logo and clears both expanded tags,
     * but leaves the view's size and position as they are. With animation, the menu content
     * shrinks vertically for 300 ms (pivot 0,0, so toward its top), the menu root then slides left
     * for the next 300 ms, and at the end the logo replaces the menu and the view shrinks to the
     * collapsed size.
     */
    private fun pickUpLeft(isAnim: Boolean) {
        cancelAnimIfNeed()
        if (!isAnim) {
            logoView!!.frame.let {
                it.visibility = VISIBLE
                logoView!!.getView<View>(R.id.gapLeft)?.visibility = VISIBLE
                logoView!!.getView<View>(R.id.gapRight)?.visibility = GONE
                visibleLeftLogoTime()
                logoView!!.getView<View>(R.id.cctBg)!!.background = getDrawable(R.drawable.h5_game_menu_left_avatar_bg)
                leftView!!.frame.visibility = GONE
                leftView!!.getView<View>(R.id.clContent)?.visibility = GONE
                leftView!!.frame.setTag(R.id.game_float_left_view_expand, false)
                rightView!!.frame.setTag(R.id.game_float_right_view_expand, false)
                onPickUpLeft(isAnim, "none")
            }
        } else {
            isAnimating = true
            logoView!!.frame.visibility = GONE
            leftView!!.frame.visibility = VISIBLE
            logoView!!.getView<View>(R.id.cctBg)!!.background = getDrawable(R.drawable.h5_game_menu_left_avatar_bg)
            logoView!!.getView<View>(R.id.gapLeft)?.visibility = VISIBLE
            logoView!!.getView<View>(R.id.gapRight)?.visibility = GONE
            visibleLeftLogoTime()


            leftView!!.getView<View>(R.id.clContent)?.visibility = VISIBLE
            logoView!!.frame.pivotX = 0f
            logoView!!.frame.pivotY = 0f

            leftView!!.getView<View>(R.id.viewRootLeft)?.pivotX = 0f
            leftView!!.getView<View>(R.id.viewRootLeft)?.pivotY = 0f

            leftView!!.getView<View>(R.id.clContent)?.pivotX = 0f
            leftView!!.getView<View>(R.id.clContent)?.pivotY = 0f

            onPickUpLeft(isAnim, "start")
            // animWidth is MathExtend.divide of the collapsed and expanded widths. With the
            // default widths as a plain ratio, the slide ends at 178dp*(48/178) - 178dp = -130dp,
            // leaving a strip as wide as the collapsed logo on screen.
            val animWidth = ValueOf.toFloat(MathExtend.divide(pickUpWidth(), expandWidth(), 4))
            val animRootLeft = ObjectAnimator.ofFloat(leftView!!.getView<View>(R.id.viewRootLeft), "translationX", 0f, expandWidth() * animWidth - expandWidth() * 1)
            animRootLeft.startDelay = 300
            animRootLeft.duration = 300

            val set = AnimatorSet()
            val animContent = ObjectAnimator.ofFloat(leftView!!.getView<View>(R.id.clContent), "scaleY", 1f, 0f)
            animContent.duration = 300
            // Both run together, but the 300 ms start delay on the slide makes it follow the
            // content shrink, so the whole collapse lasts 600 ms.
            set.playTogether(animRootLeft, animContent)
            set.interpolator = LinearInterpolator()
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    leftView!!.frame.setTag(R.id.game_float_left_view_expand, false)
                    rightView!!.frame.setTag(R.id.game_float_right_view_expand, false)

                    leftView!!.frame.visibility = GONE
                    logoView!!.frame.visibility = VISIBLE
                    logoView!!.frame.alpha = 1f
                    // Restoring the collapsed size keeps the touch area and measuredWidth, which
                    // floatEventMove and floatEventUp depend on, equal to the logo again; x stays
                    // 0 on the left edge.
                    val params = FrameLayout.LayoutParams(pickUpWidth().toInt(), pickUpHeight().toInt())
                    layoutParams = params
                    onPickUpLeft(isAnim, "end")
                    isAnimating = false

                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            set.start()
            setTag(R.id.game_float_view_anim, set)
        }
    }

    /**
     * Mirror of pickUpLeft for the right edge. The immediate branch again only swaps visibility
     * and tags. The animated branch shrinks the content, then slides the menu root right, then
     * shows the logo.
     */
    private fun pickUpRight(isAnim: Boolean) {
        cancelAnimIfNeed()
        if (!isAnim) {
            logoView!!.frame.apply {
                visibility = VISIBLE
                logoView!!.getView<View>(R.id.gapLeft)?.visibility = GONE
                logoView!!.getView<View>(R.id.gapRight)?.visibility = VISIBLE
                visibleRightLogoTime()
                logoView!!.getView<View>(R.id.cctBg)?.background = getDrawable(R.drawable.h5_game_menu_right_avatar_bg)
                rightView!!.frame.visibility = GONE
                rightView!!.getView<View>(R.id.clContent)?.visibility = GONE
                leftView!!.frame.setTag(R.id.game_float_left_view_expand, false)
                rightView!!.frame.setTag(R.id.game_float_right_view_expand, false)
                onPickUpRight(isAnim, "none")
            }
        } else {
            isAnimating = true
            logoView!!.frame.visibility = GONE
            logoView!!.getView<View>(R.id.cctBg)!!.background = getDrawable(R.drawable.h5_game_menu_right_avatar_bg)
            logoView!!.getView<View>(R.id.gapLeft)?.visibility = GONE
            logoView!!.getView<View>(R.id.gapRight)?.visibility = VISIBLE
            visibleRightLogoTime()

            rightView!!.frame.visibility = VISIBLE
            rightView!!.getView<View>(R.id.clContent)?.visibility = VISIBLE
            logoView!!.frame.pivotX = 0f
            logoView!!.frame.pivotY = 0f

            rightView!!.getView<View>(R.id.viewRootRight)?.pivotX = 0f
            rightView!!.getView<View>(R.id.viewRootRight)?.pivotY = 0f

            rightView!!.getView<View>(R.id.clContent)?.pivotX = 0f
            rightView!!.getView<View>(R.id.clContent)?.pivotY = 0f
            val animWidth = MathExtend.divide(pickUpWidth(), expandWidth(), 4).toFloat()
            // This animates the absolute x of the menu root from 0 to expandWidth minus
            // expandWidth times animWidth, which is 178dp - 48dp = 130dp with the defaults,
            // pushing it right until only a collapsed-width strip is left at the right edge.
            val animRightView = ObjectAnimator.ofFloat(rightView!!.getView<View>(R.id.viewRootRight), "x", 0f, expandWidth() - expandWidth() * animWidth)
            animRightView.startDelay = 300
            animRightView.duration = 300

            val set = AnimatorSet()
            val animRightContent = ObjectAnimator.ofFloat(rightView!!.getView<View>(R.id.clContent), "scaleY", 1f, 0f)
            animRightContent.duration = 300

            set.playTogether(animRightView, animRightContent)
            set.interpolator = LinearInterpolator()
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    rightView!!.frame.setTag(R.id.game_float_left_view_expand, false)
                    rightView!!.frame.setTag(R.id.game_float_right_view_expand, false)
                    rightView!!.frame.visibility = GONE
                    logoView!!.frame.visibility = VISIBLE
                    logoView!!.frame.alpha = 1f
                    // Places the collapsed view flush with the right edge: screen width 1080 and
                    // collapsed width 144 give x 936.
                    x = mScreenWidth - pickUpWidth()
                    val params = FrameLayout.LayoutParams(pickUpWidth().toInt(), pickUpHeight().toInt())
                    layoutParams = params
                    onPickUpRight(isAnim, "end")
                    isAnimating = false

                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            set.start()
            setTag(R.id.game_float_view_anim, set)
        }
    }

    /**
     * Reached after a drag of the collapsed view ends. It animates the logo to the edge in
     * mHintLocation and does nothing while another animation runs.
     */
    private fun dock() {
        if (isAnimating) return
        if (mHintLocation == LEFT) {
            dockLeft(true)
        } else {
            dockRight(true)
        }
    }

    /**
     * The base hides both time labels for either side; subclasses override these two methods to
     * show the label that matches the docked edge.
     */
    protected open fun visibleLeftLogoTime() {
        logoView!!.getView<View>(R.id.logoTimeLeft)?.visibility = GONE
        logoView!!.getView<View>(R.id.logoTimeRight)?.visibility = GONE
    }

    protected open fun visibleRightLogoTime() {
        logoView!!.getView<View>(R.id.logoTimeLeft)?.visibility = GONE
        logoView!!.getView<View>(R.id.logoTimeRight)?.visibility = GONE
    }

    /**
     * Without animation, it shows the logo with the left gap opaque and the right gap visible but
     * transparent. With animation, it acts only when the left menu is not expanded; floatEventUp
     * calls dock only when collapsed, so that path always passes the check.
     */
    protected open fun dockLeft(isAnim: Boolean) {
        cancelAnimIfNeed()
        if (!isAnim) {
            logoView!!.frame.visibility = VISIBLE
            logoView!!.getView<View>(R.id.gapLeft)?.visibility = VISIBLE
            logoView!!.getView<View>(R.id.gapLeft)?.alpha = 1f
            logoView!!.getView<View>(R.id.gapRight)?.visibility = VISIBLE
            logoView!!.getView<View>(R.id.gapRight)?.alpha = 0f
            logoView!!.getView<View>(R.id.cctBg)!!.background = getDrawable(R.drawable.h5_game_menu_left_avatar_bg)
            logoView!!.getView<View>(R.id.logoTimeLeft)?.alpha = 1f
            logoView!!.getView<View>(R.id.ivLogoTimePlay)?.alpha = 1f
            leftView!!.frame.visibility = GONE
            leftView!!.getView<View>(R.id.clContent)?.visibility = GONE

        } else {
            isAnimating = true
            if (!ValueOf.toBoolean(leftView!!.frame.getTag(R.id.game_float_left_view_expand))) {
                logoView!!.frame.visibility = VISIBLE
                logoView!!.frame.alpha = 1f
                logoView!!.getView<View>(R.id.cctBg)?.background = getDrawable(R.drawable.h5_game_menu_left_avatar_bg)
                logoView!!.frame.pivotX = 0f
                logoView!!.frame.pivotY = 0f
                logoView!!.getView<View>(R.id.gapLeft)?.visibility = VISIBLE
                logoView!!.getView<View>(R.id.gapRight)?.visibility = GONE
                visibleLeftLogoTime()
                val animLeftGap = ObjectAnimator.ofFloat(logoView!!.getView<View>(R.id.gapLeft), "alpha", 0f, 1f)
                animLeftGap.startDelay = 250
                animLeftGap.interpolator = LinearInterpolator()
                animLeftGap.duration = 100

                val animLeftTimeGap = ObjectAnimator.ofFloat(logoView!!.getView<View>(R.id.logoTimeLeft), "alpha", 0f, 1f)
                animLeftTimeGap.startDelay = 300
                animLeftTimeGap.interpolator = LinearInterpolator()
                animLeftTimeGap.duration = 100

                val animPlay = ObjectAnimator.ofFloat(logoView!!.getView<View>(R.id.ivLogoTimePlay), "alpha", 0f, 1f)
                animPlay.startDelay = 300
                animPlay.interpolator = LinearInterpolator()
                animPlay.duration = 100

                // Slides the whole view from its current x to the left edge over 300 ms with
                // deceleration. The gap fades in from 250 to 350 ms and the time label and play
                // icon from 300 to 400 ms, so the set ends after 400 ms.
                val animX = ObjectAnimator.ofFloat(this, "x", getX(), 0f)
                animX.interpolator = DecelerateInterpolator()
                animX.duration = 300

                val set = AnimatorSet()
                set.playTogether(animLeftGap, animLeftTimeGap, animPlay, animX)
                set.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        leftView!!.frame.setTag(R.id.game_float_left_view_expand, false)
                        rightView!!.frame.setTag(R.id.game_float_right_view_expand, false)
                        leftView!!.frame.visibility = GONE
                        // Resets the view to the collapsed size, so a later drag measures the logo
                        // and not a leftover larger size.
                        val params = FrameLayout.LayoutParams(pickUpWidth().toInt(), pickUpHeight().toInt())
                        layoutParams = params
                        isAnimating = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        isAnimating = false
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                set.start()
                setTag(R.id.game_float_view_anim, set)
            }
        }

    }

    /**
     * Mirror of dockLeft for the right edge. The immediate branch makes the right gap opaque and
     * the left one transparent. The animated branch runs only when the right menu is not expanded.
     */
    protected open fun dockRight(isAnim: Boolean) {
        cancelAnimIfNeed()
        if (!isAnim) {
            logoView!!.frame.visibility = VISIBLE
            logoView!!.getView<View>(R.id.gapLeft)?.visibility = VISIBLE
            logoView!!.getView<View>(R.id.gapLeft)?.alpha = 0f
            logoView!!.getView<View>(R.id.gapRight)?.visibility = VISIBLE
            logoView!!.getView<View>(R.id.gapRight)?.alpha = 1f
            logoView!!.getView<View>(R.id.cctBg)!!.background = getDrawable(R.drawable.h5_game_menu_right_avatar_bg)
            logoView!!.getView<View>(R.id.logoTimeRight)?.alpha = 1f
            logoView!!.getView<View>(R.id.ivLogoTimePlay)?.alpha = 1f
            rightView!!.frame.visibility = GONE
            rightView!!.getView<View>(R.id.clContent)?.visibility = GONE
        } else {
            isAnimating = true
            if (!ValueOf.toBoolean(rightView!!.frame.getTag(R.id.game_float_right_view_expand))) {
                logoView!!.frame.visibility = VISIBLE
                logoView!!.frame.alpha = 1f
                logoView!!.getView<View>(R.id.cctBg)?.background = getDrawable(R.drawable.h5_game_menu_right_avatar_bg)
                logoView!!.frame.pivotX = 0f
                logoView!!.frame.pivotY = 0f
                logoView!!.getView<View>(R.id.gapRight)?.visibility = VISIBLE
                visibleRightLogoTime()
                val animGapRight = ObjectAnimator.ofFloat(logoView!!.getView<View>(R.id.gapRight), "alpha", 0f, 1f)
                animGapRight.startDelay = 250
                animGapRight.interpolator = LinearInterpolator()
                animGapRight.duration = 100

                val animRightTimeGap = ObjectAnimator.ofFloat(logoView!!.getView<View>(R.id.logoTimeRight), "alpha", 0f, 1f)
                animRightTimeGap.startDelay = 300
                animRightTimeGap.interpolator = LinearInterpolator()
                animRightTimeGap.duration = 100

                val animRightCctPlay = ObjectAnimator.ofFloat(logoView!!.getView<View>(R.id.ivLogoTimePlay), "alpha", 0f, 1f)
                animRightCctPlay.startDelay = 300
                animRightCctPlay.interpolator = LinearInterpolator()
                animRightCctPlay.duration = 100

                // The target is mScreenWidth - pickUpWidth(): for a screen 1080 wide and a
                // 144-wide logo, it slides to 936, the same place pickUpRight ends.
                val animRightX = ObjectAnimator.ofFloat(this, "x", getX(), mScreenWidth - pickUpWidth())
                animRightX.interpolator = DecelerateInterpolator()
                animRightX.duration = 300

                val set = AnimatorSet()
                set.playTogether(animGapRight, animRightTimeGap, animRightCctPlay, animRightX)
                set.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        leftView!!.frame.setTag(R.id.game_float_left_view_expand, false)
                        rightView!!.frame.setTag(R.id.game_float_right_view_expand, false)
                        rightView!!.frame.visibility = GONE
                        val params = FrameLayout.LayoutParams(pickUpWidth().toInt(), pickUpHeight().toInt())
                        layoutParams = params
                        isAnimating = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        isAnimating = false
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                set.start()
                setTag(R.id.game_float_view_anim, set)
            }
        }


    }

    /**
     * The left frame's expanded tag chooses the direction; that tag is set true only by
     * expandLeft. Taps during an animation are dropped.
     */
    private fun toggleLeft() {
        if (isAnimating) {
            return
        }
        if (ValueOf.toBoolean(leftView!!.frame.getTag(R.id.game_float_left_view_expand))) {
            pickUpLeft(true)
        } else {
            expandLeft(true)
        }
    }

    private fun toggleRight() {
        if (isAnimating) {
            return
        }
        if (ValueOf.toBoolean(rightView!!.frame.getTag(R.id.game_float_right_view_expand))) {
            pickUpRight(true)
        } else {
            expandRight(true)
        }
    }

    /**
     * The base version shows the collapsed logo at once with no animation; subclasses override it.
     */
    protected open fun expand(isAnim: Boolean) {
        pickUp(false)
    }

    /**
     * Without animation, it only swaps visibility and tags, leaving size and position alone. With
     * animation, the view becomes WRAP_CONTENT at top-start with x 0, so the menu opens from the
     * left edge. The logo fades out in 100 ms while the menu root slides from -130dp to 0 over 300
     * ms; the content stays at scaleY 0 for the first 300 ms, then grows to full height over the
     * next 300 ms.
     */
    private fun expandLeft(isAnim: Boolean) {
        cancelAnimIfNeed()
        if (!isAnim) {
            logoView!!.frame.visibility = GONE
            leftView!!.frame.visibility = VISIBLE
            leftView!!.getView<View>(R.id.clContent)?.visibility = VISIBLE
            leftView!!.frame.setTag(R.id.game_float_left_view_expand, true)
            rightView!!.frame.setTag(R.id.game_float_right_view_expand, false)
        } else {
            isAnimating = true
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.TOP or Gravity.START
            layoutParams = params
            x = 0f
            // 动画需要LeftGravity
            (logoView!!.frame.layoutParams as LayoutParams).gravity = Gravity.TOP or Gravity.START
            logoView!!.frame.visibility = VISIBLE
            logoView!!.frame.alpha = 1f
            logoView!!.getView<View>(R.id.gapLeft)?.alpha = 1f
            logoView!!.getView<View>(R.id.gapRight)?.alpha = 0f
            logoView!!.getView<View>(R.id.logoTimeRight)?.alpha = 1f
            logoView!!.getView<View>(R.id.ivLogoTimePlay)?.alpha = 1f
            leftView!!.frame.visibility = VISIBLE
            leftView!!.getView<View>(R.id.clContent)?.visibility = VISIBLE

            logoView!!.frame.pivotX = 0f
            logoView!!.frame.pivotY = 0f
            leftView!!.getView<View>(R.id.viewRootLeft)?.pivotX = 0f
            leftView!!.getView<View>(R.id.viewRootLeft)?.pivotY = 0f
            leftView!!.getView<View>(R.id.clContent)?.pivotX = 0f
            leftView!!.getView<View>(R.id.clContent)?.pivotY = 0f
            val animLogoAlpha = ObjectAnimator.ofFloat(logoView!!.frame, "alpha", 1f, 0f)
            animLogoAlpha.duration = 100

            val animWidth = MathExtend.divide(pickUpWidth(), expandWidth(), 4).toFloat()
            val animLeftTranslationX = ObjectAnimator.ofFloat(leftView!!.getView<View>(R.id.viewRootLeft), "translationX", expandWidth() * animWidth - expandWidth() * 1, 0f)
            animLeftTranslationX.duration = 300

            // A delayed ObjectAnimator does not apply its start value until its delay ends, so
            // this 0-to-0 animator holds the content flat during the first 300 ms instead of
            // flashing at full height.
            val animLeftContentBefore = ObjectAnimator.ofFloat(leftView!!.getView<View>(R.id.clContent), "scaleY", 0f, 0f)
            animLeftContentBefore.duration = 300

            val animLeftContentAfter = ObjectAnimator.ofFloat(leftView!!.getView<View>(R.id.clContent), "scaleY", 0f, 1f)
            animLeftContentAfter.startDelay = 300
            animLeftContentAfter.duration = 300

            val set = AnimatorSet()
            set.playTogether(animLogoAlpha, animLeftTranslationX, animLeftContentBefore, animLeftContentAfter)
            set.interpolator = LinearInterpolator()
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // The expanded tags change only here, at the end, so isExpanded() still reports
                // false while the opening animation runs.
                override fun onAnimationEnd(animation: Animator) {
                    leftView!!.frame.setTag(R.id.game_float_left_view_expand, true)
                    rightView!!.frame.setTag(R.id.game_float_right_view_expand, false)
                    logoView!!.frame.visibility = GONE
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            set.start()
        }
    }

    /**
     * Mirror of expandLeft for the right edge, using an explicit expanded size. x = mScreenWidth -
     * expandWidth() keeps the right edge on the screen edge: 1080 - 534 = 546 for 178dp at a
     * density of 3. The logo gets TOP|END gravity so it stays at that edge while fading.
     */
    private fun expandRight(isAnim: Boolean) {
        cancelAnimIfNeed()
        if (!isAnim) {
            logoView!!.frame.visibility = GONE
            rightView!!.frame.visibility = VISIBLE
            rightView!!.getView<View>(R.id.clContent)?.visibility = VISIBLE
            rightView!!.frame.setTag(R.id.game_float_right_view_expand, true)
            leftView!!.frame.setTag(R.id.game_float_left_view_expand, false)
        } else {
            isAnimating = true
            val params = FrameLayout.LayoutParams(expandWidth().toInt(), expandHeight().toInt())
            layoutParams = params
            x = mScreenWidth - expandWidth()
            (logoView!!.frame.layoutParams as LayoutParams).gravity = Gravity.TOP or Gravity.END
            logoView!!.frame.visibility = VISIBLE
            logoView!!.frame.alpha = 1f
            logoView!!.getView<View>(R.id.gapRight)?.alpha = 1f
            logoView!!.getView<View>(R.id.gapLeft)?.alpha = 0f
            logoView!!.getView<View>(R.id.logoTimeRight)?.alpha = 1f
            logoView!!.getView<View>(R.id.ivLogoTimePlay)?.alpha = 1f

            rightView!!.frame.visibility = VISIBLE
            rightView!!.getView<View>(R.id.clContent)?.visibility = VISIBLE

            logoView!!.frame.pivotX = 0f
            logoView!!.frame.pivotY = 0f
            rightView!!.getView<View>(R.id.viewRootRight)?.pivotX = 0f
            rightView!!.getView<View>(R.id.viewRootRight)?.pivotY = 0f
            rightView!!.getView<View>(R.id.clContent)?.pivotX = 0f
            rightView!!.getView<View>(R.id.clContent)?.pivotY = 0f
            val animLogoAlpha = ObjectAnimator.ofFloat(logoView!!.frame, "alpha", 1f, 0f)
            animLogoAlpha.duration = 100

            val animWidth = MathExtend.divide(pickUpWidth(), expandWidth(), 4)
            // Animates the absolute x of the menu root from 130dp, the collapsed-strip offset with
            // the default widths, back to 0.
            val animRightView = ObjectAnimator.ofFloat(rightView!!.getView<View>(R.id.viewRootRight), "x", expandWidth() - expandWidth() * ValueOf.toFloat(animWidth), 0f)
            animRightView.duration = 300

            val animRightContentBefore = ObjectAnimator.ofFloat(rightView!!.getView<View>(R.id.clContent), "scaleY", 0f, 0f)
            animRightContentBefore.duration = 300

            val animRightContentAfter = ObjectAnimator.ofFloat(rightView!!.getView<View>(R.id.clContent), "scaleY", 0f, 1f)
            animRightContentAfter.startDelay = 300
            animRightContentAfter.duration = 300

            val set = AnimatorSet()
            set.playTogether(animLogoAlpha, animRightView, animRightContentBefore, animRightContentAfter)
            set.interpolator = LinearInterpolator()
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    rightView!!.frame.setTag(R.id.game_float_right_view_expand, true)
                    leftView!!.frame.setTag(R.id.game_float_left_view_expand, false)
                    logoView!!.frame.visibility = GONE
                    isAnimating = false
                }

                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
            set.start()
        }
    }

    /**
     * True when either menu's tag says expanded. The tags are set at the end of an expand and
     * cleared at the end of a pick-up, so this reports false during an opening animation and true
     * during a closing one.
     */
    protected fun isExpanded(): Boolean {
        val leftExpand = ValueOf.toBoolean(leftView!!.frame.getTag(R.id.game_float_left_view_expand))
        val rightExpand = ValueOf.toBoolean(rightView!!.frame.getTag(R.id.game_float_right_view_expand))
        return leftExpand || rightExpand
    }

    /**
     * Listeners are removed before cancelling, because AnimatorSet.cancel would otherwise call
     * their cancel and end callbacks, which reset tags, layout size and isAnimating for the old
     * transition. The tag is cleared either way, so a second call does nothing.
     */
    protected fun cancelAnimIfNeed() {
        if (getTag(R.id.game_float_view_anim) is AnimatorSet) {
            (getTag(R.id.game_float_view_anim) as AnimatorSet).removeAllListeners()
            (getTag(R.id.game_float_view_anim) as AnimatorSet).cancel()
        }
        setTag(R.id.game_float_view_anim, null)
    }

    /**
     * The host activity is this view's own context when that is an Activity, otherwise the one
     * GameFloatManager tracks, which may be null.
     */
    protected fun activity(): Activity? {
        return if (context is Activity) {
            context as Activity
        } else {
            GameFloatManager.activity()
        }
    }

    companion object {

        const val TAG = "Zhao"

        /**
         * Prefix of the preference key; onViewClose appends the game id.
         */
        const val POSITION = "h5_game_float_position_"
        /**
         * The two values of mHintLocation.
         */
        const val LEFT = 0
        const val RIGHT = 1
        const val REWARD_DISABLE_COLOR = -0x9a9a9b
    }
}

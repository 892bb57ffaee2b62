/*
 * Hosts the home tabs as fragments in R.id.fragmentReplace and launches games clicked on them.
 * onCreate sets portrait, inflates the layout given by getLayoutResId and calls initWidget, which
 * picks the start tab from InitApp and runs the upgrade check for logged-in users. selectPage
 * builds each tab fragment once through tabFragment, caches it in homeFragments and shows it with
 * replaceFragment, which hides the rest. Game clicks go through GameStart.dispatch, and each
 * subscription, whether returned or delivered later through OnNext, is collected in one
 * CompositeSubscription that destroy clears. Back shows an exit dialog instead of closing.
 */
package com.daltedex.smartdialer.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.framework.thread.DoSomeThing
import com.daltedex.dialer.base.framework.thread.OnNext
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.dialer.base.ui.StatusBarUtil
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.smartdialer.TPBaseAppCompatActivity
import com.daltedex.smartdialer.gamecenter.fragment.ExitShowDialogFragment
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.util.SevenDayLocalNoticeManager
import com.daltedex.smartdialer.gamecenter.view.delegate.EzUpgradeDelegate
import com.daltedex.smartdialer.gamelogic.GameStart
import com.daltedex.smartdialer.home.constant.HomeConst
import com.daltedex.smartdialer.home.recommend.fragment.HomeGameLibraryFragment
import com.daltedex.smartdialer.init.InitApp
import com.daltedex.smartdialer.login.LoginChecker
import com.daltedex.smartdialer.thirdgame.GameFloatManager
import com.game.matrix_luckygame.R
import kotlin.Pair
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Subclasses supply the layout through getLayoutResId and may override the click, page and
 * fragment hooks; tab fragments reach back through HomeActivityBridge.
 */
open class HomeActivity : TPBaseAppCompatActivity() {
    companion object HomePage {
        /**
         * Tab indices used as keys in homeFragments and as values of currPage and the
         * home_curr_page pref.
         */
        const val RECOMMEND = 0
        const val BENEFIT = 1//福利页
        const val MINE = 2//我的页
    }

    /**
     * Fragments built so far, keyed by tab index; tabFragment creates each tab at most once.
     */
    private val homeFragments = HashMap<Int, Fragment?>()
    var currFragment: Fragment? = null
    /**
     * Cache for getView, created in onCreate and cleared in destroy.
     */
    private lateinit var views: SparseArray<View>
    /**
     * Starts at -1 so the first selectPage call never returns early.
     */
    var currPage = -1
    protected val subscription = CompositeSubscription()
    /**
     * While true, the next replaceFragment also removes fragments the FragmentManager already
     * holds, then resets it.
     */
    var isInit = true
    private var exitDialog: ExitShowDialogFragment? = null

    /**
     * Records entering from the recommend page, clears the float reward mode, starts in coin mode
     * and keeps the returned subscription so destroy can unsubscribe it.
     */
    open fun clickGame(gameData: GameBodyCell, page: String, where: String) {
        if ("recommend" == page) {
            UserPref.setKey("home_recommend_enter_game", true)
        }

        GameFloatManager.rewardMode("")

        val subscription = clickGame(gameData, HomeConst.StartGameMode.START_GAME_MODE_COIN, page, where)
        if (subscription != null) {
            this.subscription.add(subscription)
        }
    }

    open fun clickGame(gameData: GameBodyCell, startMode: String, page: String, where: String): Subscription? {
        return GameStart.dispatch(this, gameData, startMode, page, where, object : OnNext {
            override fun next(vararg os: Any?) {
                // A subscription produced after the SD-card permission grant arrives here, since
                // dispatch returned null for that case.
                if (os != null && os.isNotEmpty() && os[0] is Subscription) {
                    this@HomeActivity.subscription.add(os[0] as Subscription)
                }
            }
        })
    }

    open fun selectPage(i: Int) {
        // Selecting the current tab does nothing, not even the page stat.
        if (this.currPage == i) return

        // Only RECOMMEND builds a fragment; any other index sets currFragment to null and leaves
        // currPage unchanged, so nothing is replaced and the stat goes to the previous tab.
        val pair = when (i) {
            RECOMMEND -> tabFragment(RECOMMEND, object : DoSomeThing<Fragment> {
                override fun execute(vararg os: Any?): Fragment {
                    return HomeGameLibraryFragment.newInstance()
                }
            })
            else -> null
        }

        this.currFragment = pair?.second

        this.currFragment?.let {
            // isNew is true only when tabFragment just created the fragment, which decides add
            // versus show.
            replaceFragment(it, pair?.first ?: false)
        }

        recordPageShow()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectPage(defaultPage(intent))
        recordForSevenDayNotificationIfNeed()
    }

    /**
     * 七日登录如果跳转到这里，记录首页渲染成功
     */
    private fun recordForSevenDayNotificationIfNeed() {
        // Returns when the intent or its extras are missing; a missing key reads as 0 and records
        // nothing.
        val extra = intent?.extras?.getInt("extra_from_7_day_noti_day", 0) ?: return
        if (extra > 0) {
            SevenDayLocalNoticeManager.record("redirect_benefit_page_suc", extra)
        }
    }

    private fun recordPageShow() {
        if (LoginChecker.isLogined()) {
            // Each tab maps to one stat path, and the login state picks the _login or _no_login
            // event; currPage -1 records nothing.
            when (currPage) {
                RECOMMEND -> {
                    StatRec.record("path_recommendation_page", "home_recommend_show_login")
                }
                BENEFIT -> {
                    StatRec.record("path_welfare_page", "home_benefit_show_login")
                }
                MINE -> {
                    StatRec.record("path_my_page", "home_mine_show_login")
                }
            }
        } else {
            when (currPage) {
                RECOMMEND -> {
                    StatRec.record("path_recommendation_page", "home_recommend_show_no_login")
                }
                BENEFIT -> {
                    StatRec.record("path_welfare_page", "home_benefit_show_no_login")
                }
                MINE -> {
                    StatRec.record("path_my_page", "home_mine_show_no_login")
                }
            }
        }
    }

    private fun tabFragment(currPage: Int, thing: DoSomeThing<Fragment>): Pair<Boolean, Fragment> {
        // currPage and the home_curr_page pref are updated before the fragment is looked up or
        // built.
        this@HomeActivity.currPage = currPage
        UserPref.setKey("home_curr_page", this@HomeActivity.currPage)
        val fm = homeFragments[currPage]

        val pair = if (fm == null) {
            // thing receives the tab index; the result is cached so later visits reuse the same
            // fragment.
            val fragment = thing.execute(currPage)
            homeFragments[currPage] = fragment
            Pair(true, fragment)
        } else {
            Pair(false, fm)
        }
        return pair
    }

    fun currFragment() = currFragment

    /**
     * Counts focus changes since initWidget and is passed to the current fragment, so the first
     * callback carries 0.
     */
    var onWindowFocusChangedTime = 0

    open fun initWidget() {
        // Resetting isInit makes the next replaceFragment clear leftover fragments.
        isInit = true
        onWindowFocusChangedTime = 0
        selectPage(defaultPage(intent))
        dialogLogic()
    }

    private fun defaultPage(intent: Intent?): Int {
        return InitApp.defaultTab()
    }

    private fun refreshAllFragmentData() {
        if (!isFinishing && !isDestroyed) {
            homeFragments.forEach {
                if (it.value is HomeActivityBridge) {
                    (it.value as HomeActivityBridge).refreshData()
                }
            }
        }
    }

    open fun replaceFragment(fragment: Fragment, isNew: Boolean) {
        try {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            // Hides every cached fragment except the target so only one tab is visible.
            homeFragments.forEach {
                val frag = it.value
                if (frag != null && frag != fragment) {
                    transaction.hide(frag)
                }
            }

            // on first display, drop fragments restored by the system
            if (isInit) {
                // Removes everything else the manager holds, including fragments that are not in
                // homeFragments.
                fm.fragments.forEach { frag ->
                    if (frag != null && frag != fragment) {
                        transaction.remove(frag)
                    }
                }

                isInit = false
            }

            // A new fragment is added to the container; a cached one was added earlier and is only
            // shown.
            if (isNew) {
                transaction.add(R.id.fragmentReplace, fragment)
            } else {
                transaction.show(fragment)
            }
            // commitAllowingStateLoss lets tab switches commit after state is saved; any exception
            // is logged, not rethrown.
            transaction.commitAllowingStateLoss()
        } catch (t: Throwable) {
            TLog.printStackTrace(t)
        }
    }

    private fun dialogLogic() {
        // The upgrade check runs only for a logged-in account and shares the activity's
        // CompositeSubscription.
        if (AccountUtil.isLogged()) {
            EzUpgradeDelegate(findViewById<View>(R.id.fragmentReplace), supportFragmentManager, null, subscription).doEzUpgradeCheck()
        }
    }

    private var mFirstBackTime = 0L
    override fun onBackPressed() {
        showNormalExitDialog()
    }

    fun showNormalExitDialog() {
        // Skips when a previous dialog is still added, removing or visible and not detached; with
        // no previous dialog, isDetached == false is false, so a new dialog is shown.
        if ((exitDialog?.isAdded == true || exitDialog?.isRemoving == true || exitDialog?.isVisible == true)
                && exitDialog?.isDetached == false) {
            return
        }
        val exitShowDialogFragment = ExitShowDialogFragment.newInstance()
        exitShowDialogFragment.setOnDialogClickListener(object : ExitShowDialogFragment.OnDialogClickListener {
            override fun onDismiss(isExit: Boolean) {
                if (isExit) {
                    // On confirmed exit, the task moves to the back after 300 ms instead of
                    // finishing the activity.
                    findViewById<FrameLayout?>(R.id.fragmentReplace)?.postDelayed({
                        mFirstBackTime = 0L
                        moveTaskToBack(true)
                    }, 300L)
                }
            }
        })
        // commitNow adds the dialog synchronously, so its isAdded is already true when it is
        // stored in exitDialog for the guard above.
        supportFragmentManager.beginTransaction().add(exitShowDialogFragment, "exit dialog").commitNowAllowingStateLoss()
        exitDialog = exitShowDialogFragment
    }

    protected open fun getLayoutResId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        super.onCreate(savedInstanceState)
        views = SparseArray<View>()
        // With the base default of 0 no layout is set here, so a subclass must supply one for
        // R.id.fragmentReplace and the views to exist.
        if (getLayoutResId() != 0) setContentView(getLayoutResId())
        initWidget()
        StatusBarUtil.setTransparentWithStatusBar(this, null)
        recordForSevenDayNotificationIfNeed()
    }

    open fun <T : View?> getView(@IdRes id: Int): T? {
        // Each id is looked up once and cached; a null result counts as missing and is looked up
        // again next time.
        var view: View? = this@HomeActivity.views.get(id)
        if (view == null) {
            view = findViewById<T?>(id)
            this@HomeActivity.views.put(id, view)
        }
        return view as T?
    }

    override fun onStop() {
        super.onStop()
        // Cleanup runs only when finishing, while the exit dialog is dismissed on every stop.
        if (isFinishing) destroy()
        exitDialog?.dismissAllowingStateLoss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        (currFragment() as HomeActivityBridge?)?.onWindowFocusChanged(hasFocus, onWindowFocusChangedTime)
        // Incremented after the callback, so the first call after initWidget passes 0.
        onWindowFocusChangedTime++
    }

    override fun destroy() {
        // Each fragment is removed in its own transaction.
        homeFragments.forEach {
            val fragment = it.value
            if (fragment != null) {
                val transaction = supportFragmentManager.beginTransaction()
                transaction.remove(fragment)
                transaction.commitAllowingStateLoss()
            }
        }

        // clear unsubscribes everything collected but leaves the CompositeSubscription usable.
        subscription.clear()

        views.clear()
    }

    interface HomeActivityBridge {
        /**
         * Implemented by tab fragments; the activity calls refreshData and onWindowFocusChanged on
         * fragments that implement it.
         */
        fun homeActivity(): HomeActivity?

        fun refreshData()

        /**
         * The default does nothing, so fragments override it only when they react to focus.
         */
        fun onWindowFocusChanged(hasFocus: Boolean, onWindowFocusChangedTime: Int) {}
    }
}

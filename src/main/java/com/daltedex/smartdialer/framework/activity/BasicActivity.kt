/*
 * Base activity that runs a fixed startup order. It hands savedInstanceState to CrashFixUtil, lets
 * the subclass accept or reject the intent through getExtras, sets the layout from layoutResId
 * when that is nonzero, then calls initWidget and initData. Every setContentView looks up a title
 * bar under R.id.titleBar and styles the status bar through immersiveUI. view() and getView()
 * share one SparseArray cache of views found by id. destroy() clears that cache and the
 * subscriptions, and onStop calls it once the activity is finishing.
 */
package com.daltedex.smartdialer.framework.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.daltedex.dialer.base.CrashFixUtil
import com.daltedex.dialer.base.activity.BaseFragmentActivity
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor
import com.daltedex.dialer.base.project.R
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.smartdialer.framework.app.DaltedexApp
import com.daltedex.smartdialer.gamecenter.view.TitleBar
import rx.subscriptions.CompositeSubscription

open class BasicActivity : BaseFragmentActivity() {

    private lateinit var views: SparseArray<View>
    protected val subscription: CompositeSubscription = CompositeSubscription()
    var titleBar: TitleBar? = null //沉浸式状态栏

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, which is the first step that reads savedInstanceState.
        CrashFixUtil.fixBadParcelableException(savedInstanceState, javaClass.classLoader)
        super.onCreate(savedInstanceState)
        // Returning right after finish skips the layout and both init hooks, so they never run for
        // an intent that getExtras rejects.
        if (!getExtras(intent)) {
            finish()
            return
        }
        // This must be set before setContentView, which reaches getView through setImmersiveUI;
        // reading the lateinit field earlier would throw UninitializedPropertyAccessException.
        views = SparseArray()
        if (layoutResId != 0) {
            setContentView(layoutResId)
        }
        initWidget()
        initData()
    }

    /**
     * must be overrided , return 0 if you want to setContentView yourself !
     */
    protected open val layoutResId: Int
        get() = 0

    protected open fun getExtras(intent: Intent?): Boolean {
        return true
    }

    protected open fun initWidget() {}

    protected open fun initData() {}

    /**
     * A null context falls back to the application context. Off the main looper, the toast is
     * posted through UiThreadExecutor instead of being shown directly.
     */
    fun showToast(context: Context?, message: String) {
        var context = context
        if (context == null)
            context = DaltedexApp.getAppContext()
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtil.showMessage(context, message)
        } else {
            // The value is copied into a val so the lambda captures a fixed reference rather than
            // the reassignable var.
            val c = context
            UiThreadExecutor.execute { ToastUtil.showMessage(c, message) }
        }
    }

    /**
     * A findViewById miss is cached as null, but SparseArray.get also returns null for a stored
     * null, so an id absent from the layout is searched again on every call.
     */
    open fun view(@IdRes id: Int): View? {
        var view: View? = views[id]
        if (view == null) {
            view = findViewById(id)
            views.put(id, view)
        }
        return view
    }

    /**
     * Same cache as view(), null for an id not in the layout. The cast to T is unchecked, so the
     * caller's type must match the view with this id.
     */
    open fun <T : View> getView(@IdRes id: Int): T? {
        var view: View? = views[id]
        if (view == null) {
            view = findViewById(id)
            views.put(id, view)
        }
        return view as T?
    }

    /**
     * Once the activity is finishing, cleanup happens at stop instead of waiting for onDestroy.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            destroy()
        }
    }

    /**
     * CompositeSubscription.clear unsubscribes everything it holds but leaves the composite open
     * for new additions.
     */
    override fun destroy() {
        subscription.clear()
        views.clear()
    }

    override fun onDestroy() {
        try {
            super.onDestroy()
        } catch (e: Exception) {
        }

    }

    /**
     * If the default back handling throws, finish is tried instead, and a second failure is
     * ignored.
     */
    override fun onBackPressed() {
        try {
            super.onBackPressed()
        } catch (e: Exception) {
            try {
                finish()
            } catch (e: Exception) {
                //do nothing
            }
        }
    }


    // 以下为沉浸式状态栏===============================================

    override fun setContentView(layoutResID: Int) {
        // Both setContentView overloads end in the title bar setup, so a layout set by id or by
        // view gets the same styling.
        super.setContentView(layoutResID)
        setImmersiveUI()
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        setImmersiveUI()
    }

    private fun setImmersiveUI() {
        // This is null when the layout has no R.id.titleBar, and then every immersive step below
        // is skipped.
        titleBar = getView(R.id.titleBar)
        immersiveUI()
        // The check runs after immersiveUI, so it sees the mode that immersiveUI set. The default
        // sets mode 0, so the insets listener is installed only when an override sets mode 1.
        if (titleBar != null && titleBar!!.immersiveMode() == 1) {
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { windowView: View?, compat: WindowInsetsCompat ->
                if (titleBar != null && titleBar!!.immersiveMode() == 1) {
                    if (titleBar != null) {
                        titleBar!!.immersive()
                    }
                }
                // The insets are returned as given after the title bar is refreshed.
                compat
            }
        }
    }

    /**
     * 默认让 titleBar 以白色、模式 0 开启沉浸式状态栏，子类可重写
     */
    protected open fun immersiveUI() {
        if (titleBar != null) {
            titleBar!!.immersiveColor(Color.WHITE)
            titleBar!!.immersiveMode(0)
            titleBar!!.immersive()
        }
    }
}

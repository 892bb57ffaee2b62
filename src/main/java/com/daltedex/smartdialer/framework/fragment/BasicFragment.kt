/*
 * Base fragment that inflates layoutResId, or falls back to BaseFragment's view when it is 0. It
 * stores the getExtras result in canNext, then onViewCreated calls initWidget and loadData. Time
 * on screen is measured from mTimestamp, which is reset on resume and whenever the fragment is
 * shown. StatRec records it as "duration" under "path_homepage" and TAG at pause and when the
 * fragment is hidden. Hidden changes are also passed to listeners registered through
 * addOnHiddenChangedListener.
 */
package com.daltedex.smartdialer.framework.fragment

import android.os.Bundle
import android.util.Pair
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.cloud.a.RecordPage
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.game.baseutil.pages.fragments.BaseFragment
import rx.subscriptions.CompositeSubscription

@RecordPage
open class BasicFragment : BaseFragment() {

    private val views = SparseArray<View>()
    protected val subscription = CompositeSubscription()

    var rootView: View? = null


    protected open val layoutResId: Int
        get() = 0

    protected var canNext: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A new view drops the views cached from the last one. A layoutResId of 0 falls back to
        // BaseFragment's own view.
        views.clear()
        rootView = if (layoutResId != 0) inflater.inflate(layoutResId, container, false) else super.onCreateView(inflater, container, savedInstanceState)
        // The result is only stored: onViewCreated still calls initWidget and loadData whatever
        // its value.
        canNext = getExtras(arguments)
        return rootView
    }

    protected open fun getExtras(bundle: Bundle?): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidget()
        loadData()
        // The timer starts after both hooks, so their running time is not counted in the first
        // duration.
        mTimestamp = System.currentTimeMillis()
    }


    protected open fun initWidget() {

    }

    protected open fun loadData() {

    }

    var isVisibleLogic = true

    private var mTimestamp: Long = 0
    protected var onResumeTime: Long = 0

    override fun onResume() {
        super.onResume()
        onResumeTime = System.currentTimeMillis()
        // Resetting here makes a duration cover only the time since the last resume or show: a
        // resume at 1000 ms and a pause at 4500 ms record 3500.
        mTimestamp = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // A hidden fragment already recorded its duration in onHiddenChanged, and isVisible is
        // false while hidden, so pausing then does not record a second one.
        if (isVisible)
            StatRec.record("path_homepage", TAG, Pair<CharSequence, Any>("duration", System.currentTimeMillis() - mTimestamp))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This follows only hide and show, not pause and resume.
        isVisibleLogic = !hidden
        if (!hidden) {
            mTimestamp = System.currentTimeMillis()
        } else {
            StatRec.record("path_homepage", TAG, Pair<CharSequence, Any>("duration", System.currentTimeMillis() - mTimestamp))
        }

        // Listeners run in the order they were added, after the duration is recorded. A null list
        // means none was ever added.
        listOnHiddenChangedListener?.let {
            for (listener in it) {
                listener.onChanged(hidden)
            }
        }
    }

    fun view(@IdRes id: Int): View? {
        var view: View? = views[id]
        if (view == null) {
            // rootView!! throws while rootView is null, whereas getView returns null in that case.
            view = rootView!!.findViewById(id)
            views.put(id, view)
        }
        return view
    }

    fun <T : View> getView(@IdRes id: Int): T? {
        var view: View? = views[id]
        if (view == null) {
            view = rootView?.findViewById(id)
            views.put(id, view)
        }
        return view as T?
    }


    override fun onDestroy() {
        // Clears the subscriptions and cache before the base class tears down. The cache is also
        // cleared whenever a new view is created.
        subscription.clear()
        views.clear()
        super.onDestroy()
    }

    protected var listOnHiddenChangedListener: ArrayList<OnHiddenChangedListener>? = null

    interface OnHiddenChangedListener {
        fun onChanged(hidden: Boolean)
    }

    fun addOnHiddenChangedListener(listener: OnHiddenChangedListener) {
        // The list is created on the first add. Duplicates are kept, so a listener added twice is
        // called twice.
        if (listOnHiddenChangedListener == null)
            listOnHiddenChangedListener = ArrayList()

        listOnHiddenChangedListener!!.add(listener)
    }
}

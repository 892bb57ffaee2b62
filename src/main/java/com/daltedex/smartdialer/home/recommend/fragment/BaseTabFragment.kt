package com.daltedex.smartdialer.home.recommend.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import rx.subscriptions.CompositeSubscription

/**
 * A page of the main screen: shows its layout, then sets up its views and loads its data; what it
 * subscribes to ends with its view.
 */
abstract class BaseTabFragment : Fragment() {
    val subscription = CompositeSubscription()
    private var firstLoad = true

    abstract fun getLayoutResId(): Int

    open fun initWidget() {}

    open fun initData() {}

    /** True the first time it is asked, for the page's first load. */
    fun isFirstLoad(): Boolean {
        val first = firstLoad
        firstLoad = false
        return first
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWidget()
        initData()
    }

    override fun onDestroyView() {
        subscription.clear()
        super.onDestroyView()
    }
}

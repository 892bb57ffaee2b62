package com.daltedex.gamecenter.gamerecord.scrollview

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * A NestedScrollView that tells its listeners when it starts scrolling (1) and settles (0), so
 * game records can count the cards it shows.
 */
open class GameRecordScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : NestedScrollView(context, attrs) {

    abstract class OnScrollListener {
        abstract fun onScrollStateChanged(scrollView: NestedScrollView, newState: Int)
    }

    private val listeners = mutableListOf<OnScrollListener>()
    private val scrollIdle = ScrollIdle(this) { state -> listeners.toList().forEach { it.onScrollStateChanged(this, state) } }

    fun addOnScrollListener(listener: OnScrollListener) {
        listeners.add(listener)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollIdle.onScrolled()
    }
}

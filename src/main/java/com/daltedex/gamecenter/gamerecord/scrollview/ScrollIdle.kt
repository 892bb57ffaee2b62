package com.daltedex.gamecenter.gamerecord.scrollview

import android.view.View

/**
 * Tells a scroll view's listeners its scroll state: 1 while it scrolls, 0 once it has not moved
 * for IDLE_MILLIS.
 */
internal class ScrollIdle(private val view: View, private val notify: (Int) -> Unit) {
    private var scrolling = false
    private val idle = Runnable {
        scrolling = false
        notify(0)
    }

    fun onScrolled() {
        if (!scrolling) {
            scrolling = true
            notify(1)
        }
        view.removeCallbacks(idle)
        view.postDelayed(idle, IDLE_MILLIS)
    }

    companion object {
        const val IDLE_MILLIS = 100L
    }
}

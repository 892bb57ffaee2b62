package com.eldedor.android.mediation.impl.ks

import android.view.View
import android.view.ViewGroup

/**
 * Adds a feed ad's view to its parent, once the view has no other parent.
 */
class KsFeedViewAttacher(private val feedView: View?, private val parent: ViewGroup) : Runnable {
    override fun run() {
        if (feedView != null && feedView.parent == null) {
            parent.addView(feedView)
        }
    }
}

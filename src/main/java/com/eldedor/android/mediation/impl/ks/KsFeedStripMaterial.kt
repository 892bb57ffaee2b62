/*
 * Wraps a loaded KsFeedAd as a strip material that can be placed into a host container.
 * Construction registers a KsFeedAdInteractionListener for the ad's events. addStrip, destroy and
 * getAdView each fetch the ad's view using the current activity context, or the host context when
 * no activity is set. addStrip and destroy both first detach that view from whatever parent it
 * has.
 */
package com.eldedor.android.mediation.impl.ks

import android.view.View
import android.view.ViewGroup
import com.kwad.sdk.api.KsFeedAd
import com.eldedor.android.mediation.impl.StripMaterialImpl

class KsFeedStripMaterial(private val feedAd: KsFeedAd) : StripMaterialImpl() {

    init {
        feedAd.setAdInteractionListener(KsFeedAdInteractionListener(this))
    }

    override fun addStrip(parentView: ViewGroup): Boolean {
        val feedView = feedAd.getFeedView(KSPlatform.platformUniform.activityContext ?: KSPlatform.hostContext)
        // Android refuses to add a view that already has a parent, so any earlier container must
        // release it first.
        val feedParent = feedView?.parent as? ViewGroup
        if (feedParent != null) {
            feedParent.removeView(feedView)
        }
        // The attach is posted to the parent's message queue, so true is returned before the view
        // is actually added.
        parentView.post(KsFeedViewAttacher(feedView, parentView))
        return true
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun destroy() {
        val feedView = feedAd.getFeedView(KSPlatform.platformUniform.activityContext ?: KSPlatform.hostContext)
        val feedParent = feedView?.parent as? ViewGroup
        if (feedParent != null) {
            feedParent.removeView(feedView)
        }
    }

    override fun getAdView(): View? {
        return feedAd.getFeedView(KSPlatform.platformUniform.activityContext ?: KSPlatform.hostContext)
    }

    override fun getMaterialType(): Int {
        return 83
    }
}

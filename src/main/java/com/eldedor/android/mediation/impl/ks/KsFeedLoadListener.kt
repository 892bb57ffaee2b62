/*
 * Routes the KS feed-ad load result to the loader's static notify calls; an SDK error passes its
 * code and message on unchanged.
 */
package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsFeedAd
import com.kwad.sdk.api.KsLoadManager

/**
 * Wraps each feed ad loaded in a strip material.
 */
internal class KsFeedLoadListener(private val loader: KsFeedLoader) : KsLoadManager.FeedAdListener {
    override fun onError(code: Int, msg: String) {
        KsFeedLoader.notifyLoadFailed(loader, code, msg)
    }

    override fun onFeedAdLoad(list: List<KsFeedAd>?) {
        // A null list and an empty one both fail, so a success always carries at least one
        // material.
        if (list.isNullOrEmpty()) {
            KsFeedLoader.notifyLoadFailedMessage(loader, "load empty list")
        } else {
            // Each ad becomes one strip material, in the list's order.
            KsFeedLoader.notifyLoadSucceed(loader, list.map { KsFeedStripMaterial(it) }.toMutableList())
        }
    }
}

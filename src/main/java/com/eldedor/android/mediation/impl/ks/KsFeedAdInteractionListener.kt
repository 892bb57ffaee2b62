package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsFeedAd

/**
 * Hands a feed ad's events to its material.
 */
class KsFeedAdInteractionListener(private val material: KsFeedStripMaterial) : KsFeedAd.AdInteractionListener {
    override fun onAdShow() {
        material.onShown()
    }

    override fun onAdClicked() {
        material.onClicked()
    }
}

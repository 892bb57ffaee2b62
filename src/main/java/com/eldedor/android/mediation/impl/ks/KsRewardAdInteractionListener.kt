package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsRewardVideoAd

/**
 * Hands a reward video's events to its material: shown, rewarded (one reward), closed.
 */
class KsRewardAdInteractionListener(private val material: KsRewardVideoMaterial) : KsRewardVideoAd.RewardAdInteractionListener {
    override fun onVideoPlayStart() {
        material.onShown()
    }

    override fun onRewardVerify() {
        material.notifyRewarded(1f, null)
    }

    override fun onPageDismiss() {
        material.notifyDismiss()
    }
}

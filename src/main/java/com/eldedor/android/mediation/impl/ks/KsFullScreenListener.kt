/*
 * Reports the start of video play to the material as its show, and the closing of the ad page as
 * its dismiss.
 */
package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsFullScreenVideoAd

/**
 * Hands a full-screen video's events to its material.
 */
internal class KsFullScreenListener(private val material: KsFullScreenVideoMaterial) : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onVideoPlayStart() {
        material.onShown()
    }

    override fun onPageDismiss() {
        material.onDismiss()
    }
}

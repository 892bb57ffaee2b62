package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.api.ISplashListener
import com.kwad.sdk.api.KsSplashScreenAd

/**
 * Hands a splash ad's events to its material and to the caller's splash listener.
 */
internal class KsSplashFragmentListener(private val material: KsSplashMaterial, private val listener: ISplashListener?)
    : KsSplashScreenAd.SplashScreenAdInteractionListener {
    override fun onAdShowStart() {
        material.onShown()
        listener?.onShow()
    }

    override fun onAdShowEnd() {
        material.onDismiss()
        listener?.onDismiss()
    }

    override fun onAdClicked() {
        material.onClicked()
    }
}

/*
 * Routes the KS splash load result to the loader's static notify calls. An SDK error keeps its
 * code and message, a null ad fails with a fixed message, and any other ad succeeds wrapped in one
 * material.
 */
package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsSplashScreenAd

/**
 * Wraps the splash ad loaded in a material.
 */
internal class KsSplashLoadListener(private val loader: KsSplashLoader) : KsLoadManager.SplashScreenAdListener {
    override fun onError(code: Int, msg: String) {
        KsSplashLoader.notifyLoadFailed(loader, code, msg)
    }

    override fun onSplashScreenAdLoad(ad: KsSplashScreenAd?) {
        if (ad == null) {
            KsSplashLoader.notifyLoadFailedMessage(loader, "load empty ad")
        } else {
            KsSplashLoader.notifyLoadSucceed(loader, KsSplashMaterial(ad))
        }
    }
}

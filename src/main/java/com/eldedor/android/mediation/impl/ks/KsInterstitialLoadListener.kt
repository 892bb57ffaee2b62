package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager

/**
 * Wraps the first full-screen video loaded in a material; no ad is a failure.
 */
class KsInterstitialLoadListener(private val loadImpl: KsInterstitialLoadImpl) : KsLoadManager.FullScreenVideoAdListener {
    override fun onError(code: Int, msg: String) {
        loadImpl.failWithCode(code, msg)
    }

    override fun onFullScreenVideoAdLoad(list: List<KsFullScreenVideoAd>?) {
        val ad = list?.firstOrNull()
        if (ad != null) {
            loadImpl.succeed(KsFullScreenVideoMaterial(ad))
        } else {
            loadImpl.failWithMessage("load empty list")
        }
    }
}

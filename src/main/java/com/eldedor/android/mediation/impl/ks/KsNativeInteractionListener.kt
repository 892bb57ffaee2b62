package com.eldedor.android.mediation.impl.ks

import android.view.View
import com.kwad.sdk.api.KsNativeAd

/**
 * Hands a native ad's show and clicks to its material.
 */
internal class KsNativeInteractionListener(private val material: KsNativeMaterial) : KsNativeAd.AdInteractionListener {
    override fun onAdShow(ad: KsNativeAd) {
        material.onShown()
    }

    override fun onAdClicked(view: View, ad: KsNativeAd) {
        material.onClicked()
    }
}

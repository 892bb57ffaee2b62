/*
 * Routes the KS native-ad load result to the loader's static notify calls. An error keeps its code
 * and message, a null or empty list fails, and otherwise each ad becomes one material, in order.
 */
package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd

/**
 * Wraps each native ad loaded in a material.
 */
internal class KsNativeLoadListener(private val loader: KsNativeLoader) : KsLoadManager.NativeAdListener {
    override fun onError(code: Int, msg: String) {
        KsNativeLoader.notifyLoadFailed(loader, code, msg)
    }

    override fun onNativeAdLoad(list: List<KsNativeAd>?) {
        if (list.isNullOrEmpty()) {
            KsNativeLoader.notifyLoadFailedMessage(loader, "load empty list")
        } else {
            KsNativeLoader.notifyLoadSucceed(loader, list.map { KsNativeMaterial(it) })
        }
    }
}

/*
 * Plugs the interstitial format into the loader-type base; each createLoadImpl call builds a new
 * KsInterstitialLoadImpl from the id and placement, ignoring the size.
 */
package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.LoadImpl

class KsInterstitialLoaderType(val platform: IPlatform, loaderPlatform: IPlatform, name: String, typeId: Int) : KsLoaderTypeBase(loaderPlatform, name, typeId) {
    override fun createLoadImpl(id: Int, placement: String, size: StripSize?): LoadImpl {
        return KsInterstitialLoadImpl(id, placement, this)
    }
}

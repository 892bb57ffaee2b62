package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.LoadImpl

class KsInterstitialLoaderType(val platform: IPlatform, platform2: IPlatform, name: String, typeId: Int) : KsLoaderTypeBase(platform2, name, typeId) {
    /**
     * Interstitial requests use KsInterstitialLoadImpl, which loads full-screen video ads. The
     * size is ignored.
     */
    override fun createLoadImpl(id: Int, placement: String, size: StripSize?): LoadImpl {
        return KsInterstitialLoadImpl(id, placement, this)
    }
}

/*
 * Turns the SDK's reward video callbacks into outcomes on its KsRewardVideoLoadImpl: an error code
 * becomes a coded failure, and a loaded list becomes success or failure.
 */
package com.eldedor.android.mediation.impl.ks

import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd

class KsRewardVideoLoadListener(private val loadImpl: KsRewardVideoLoadImpl) : KsLoadManager.RewardVideoAdListener {

    override fun onError(code: Int, msg: String) {
        loadImpl.failWithCode(code, msg)
    }

    override fun onRewardVideoAdLoad(list: List<KsRewardVideoAd>?) {
        // A null list and an empty list both fail. From a list of three ads, only element 0 is
        // wrapped.
        if ((list?.size ?: 0) > 0) {
            loadImpl.succeed(KsRewardVideoMaterial(list!!.get(0)))
        } else {
            loadImpl.failWithMessage("load empty list")
        }
    }

    override fun onRequestResult(code: Int) {

    }
}

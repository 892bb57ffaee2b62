/*
 * Requests one reward video ad for a placement and feeds the result into the base LoadImpl.
 * requestMediation hands a KsRewardVideoLoadListener to the SDK. That listener reports back
 * through failWithCode, failWithMessage or succeed, which forward to the base class. Timeout is
 * disabled with a zero maximum, and unlike the interstitial loader the context here is non-null.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl
import com.eldedor.android.mediation.impl.MaterialImpl

class KsRewardVideoLoadImpl(id: Int, placement: String, materialLoaderType: IMaterialLoaderType) : LoadImpl(id, placement, materialLoaderType) {

    override fun supportTimeOut(): Boolean {
        return false
    }

    override fun getMaxTimeOutTime(): Long {
        return 0
    }

    override fun onTimeOut() {
    }

    override fun getSSPId(): Int {
        return 109
    }

    override fun requestMediation(context: Context, adNum: Int) {
        //Ks设置的POSITION_ID是long型
        var pos: Long = 0
        try {
            pos = mPlacement.toLong()
        } catch (e:NumberFormatException) {
            e.printStackTrace()
        }
        val scene = KsScene.Builder(pos)
                .build()
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, KsRewardVideoLoadListener(this))
    }

    fun failWithCode(code: Int, message: String) {
        onLoadFailed(code, message)
    }

    fun failWithMessage(message: String) {
        onLoadFailed(message)
    }

    fun succeed(material: MaterialImpl) {
        onLoadSucceed(material)
    }
}

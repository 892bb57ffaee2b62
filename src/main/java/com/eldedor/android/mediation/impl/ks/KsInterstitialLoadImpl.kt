/*
 * Requests one full-screen video ad for a placement and feeds the result into the base LoadImpl.
 * requestMediation hands a KsInterstitialLoadListener to the SDK. That listener can then report
 * back through failWithCode, failWithMessage or succeed, which forward unchanged to the base
 * class. Timeout handling is turned off, with a zero maximum time.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl
import com.eldedor.android.mediation.impl.MaterialImpl

class KsInterstitialLoadImpl(id: Int, placement: String, materialLoaderType: IMaterialLoaderType) : LoadImpl(id, placement, materialLoaderType) {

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

    override fun requestMediation(context: Context?, adNum: Int) {
        //Ks设置的POSITION_ID是long型
        var pos: Long = 0
        try {
            pos = mPlacement.toLong()
        } catch (e:NumberFormatException) {
            e.printStackTrace()
        }
        val scene = KsScene.Builder(pos)
            .build()
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, KsInterstitialLoadListener(this))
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

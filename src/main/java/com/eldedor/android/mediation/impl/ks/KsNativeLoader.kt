/*
 * Requests native ads for an embedded slot. requestMediation turns the placement string into a
 * numeric position id, asks for adNum ads, and gives KsNativeLoadListener this loader. The
 * listener returns the resulting list or error through the companion notify functions to the base
 * class's callbacks.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl

internal class KsNativeLoader(id: Int, placement: String, materialLoaderType: IMaterialLoaderType)
    : LoadImpl(id, placement, materialLoaderType) {

    override fun getSSPId(): Int = 109

    override fun getMaxTimeOutTime(): Long = 0

    override fun onTimeOut() {
        // do nothing.
    }

    /**
     * Timeouts are off, matching the zero max time and the empty onTimeOut.
     */
    override fun supportTimeOut(): Boolean {
        return false
    }

    override fun requestMediation(context: Context?, adNum: Int) {
        // A placement that does not parse, e.g. "12a", is logged and the request still goes out
        // with position id 0.
        val posId = try {
            mPlacement.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0L
        }
        val scene = KsScene.Builder(posId)
                .adNum(adNum)
                .build()
        KsAdSDK.getLoadManager().loadNativeAd(scene, KsNativeLoadListener(this))
    }

    companion object {
        fun notifyLoadSucceed(loader: KsNativeLoader, list: List<*>) = loader.onLoadSucceed(list)
        fun notifyLoadFailed(loader: KsNativeLoader, errorCode: Int, message: String?) =
                loader.onLoadFailed(errorCode, message)
        fun notifyLoadFailedMessage(loader: KsNativeLoader, message: String?) =
                loader.onLoadFailed(message)
    }
}

/*
 * Requests a splash ad for the numeric placement and gives KsSplashLoadListener this loader.
 * Results return through the companion notify functions to the base class's callbacks, and success
 * carries a single material. Unlike the feed and native loaders, the scene sets no ad count.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.LoadImpl
import com.eldedor.android.mediation.impl.MaterialImpl

internal class KsSplashLoader(id: Int, placement: String, materialLoaderType: IMaterialLoaderType)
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
        // A non-numeric placement fails the load at once with "wrong placement" and returns before
        // any SDK request.
        val placement = try {
            mPlacement.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            onLoadFailed("wrong placement")
            return
        }
        val scene = KsScene.Builder(placement).build()
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, KsSplashLoadListener(this))
    }

    companion object {
        fun notifyLoadSucceed(loader: KsSplashLoader, impl: MaterialImpl) = loader.onLoadSucceed(impl)
        fun notifyLoadFailed(loader: KsSplashLoader, errorCode: Int, message: String?) =
                loader.onLoadFailed(errorCode, message)
        fun notifyLoadFailedMessage(loader: KsSplashLoader, message: String?) =
                loader.onLoadFailed(message)
    }
}

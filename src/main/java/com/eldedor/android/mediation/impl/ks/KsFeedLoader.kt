/*
 * Requests feed ads for a strip slot. requestMediation turns the placement string into a numeric
 * position id, builds a scene asking for adNum ads, and gives KsFeedLoadListener this loader. The
 * listener reports back through the companion notify functions, which forward to the base class's
 * load callbacks.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsScene
import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.StripLoadImpl

internal class KsFeedLoader(id: Int, placement: String, size: StripSize?, materialLoaderType: IMaterialLoaderType)
    : StripLoadImpl(id, placement, size, materialLoaderType) {

    override fun getSSPId(): Int = 109

    override fun getMaxTimeOutTime(): Long = 0

    override fun onTimeOut() {
        // do nothing.
    }

    /**
     * Timeout support is reported as off, which matches the zero max time and the empty onTimeOut.
     */
    override fun supportTimeOut(): Boolean {
        return false
    }

    override fun requestMediation(context: Context?, adNum: Int) {
        // A non-numeric placement such as "abc" is logged and falls back to position id 0 instead
        // of failing the load.
        val posId = try {
            mPlacement.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0L
        }
        val scene = KsScene.Builder(posId)
                .adNum(adNum)
                .build()
        KsAdSDK.getLoadManager().loadFeedAd(scene, KsFeedLoadListener(this))
    }

    /**
     * Listener callbacks reach the loader only through these forwarding functions.
     */
    companion object {
        fun notifyLoadSucceed(loader: KsFeedLoader, list: MutableList<*>) = loader.onLoadSucceed(list)
        fun notifyLoadFailed(loader: KsFeedLoader, errorCode: Int, message: String?) =
                loader.onLoadFailed(errorCode, message)
        fun notifyLoadFailedMessage(loader: KsFeedLoader, message: String?) =
                loader.onLoadFailed(message)
    }
}

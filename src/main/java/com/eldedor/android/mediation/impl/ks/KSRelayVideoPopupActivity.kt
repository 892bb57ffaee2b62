/*
 * Shows a full-screen video ad when no activity is available.
 * KsFullScreenVideoMaterial.showAsPopup stores the ad with relay and then starts this activity. In
 * onCreate the activity shows the stored ad over itself and finishes straight away.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.os.Bundle
import android.view.WindowManager
import com.kwad.sdk.api.KsFullScreenVideoAd

internal class KSRelayVideoPopupActivity : Activity() {
    private var ad:KsFullScreenVideoAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window does not take touches, so this brief host stays out of the way while it hands
        // off to the ad.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        ad = pendingAd
        ad?.showFullScreenVideoAd(this, null)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != this.ad) {
            this.ad = null
        }
    }

    companion object {

        private var pendingAd: KsFullScreenVideoAd? = null
        @JvmStatic
        internal fun relay(ad: KsFullScreenVideoAd?) {
            pendingAd = ad
        }
    }
}

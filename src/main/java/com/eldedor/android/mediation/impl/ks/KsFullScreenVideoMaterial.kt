/*
 * Wraps a loaded full-screen video ad as a popup material, with its interaction events sent to
 * KsFullScreenListener. showAsPopup shows the ad over the platform uniform's current activity. If
 * there is none, it relays the ad to KSRelayVideoPopupActivity and starts that activity.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.content.Intent
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.eldedor.android.mediation.impl.PopupMaterialImpl

internal class KsFullScreenVideoMaterial(private val ad: KsFullScreenVideoAd) : PopupMaterialImpl() {
    init {
        ad.setFullScreenVideoAdInteractionListener(KsFullScreenListener(this))
    }

    override fun getMaterialType(): Int = 81

    override fun destroy() {
        // 无需处理
    }

    override fun showAsPopup(): Boolean {
        KSPlatform.platformUniform.activityContext?.let {
            ad.showFullScreenVideoAd(it, null)
        } ?: run {
            KSRelayVideoPopupActivity.relay(ad)
            val intent = Intent(KSPlatform.hostContext, KSRelayVideoPopupActivity::class.java)
            // NEW_TASK is needed because the host context used to start the relay may not be an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            KSPlatform.hostContext.startActivity(intent)
        }
        return true
    }
}

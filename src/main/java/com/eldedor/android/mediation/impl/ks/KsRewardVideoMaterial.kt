/*
 * Wraps a loaded KsRewardVideoAd as an incentive material. init registers a
 * KsRewardAdInteractionListener, which can report rewards and dismissal through notifyRewarded and
 * notifyDismiss. show plays the ad in the given activity, or else in the platform's current
 * activity. With neither available, it hands the ad to a relay popup activity and launches that.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.kwad.sdk.api.KsRewardVideoAd
import com.eldedor.android.mediation.impl.IncentiveMaterialImpl

class KsRewardVideoMaterial(private val rewardVideoAd: KsRewardVideoAd) : IncentiveMaterialImpl() {

    init {
        rewardVideoAd.setRewardAdInteractionListener(KsRewardAdInteractionListener(this))
    }

    fun notifyRewarded(rewardAmount: Float, extra: String?) {
        onRewarded(rewardAmount, extra)
    }

    fun notifyDismiss() {
        onDismiss()
    }

    override fun show(context: Context) : Boolean {
        if (context is Activity) {
            rewardVideoAd.showRewardVideoAd(context, null)
        } else {
            val activityContext = KSPlatform.platformUniform.activityContext
            if (activityContext != null) {
                rewardVideoAd.showRewardVideoAd(activityContext, null)
            } else {
                // The ad is handed to the relay activity before that activity is started.
                KSRelayIncentivePopupActivity.relay(rewardVideoAd)
                val intent = Intent(context, KSRelayIncentivePopupActivity::class.java)
                // The context here is not an Activity, and Android requires this flag to start an
                // activity from such a context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
        return true
    }

    override fun getMaterialType(): Int {
        return 80
    }

    override fun getPkgName(): String? {
        // Yields null when the reader finds no markup for this ad.
        return KsAdmReader().getAdm(rewardVideoAd)?.app
    }

    override fun destroy() {
    }
}

/*
 * Shows a loaded splash ad by adding the SDK's fragment into the caller's container.
 * KsSplashFragmentListener receives the fragment's events along with the caller's listener.
 */
package com.eldedor.android.mediation.impl.ks

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.kwad.sdk.api.KsSplashScreenAd
import com.eldedor.android.mediation.api.ISplashListener
import com.eldedor.android.mediation.impl.SplashMaterialImpl

internal class KsSplashMaterial(private val splashAd: KsSplashScreenAd) : SplashMaterialImpl() {
    override fun getMaterialType(): Int = 84

    override fun destroy() {}

    override fun showSplash(activity: Activity, adContainer: ViewGroup, listener: ISplashListener?) {
        // The fragment needs a support fragment manager, so any other activity reports an error to
        // the listener and shows nothing.
        if (activity !is FragmentActivity) {
            Log.e("mediation","${activity.toString()} dose not extends FragmentActivity, can't show kuaishou splash ad.")
            listener?.onError()
            return
        }
        val splashFragment = splashAd.getFragment(KsSplashFragmentListener(this, listener))
        // If the SDK returns no fragment or the container's id is not found in the activity,
        // nothing is added and the listener is not called here.
        if (splashFragment != null && activity.findViewById<View>(adContainer.id) != null) {
            activity.supportFragmentManager.beginTransaction()
                    .add(adContainer.id, splashFragment)
                    .commitAllowingStateLoss()
        }
    }
}

package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.tracking.IAdmUtils
import com.google.gson.Gson
import com.kwad.sdk.api.KsRewardVideoAd

/**
 * Reads the markup a KS ad carries (its private "adm" JSON), for the app it advertises.
 */
class KsAdmReader : IAdmUtils {

    class Adm {
        var app: String? = null
    }

    fun getAdm(ad: KsRewardVideoAd?): Adm? {
        if (ad == null) return null
        return try {
            val field = ad.javaClass.getDeclaredField("adm")
            field.isAccessible = true
            Gson().fromJson(field.get(ad) as? String, Adm::class.java)
        } catch (e: ReflectiveOperationException) {
            null
        }
    }
}

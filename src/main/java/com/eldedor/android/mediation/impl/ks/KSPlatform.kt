/*
 * Connects one ad SDK to the mediation layer's platform interface. checkInitConfig must run first,
 * because it stores the app_id that initialize passes to KsAdSDK.init together with the shared
 * debug flag. initialize also publishes the host context and the platform uniform into companion
 * fields, which the material and relay classes read when they show ads. Each supported ad category
 * getter returns a new single-item list built by KsMaterialLoaderTypes for this platform; draw and
 * notification return null.
 */
package com.eldedor.android.mediation.impl.ks

import android.content.Context
import android.text.TextUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig
import com.eldedor.android.mediation.api.IInstallToastHelper
import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform
import com.eldedor.android.mediation.impl.IPlatformUniform
import com.eldedor.android.mediation.tracking.IAdmUtils
import org.json.JSONArray
import org.json.JSONObject

class KSPlatform : IPlatform {
    override fun getName(): String = "kuaishou"

    override fun checkInitConfig(
            context: Context?,
            platformConfig: JSONObject,
            allPlatformConfig: JSONArray
    ): Boolean {
        appId = platformConfig.optString("app_id")
        // A missing or empty app_id throws rather than returning false, so a bad config stops
        // initialization with an exception.
        if (TextUtils.isEmpty(appId)) {
            throw IllegalArgumentException("no kuaishou app_id, set it in eldedor_mediation_init_config")
        }
        return true
    }

    override fun initialize(context: Context, platformUniform: IPlatformUniform): Boolean {
        hostContext = context
        KSPlatform.platformUniform = platformUniform

        // The SDK's init result is returned unchanged as this platform's initialization result.
        return KsAdSDK.init(
                context,
                SdkConfig.Builder()
                        .appId(appId)
                        .debug(debug)
                        .build()
        )
    }

    override fun getEmbeddedType(): MutableList<IMaterialLoaderType> = mutableListOf(
            KsMaterialLoaderTypes.getNativeLoaderType(this)
    )

    override fun getPopupType(): MutableList<IMaterialLoaderType> = mutableListOf(
            KsMaterialLoaderTypes.getInterstitialLoaderType(this)
    )

    override fun getStripType(): MutableList<IMaterialLoaderType> = mutableListOf(
            KsMaterialLoaderTypes.getFeedsLoaderType(this)
    )

    override fun getIncentiveType(): MutableList<IMaterialLoaderType> = mutableListOf(
            KsMaterialLoaderTypes.getRewardLoaderType(this)
    )

    override fun getSplashType(): MutableList<IMaterialLoaderType> = mutableListOf(
            KsMaterialLoaderTypes.getSplashLoaderType(this)
    )

    override fun getDrawType(): MutableList<IMaterialLoaderType>? = null

    override fun getNotificationType(): MutableList<IMaterialLoaderType>? = null

    override fun getAdmUtils(): IAdmUtils = KsAdmReader()

    override fun getVersion(): String = KsAdSDK.getSDKVersion()

    override fun getInstallToastHelper(): IInstallToastHelper? = null

    /**
     * Set by checkInitConfig and read by initialize.
     */
    private var appId: String? = null

    companion object {
        /**
         * lateinit, so reading either field before initialize throws
         * UninitializedPropertyAccessException.
         */
        lateinit var hostContext: Context
        lateinit var platformUniform: IPlatformUniform
        /**
         * Read only when initialize builds the SDK config, so it must be set before that call to
         * take effect.
         */
        var debug = false
    }
}

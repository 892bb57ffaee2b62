/*
 * Keeps one loader type per ad format, built on the first request for that format and reused
 * afterwards. Each type gets a fixed name and type id: native 1, interstitial 2, feeds 3, reward
 * 4, splash 6. The same platform fills both platform slots of the constructor. Only the platform
 * passed on the first call for a format is stored, so later calls with a different platform still
 * get the cached instance.
 */
package com.eldedor.android.mediation.impl.ks

import com.eldedor.android.mediation.impl.IMaterialLoaderType
import com.eldedor.android.mediation.impl.IPlatform

object KsMaterialLoaderTypes {
    /**
     * All five fields stay null until their getter is first called.
     */
    private var rewardLoaderType: IMaterialLoaderType? = null
    private var interstitialLoaderType: IMaterialLoaderType? = null
    private var nativeLoaderType: IMaterialLoaderType? = null
    private var feedsLoaderType: IMaterialLoaderType? = null
    private var splashLoaderType: IMaterialLoaderType? = null

    fun getNativeLoaderType(platform: IPlatform) : IMaterialLoaderType{
        if(nativeLoaderType == null){
            nativeLoaderType = KsNativeLoaderType(platform, platform,"kuaishou_native",1)
        }
        // The non-null assertion holds on this path, because the field was either already set or
        // was set just above.
        return nativeLoaderType!!
    }

    fun getFeedsLoaderType(platform: IPlatform) : IMaterialLoaderType{
        if(feedsLoaderType == null){
            feedsLoaderType = KsFeedsLoaderType(platform, platform,"kuaishou_feeds",3)
        }
        return feedsLoaderType!!
    }

    fun getInterstitialLoaderType(platform: IPlatform) : IMaterialLoaderType{
        if(interstitialLoaderType == null){
            interstitialLoaderType = KsInterstitialLoaderType(platform, platform,"kuaishou_interstitial",2)
        }
        return interstitialLoaderType!!
    }
    fun getRewardLoaderType(platform: IPlatform) : IMaterialLoaderType{
        if(rewardLoaderType == null){
            rewardLoaderType = KsRewardLoaderType(platform, platform,"kuaishou_reward",4)
        }
        return rewardLoaderType!!
    }
    fun getSplashLoaderType(platform: IPlatform) : IMaterialLoaderType{
        if(splashLoaderType == null){
            splashLoaderType = KsSplashLoaderType(platform, platform,"kuaishou_splash",6)
        }
        return splashLoaderType!!
    }
}

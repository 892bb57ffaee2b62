/*
 * Requests the app's start-up configuration from the game-center service and applies it, until one
 * request succeeds. init() calls fetchInitData(), whose response is handled on the main thread. A
 * valid response sets both server-time helpers and is stored in initAppData. It then registers
 * experiment diversions and rewarded, fullscreen and embedded ad sources before hasInit is set.
 * defaultBeanAmount() reads the stored data afterwards and falls back to a fixed amount when
 * nothing has loaded.
 */
package com.daltedex.smartdialer.init

import com.daltedex.ad.TuReplace
import com.daltedex.business.bbase
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.ezalter.EzalterClient
import com.daltedex.smartdialer.retrofit.NetHandler
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.retrofit.service.GameCenterService
import com.daltedex.smartdialer.utils.ServerTimeHelper
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

object InitApp {

    /**
     * Set only after a valid response has been applied, so after a failure a later init() call
     * requests again.
     */
    var hasInit = false
    /**
     * Null until the first valid response arrives; as a JvmField it is also read directly from
     * Java.
     */
    @JvmField
    var initAppData: InitAppData? = null

    @JvmStatic
    fun init()
    {
        if (!hasInit)
        {
            fetchInitData()
        }
    }

    @JvmStatic
    private fun fetchInitData() {
        // The auth token is read when the request is built, and results are observed on the main
        // thread, so the handlers below run there.
        NetHandler.createService(GameCenterService::class.java)
                .appInit(AccountUtil.getAuthToken(), GameCenterService.API_VERSION_INIT_APP)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<BaseResponse<InitAppData>>() {
                    override fun onCompleted() {

                    }

                    // Failures are dropped: no state changes and hasInit stays false.
                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(response: BaseResponse<InitAppData>?) {
                        // Only a response with resultCode 2000 and a non-null result is applied;
                        // anything else is ignored, like an error.
                        if (response != null && response.resultCode == 2000 && response.result != null) {
                            //init time
                            ServerTimeHelper.setServerTime(response.timestamp.toInt())
                            // The same timestamp goes to the pixel-paint module's own helper, so
                            // both helpers hold the same server time.
                            com.daltedex.module_pixelpaint.util.ServerTimeHelper.setServerTime(response.timestamp.toInt())
                            //init data
                            initAppData = response.result
                            initAppData?.apply {
                                //注册实验
                                registerEz(this)
                                // 注册激励视频
                                registerReward(this)
                                // 注册插屏广告
                                registerFullscreen(this)
                                // 注册群组广告
                                registerEmbedded(this)
                                // 默认tab，目前固定为recommend
                                tabDefault = "recommend"
                                // tabDefault was assigned just above, so this check always passes
                                // and the flag is written on every successful init.
                                if (tabDefault == "recommend") {
                                    PrefUtil.setKey("default_tab_is_recommend", true)
                                }
                            }
                            // Set last, after every registration above has run.
                            hasInit = true
                        }
                    }

                })

    }

    /**
     * Returns 16 before any valid response, or when the response had no init_bean_amount.
     */
    @JvmStatic
    fun defaultBeanAmount(): Int = initAppData?.initBeanAmount ?: 16

    ///////////////////// 注册实验begin ////////////////////
    @JvmStatic
    fun registerEz(ezDivs: ArrayList<String>?) {
        // Public, so diversions can also be triggered from a list that did not come from the init
        // response; a null list is passed through unchanged.
        EzalterClient.getInstance().triggerDiversion(ezDivs)
    }

    /**
     * Unpacks the data object so onNext can pass it whole, while the list overload stays public.
     */
    @JvmStatic
    private fun registerEz(initAppData: InitAppData) {
        registerEz(initAppData.ezDivs)
    }
    ///////////////////// 注册实验end //////////////////////

    ///////////////////// 注册激励视频begin ////////////////////
    @JvmStatic
    fun registerReward(rewardTus: ArrayList<Int>?) {
        // A null list becomes an empty one before TuReplace.replace. If replace returns null,
        // nothing is created, and each null entry in its result is registered as 0.
        TuReplace.replace(BaseUtil.getAdapter().appContext, rewardTus ?: arrayListOf())
                ?.forEach { bbase.carrack().mediationManager.createIncentiveSource(it ?: 0) }
    }

    @JvmStatic
    private fun registerReward(initAppData: InitAppData) {
        registerReward(initAppData.rewardTus)
    }
    ///////////////////// 注册激励视频end //////////////////////

    ///////////////////// 注册插屏广告begin ////////////////////
    @JvmStatic
    fun registerFullscreen(fullscreenTus: ArrayList<Int>?) {
        // Same flow as registerReward, but each replaced unit creates a popup source.
        TuReplace.replace(BaseUtil.getAdapter().appContext, fullscreenTus ?: arrayListOf())
                ?.forEach { bbase.carrack().mediationManager.createPopupSource(it ?: 0) }
    }

    @JvmStatic
    private fun registerFullscreen(initAppData: InitAppData) {
        registerFullscreen(initAppData.fullscreenTus)
    }
    ///////////////////// 注册插屏广告end //////////////////////

    ///////////////////// 注册群组广告begin//////////////////////////
    @JvmStatic
    private fun registerEmbedded(initAppData: InitAppData) {
        // Unlike the other ad kinds, this has no public list overload. Each replaced unit creates
        // one embedded source with a fixed second argument of 1.
        TuReplace.replace(BaseUtil.getAdapter().appContext, initAppData.embeddedTus ?: arrayListOf())
                ?.forEach { bbase.carrack().mediationManager.createEmbeddedSource(it ?: 0, 1) }
    }
    ///////////////////// 注册群组广告end//////////////////////////

    // 这里可以配置默认tab的id
    @JvmStatic
    fun defaultTab() = 0
}

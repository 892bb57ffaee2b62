/*
 * Sets up to three device-identification SDKs from the account's credibleId keys and keeps the id
 * or token each returns in a field. Each init step runs only when its keys are present, then marks
 * its SDK as ready. The getters fetch only for ready SDKs, cache the result, and report it with
 * the device id through the usage recorder. The shumeng id arrives through a listener and the
 * aliyun token on a worker thread, so those getters return the previous value and the field fills
 * in later. init must run first for any getter to fetch.
 */
package com.daltedex.business.func.credibleId

import android.os.Handler
import android.os.Looper

import cn.shuzilm.core.Listener
import cn.shuzilm.core.Main

import com.baidu.haotian.ac.HTH
import com.daltedex.business.bbase
import com.daltedex.business.utils.Utils

import kotlin.concurrent.thread

import net.security.device.api.SecurityDevice

class CredibleIdManagerImpl private constructor() : CredibleIdManager() {
  private var isShumengSDKInit = false
  private var isAliyunSDKInit = false
  private var isBaiduHTSDKInit = false
  private var aliyunInitTime = 0L  //阿里云需固定时间取得token

  private var shumengId = ""
  private var aliyunToken = ""
  private var baiduHTId = ""
  
  /**
   * Minimum wait in milliseconds between aliyun init and a session request; init also uses it as
   * the delay before the first request.
   */
  private val ALIYUN_GET_SESSION_INTERVAL = 2000L

  companion object {

    @Volatile
    private var sInstance: CredibleIdManagerImpl? = null

    @JvmStatic
    fun registerInstance() {
      // Locks on every call; only the first call creates the instance, and later calls re-register
      // the same one.
      synchronized(this) {
        if (sInstance == null)
          sInstance = CredibleIdManagerImpl()
      }
      sInstance?.run { bbase.Ext.setCredibleIdManager(this) }
    }
  }
  

  override fun init() {
    // Stops here when the account has no credibleId config, so no SDK starts and every getter
    // keeps returning an empty string.
    bbase.account().credibleId ?: return
    initShumengSdk()
    initAliyunSdk()
    initBaiduHTSdk()
    getShumengCredibleId(true)
    getBaiduHTCredibleId(true)
    // Delayed by the same interval that isSuitInterval checks, so the first aliyun request comes
    // after the wait instead of being dropped.
    Handler(Looper.getMainLooper()).postDelayed({
      getAliyunCredibleId(true)
    }, ALIYUN_GET_SESSION_INTERVAL)
  }

  private fun initShumengSdk() {
    val shumeng_appKey = bbase.account().credibleId.shumeng_appKey
    if (!shumeng_appKey.isNullOrEmpty()) {
      Main.init(bbase.app(), shumeng_appKey)
      isShumengSDKInit = true
      bbase.log("[CredibleId]init shumeng,apiKey:$shumeng_appKey")
      val map = hashMapOf<String, Any>()
      map["deviceId"] = Utils.getDeviceId(bbase.app())
      map["apiKey"] = shumeng_appKey
      bbase.usage().recordNoFireBase("/B/INIT_SHUMENG", map)
    }
  }

  private fun initAliyunSdk() {
    val aliyun_appKey = bbase.account().credibleId.aliyun_appKey
    if (!aliyun_appKey.isNullOrEmpty()) {
      aliyunInitTime = System.currentTimeMillis()
      SecurityDevice.getInstance().init(bbase.app(), aliyun_appKey, null)
      isAliyunSDKInit = true
      bbase.log("[CredibleId]init aliyun,appKey:$aliyun_appKey")
      val map = hashMapOf<String, Any>()
      map["deviceId"] = Utils.getDeviceId(bbase.app())
      map["appKey"] = aliyun_appKey
      bbase.usage().recordNoFireBase("/B/INIT_ALIYUN", map)
    }
  }

  private fun initBaiduHTSdk() {
    val baiduHT_appKey = bbase.account().credibleId.baiduHT_appKey
    val baiduHT_secKey = bbase.account().credibleId.baiduHT_secKey
    if (!baiduHT_appKey.isNullOrEmpty()) {
      // Baidu needs both the app key and the secret key; if either is empty it stays
      // uninitialized.
      if (!baiduHT_secKey.isNullOrEmpty()) {
        HTH.setAgreePolicy(bbase.app(), true)
        HTH.init(bbase.app(), baiduHT_appKey, baiduHT_secKey, 1)
        isBaiduHTSDKInit = true
        bbase.log("[CredibleId]init baiduHT,appKey:$baiduHT_appKey")
        val map = hashMapOf<String, Any>()
        map["deviceId"] = Utils.getDeviceId(bbase.app())
        map["appKey"] = baiduHT_appKey
        bbase.usage().recordNoFireBase("/B/INIT_BAIDUHT", map)
      }
    }
  }

  
  override fun getShumengCredibleId(forceFetch: Boolean): String {
    // forceFetch asks again even when a value is cached; an empty cached value also triggers a
    // request.
    if (forceFetch || shumengId.isEmpty()) {
      if (isShumengSDKInit) {
        Main.getQueryID(bbase.app(),
          bbase.getChannelCode(),
          "",
          1,
          object : Listener {
            override fun handler(queryId: String?) {
              // A null query id is stored as an empty string, so the next non-forced call asks
              // again.
              shumengId = queryId ?: ""
              bbase.log("[CredibleId]shumengId:$queryId")
              val map = hashMapOf<String, Any>()
              map["deviceId"] = Utils.getDeviceId(bbase.app())
              map["shumengId"] = shumengId
              bbase.usage().recordNoFireBase("/B/SHUMENG_ID", map)
            }

          })
      }
    }
    return shumengId
  }

  override fun getAliyunCredibleId(forceFetch: Boolean): String {
    if (forceFetch || aliyunToken.isEmpty()) {
      // A request made within the interval after init is skipped, and the current, possibly empty,
      // token is returned.
      if (isAliyunSDKInit && isSuitInterval()) {
        thread {
          // Stays -1 when the SDK returns no session, and is recorded as res_code.
          var resCode = -1
          SecurityDevice.getInstance().session?.also {
            resCode = it.code
            // Only code 10000 replaces the token; other codes keep the previous token but are
            // still reported.
            if (10000 == it.code) {
              aliyunToken = it.session
            }
          }
          bbase.log("[CredibleId]aliyunToken:$aliyunToken")
          val map = hashMapOf<String, Any>()
          map["deviceId"] = Utils.getDeviceId(bbase.app())
          map["aliyunToken"] = aliyunToken
          map["res_code"] = resCode
          bbase.usage().recordNoFireBase("/B/ALIYUN_ID", map)
        }
      }
    }
    return aliyunToken
  }

  override fun getBaiduHTCredibleId(forceFetch: Boolean): String {
    if (forceFetch || baiduHTId.isEmpty()) {
      if (isBaiduHTSDKInit) {
        // Unlike the other two, this call returns the id directly, so the value returned below is
        // the fresh one.
        baiduHTId = HTH.gzfi(bbase.app(), null, 2000, null)
        bbase.log("[CredibleId]baiduHTId:$baiduHTId")
        val map = hashMapOf<String, Any>()
        map["deviceId"] = Utils.getDeviceId(bbase.app())
        map["baiduHTId"] = baiduHTId
        bbase.usage().recordNoFireBase("/B/BAIDUHT_ID", map)
      }
    }
    return baiduHTId
  } 
  
  private fun isSuitInterval(): Boolean {
    // Without aliyun init, aliyunInitTime stays 0 and the time check would always pass, so the
    // flag is checked first.
    if (!isAliyunSDKInit) return false
    return (System.currentTimeMillis() - aliyunInitTime >= ALIYUN_GET_SESSION_INTERVAL)
  }

}

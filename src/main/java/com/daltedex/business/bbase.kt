/*
 * Gives Java and Kotlin callers one static entry to the app context, the debug flag, the channel,
 * an in-memory token, the manifest's service keys, usage recording and the services held in Ext.
 * Each service must be passed to its Ext setter before its getter is read, because the lateinit
 * fields throw UninitializedPropertyAccessException until then. app() and isDebug() likewise need
 * BaseUtil's adapter set first.
 */
package com.daltedex.business

import android.content.Context
import android.content.pm.PackageManager
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.base.tplog.TLog
import com.daltedex.business.func.credibleId.CredibleIdManager
import com.daltedex.business.func.umeng.BuglyManager
import com.daltedex.business.func.upgrade.UpgradeManager
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.smartdialer.utils.ChannelCodeUtils
import com.eldedor.android.mediation.MediationManager

/**
 * The business layer's façade: the app, its channel, the account token it works with, its usage
 * records, its ad layer (carrack), the keys of its outside services (account) and the services
 * registered with Ext.
 */
object bbase {
    /**
     * Held only in memory, so it is null after each process start until setToken runs.
     */
    private var token: String? = null
    /**
     * Built once with bbase, so every carrack() caller shares one MediationManager.
     */
    private val carrack = Carrack()

    class Carrack {
        val mediationManager = MediationManager()
    }

    /** Where each service registers itself at start. */
    object Ext {
        internal lateinit var upgradeManager: UpgradeManager
        internal lateinit var buglyManager: BuglyManager
        internal lateinit var credibleIdManager: CredibleIdManager

        @JvmStatic
        fun setUpgradeManager(manager: UpgradeManager) {
            upgradeManager = manager
        }

        @JvmStatic
        fun setBuglyManager(manager: BuglyManager) {
            buglyManager = manager
        }

        @JvmStatic
        fun setCredibleIdManager(manager: CredibleIdManager) {
            credibleIdManager = manager
        }
    }

    /** The keys of the outside services, from the manifest's meta-data; a missing key is null. */
    class Account(val bugly: Bugly?, val credibleId: CredibleId) {
        class Bugly(private val appId: String) {
            /**
             * appId is never null here; the return type only widens it to String?.
             */
            fun getAppId(): String? = appId
        }

        class CredibleId(val shumeng_appKey: String?, val aliyun_appKey: String?, val baiduHT_appKey: String?, val baiduHT_secKey: String?)
    }

    object Usage {
        /**
         * Passes path and values unchanged to StatRecorder.record and returns what it returns.
         */
        fun recordNoFireBase(path: String, values: Map<String, Any?>) = StatRecorder.record(path, values)
    }

    @JvmStatic
    fun app(): Context = BaseUtil.getAppContext()

    @JvmStatic
    fun isDebug(): Boolean = BaseUtil.getAdapter().isDebugMode

    @JvmStatic
    fun account(): Account {
        // Read afresh on each call. metaData is null when the manifest declares none, and then
        // every key below comes out null.
        val metaData = app().packageManager.getApplicationInfo(app().packageName, PackageManager.GET_META_DATA).metaData
        // A missing BUGLY_APPID makes bugly null, while credibleId is always built, with each of
        // its keys null when absent.
        return Account(metaData?.getString("BUGLY_APPID")?.let { Account.Bugly(it) },
                Account.CredibleId(metaData?.getString("SHUMENG_APPKEY"), metaData?.getString("ALIYUN_APPKEY"),
                        metaData?.getString("BAIDUHT_APPKEY"), metaData?.getString("BAIDUHT_SECKEY")))
    }

    @JvmStatic
    fun upgrade(): UpgradeManager = Ext.upgradeManager

    @JvmStatic
    fun bugly(): BuglyManager = Ext.buglyManager

    @JvmStatic
    fun credibleId(): CredibleIdManager = Ext.credibleIdManager

    @JvmStatic
    fun log(msg: String) = TLog.i("bbase", msg)

    @JvmStatic
    fun getChannelCode(): String = ChannelCodeUtils.getChannelCode(app())

    @JvmStatic
    fun getToken(): String? = token

    @JvmStatic
    fun setToken(token: String?) {
        this.token = token
    }

    @JvmStatic
    fun usage(): Usage = Usage

    @JvmStatic
    fun carrack(): Carrack = carrack
}

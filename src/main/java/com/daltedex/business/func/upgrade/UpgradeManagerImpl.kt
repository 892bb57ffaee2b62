/*
 * Adapts UpgradeManager to Bugly's Beta: update checks go straight to Beta.checkUpgrade, and the
 * only state is a config kept for later reads; init, destroy and doTest are empty.
 */
package com.daltedex.business.func.upgrade

import com.daltedex.business.bbase
import com.tencent.bugly.beta.Beta

class UpgradeManagerImpl : UpgradeManager {
    private var mUpgradeConfig: UpgradeConfig? = null

    override fun init() {
    }

    override fun checkUpdate(isManual: Boolean, isSilent: Boolean) {
        Beta.checkUpgrade(isManual, isSilent)
    }

    override fun setUpgradeConfig(upgradeConfig: UpgradeConfig) {
        mUpgradeConfig = upgradeConfig
    }

    override fun getUpgradeConfig(): UpgradeConfig? {
        return mUpgradeConfig
    }

    override fun destroy() {
    }

    override fun doTest() {
    }

    companion object {

        private var sInstance: UpgradeManagerImpl? = null

        /**
         * Creates the shared instance at most once under a lock, then hands that same instance to
         * bbase.Ext on every call.
         */
        fun registerInstance() {
            if (null == sInstance) {
                synchronized(this) {
                    if (null == sInstance) {
                        sInstance = UpgradeManagerImpl()
                    }
                }
            }
            bbase.Ext.setUpgradeManager(sInstance!!)
        }
    }
}

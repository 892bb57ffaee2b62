/*
 * Wires crash reporting and in-app upgrade into the app. registerInstance creates one shared
 * instance and hands it to bbase.Ext. Later, init reads the account's bugly config and the upgrade
 * config to set up the crash reporter and the Beta upgrade options. init does nothing when no app
 * id is configured.
 */
package com.daltedex.business.func.bugly

import com.daltedex.business.bbase
import com.daltedex.business.func.umeng.BuglyManager
import com.tencent.bugly.Bugly
import com.tencent.bugly.BuglyStrategy
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport

class BuglyManagerImpl private constructor() : BuglyManager() {

  companion object {

    @Volatile
    private var sInstance: BuglyManagerImpl? = null

    @JvmStatic
    fun registerInstance() {
      // Double-checked locking: the volatile read skips the lock once the instance exists, and the
      // second check inside the lock keeps two racing threads from creating two instances.
      sInstance = sInstance ?: synchronized(this) {
        sInstance ?: BuglyManagerImpl().also {
          sInstance = it
        }
      }
      (sInstance)?.run { bbase.Ext.setBuglyManager(this) }
    }
  }

  override fun init() {
    val buglyConfig = bbase.account().bugly
    // Skipped entirely when either the bugly config or its app id is null.
    buglyConfig?.getAppId()?.let { appId ->
      CrashReport.setIsDevelopmentDevice(bbase.app(), bbase.isDebug())
      CrashReport.setAppChannel(bbase.app(), bbase.getChannelCode())
      // Called before Bugly.init so the Beta options are already set when initialization starts.
      setUpgradeConfig()
      // The strategy reports the same channel code that was passed to CrashReport above.
      Bugly.init(bbase.app(), appId, bbase.isDebug(), object : BuglyStrategy() {
        override fun getAppChannel(): String {
          return bbase.getChannelCode()
        }
      })

    }
  }

  override fun destroy() {
  }

  private fun setUpgradeConfig() {
    val upgradeConfig = bbase.upgrade().upgradeConfig
    // With no upgrade config, the Beta options are left as they are.
    if (upgradeConfig != null) {
      Beta.autoInit = upgradeConfig.isAutoInit
      Beta.autoCheckUpgrade = upgradeConfig.isAutoCheckUpgrade
      Beta.upgradeCheckPeriod = upgradeConfig.upgradeCheckPeriod
      Beta.initDelay = upgradeConfig.initDelay
      Beta.largeIconId = upgradeConfig.largeIconId
      Beta.smallIconId = upgradeConfig.smallIconId
      Beta.defaultBannerId = upgradeConfig.defaultBannerId
      Beta.storageDir = upgradeConfig.storageDir
      Beta.showInterruptedStrategy = upgradeConfig.isShowInterruptedStrategy
      Beta.canShowUpgradeActs = upgradeConfig.canShowUpgradeActivities
      Beta.upgradeDialogLayoutId = upgradeConfig.upgradeDialogLayoutId
      Beta.tipsDialogLayoutId = upgradeConfig.tipsDialogLayoutId
      Beta.enableNotification = upgradeConfig.isEnableNotification
      Beta.autoDownloadOnWifi = upgradeConfig.isAutoDownloadOnWifi
      Beta.canShowApkInfo = upgradeConfig.isCanShowApkInfo
      Beta.upgradeDialogLifecycleListener = upgradeConfig.upgradeDialogLifecycleListener
    }
  }

  override fun doTest() {
  }
}

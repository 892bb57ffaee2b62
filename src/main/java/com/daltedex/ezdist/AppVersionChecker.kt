/*
 * On a later launch, compares the installed version code with the versions saved when an upgrade
 * dialog was last shown, to report whether that upgrade got installed.
 * DialogStateCallback.onDialogShow writes KEY_LAST_APP_VERSION, KEY_LAST_TARGET_APP_VERSION and
 * KEY_LAST_DIALOG_TYPE. checkAppVersion reads them back with the rule id and sends an
 * install_success or install_failed event through UpgradeUsageRecorder.
 */
package com.daltedex.ezdist

import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.upgradeLog

/**
 *  功能 : 应用安装升级检查
 */

class AppVersionChecker {
    private val TAG = "AppVersionChecker"

    /**
     * 检查应用安装是否已经升级到目标版本号
     */
    fun checkAppVersion() {
        // 上次显示升级弹窗时的应用版本号
        val lastVersionCode = SPUtil.getInstance().getInt("KEY_LAST_APP_VERSION")
        // 记录上次升级的规则 id
        val lastRuleId = SPUtil.getInstance().getInt("KEY_RULE_ID")
        // 上次显示的弹窗类型
        val lastDialogType = SPUtil.getInstance().getInt("KEY_LAST_DIALOG_TYPE", -1)
        // 升级弹窗中显示的目标版本号
        val targetVersionCode = SPUtil.getInstance().getInt("KEY_LAST_TARGET_APP_VERSION")
        // 当前应用的版本号
        val currentVersionCode = EzUpgradeClient.mAppVersionInfo?.appVersionCode ?: 0
        // currentVersionCode falls back to 0 when EzUpgradeClient holds no version info; with
        // nonzero last and target codes, 0 matches neither and nothing is reported.
        upgradeLog(TAG, "checkAppVersion---lastVersionCode = $lastVersionCode, lastRuleId = $lastRuleId, lastDialogType = $lastDialogType, " +
                "targetVersionCode = $targetVersionCode, currentVersionCode = $currentVersionCode")
        // The first matching branch wins. If the current version equals both target and last, it
        // counts as success, not failure. A success clears the stored target, so it is recorded
        // once; a failure is recorded again on each call.
        when {
            lastVersionCode == 0 ->
                // 首次安装或者没有显示过升级弹窗
                upgradeLog(TAG, "checkAppVersion---首次安装或者没有显示过升级弹窗")
            // A target of 0 means no upgrade is pending, so nothing is checked.
            targetVersionCode == 0 -> {
            }
            // Example: the dialog was shown on version 100 offering 105. On a launch at 105 this
            // branch records install_success and notifies the listener, and the next call finds
            // target 0 and stops at the branch above.
            currentVersionCode == targetVersionCode -> {
                // 成功安装升级
                upgradeLog(TAG, "checkAppVersion---成功安装升级，上一次的版本号${lastVersionCode}，当前版本号$currentVersionCode, " +
                        "targetVersionCode = $targetVersionCode, 上一次的DialogType = $lastDialogType")
                val params = HashMap<String, Any?>()
                params.put("session_id", getSessionId())
                params.put("stage", "install_success")
                params.put("res_rule_id", lastRuleId)
                params.put("last_app_v_code", lastVersionCode)
                params.put("dialog_type", lastDialogType)
                UpgradeUsageRecorder.record(params)
                SPUtil.getInstance().putInt("KEY_LAST_TARGET_APP_VERSION", 0)
                EzUpgradeClient.mListener?.upgradeSuccessful()
            }
            // Still at 100 with target 105 gives install_failed. At 103, neither code matches and
            // no branch runs.
            currentVersionCode == lastVersionCode -> {
                // 上次显示过升级弹窗但是没有成功安装升级
                upgradeLog(TAG, "checkAppVersion---上次显示过升级弹窗但是没有成功安装升级，上一次升级弹窗的目标版本号$targetVersionCode，当前版本号$currentVersionCode, " +
                        "上一次的DialogType = $lastDialogType")
                val params = HashMap<String, Any?>()
                params.put("session_id", getSessionId())
                params.put("stage", "install_failed")
                params.put("res_rule_id", lastRuleId)
                params.put("last_app_v_code", lastVersionCode)
                params.put("dialog_type", lastDialogType)
                UpgradeUsageRecorder.record(params)
            }
        }
    }
}

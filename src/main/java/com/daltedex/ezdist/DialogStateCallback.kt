/*
 * Turns upgrade-dialog events into usage records and saved state. Each callback sends
 * UpgradeUsageRecorder a map with the session id, a stage name and the rule id stored under
 * KEY_RULE_ID, and writes a log line. onDialogShow also counts the showing per rule and saves the
 * running version, the offered version and the dialog type, which AppVersionChecker later reads to
 * judge whether the upgrade installed.
 */
package com.daltedex.ezdist

import android.text.TextUtils
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getDisplayNumFromString
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.upgradeLog

class DialogStateCallback : IDialogStateCallback {
    /**
     * Set from outside before a show; while it is null, onDialogShow does nothing at all, not even
     * record the event.
     */
    internal var mDialogData: UpgradeDataBean? = null
    companion object {
        const val TAG ="DialogStateCallback"
    }
    override fun onDialogShow() {
        mDialogData?.also { data ->
            // The returned limit check is ignored here: EzUpgradeClient hands on no offer whose
            // display limit was reached.
            saveDisplayNumber(data)
            SPUtil.getInstance().putInt("KEY_LAST_APP_VERSION", EzUpgradeClient.mAppVersionInfo?.appVersionCode ?: 0)
            SPUtil.getInstance().putInt("KEY_LAST_TARGET_APP_VERSION", data.apk_version_code ?: 0)
            SPUtil.getInstance().putInt("KEY_LAST_DIALOG_TYPE", data.dialog_type ?: -1)

            val params = HashMap<String, Any?>()
            params.put("session_id", getSessionId())
            params.put("stage", "dialog_show")
            params.put("dialog_type", data.dialog_type ?: 1)
            params.put("res_rule_id", SPUtil.getInstance().getInt("KEY_RULE_ID"))
            UpgradeUsageRecorder.record(params)
            upgradeLog(TAG, "onDialogShow---弹窗显示")
        }
    }

    /**
     * The remaining callbacks differ only in stage name and log text; they read no dialog data, so
     * they record even when mDialogData is null.
     */
    override fun onDownloadClick() {
        val params = HashMap<String, Any?>()
        params.put("session_id", getSessionId())
        params.put("stage", "click_download")
        params.put("res_rule_id", SPUtil.getInstance().getInt("KEY_RULE_ID"))
        UpgradeUsageRecorder.record(params)
        upgradeLog(TAG, "onDownloadClick---点击下载")
    }

    override fun onCloseClick() {
        val params = HashMap<String, Any?>()
        params.put("session_id", getSessionId())
        params.put("stage", "click_close")
        params.put("res_rule_id", SPUtil.getInstance().getInt("KEY_RULE_ID"))
        UpgradeUsageRecorder.record(params)
        upgradeLog(TAG, "onCloseClick---点击关闭")
    }

    override fun onDownloadBegin() {
        val params = HashMap<String, Any?>()
        params.put("session_id", getSessionId())
        params.put("stage", "download_begin")
        params.put("res_rule_id", SPUtil.getInstance().getInt("KEY_RULE_ID"))
        UpgradeUsageRecorder.record(params)
        upgradeLog(TAG, "onDownloadBegin---开始下载")
    }

    override fun onDownloadSuccessful() {
        val params = HashMap<String, Any?>()
        params.put("session_id", getSessionId())
        params.put("stage", "download_success")
        params.put("res_rule_id", SPUtil.getInstance().getInt("KEY_RULE_ID"))
        UpgradeUsageRecorder.record(params)
        upgradeLog(TAG, "onDownloadSuccessful---下载成功")
    }

    override fun onInstallBegin() {
        val params = HashMap<String, Any?>()
        params.put("session_id", getSessionId())
        params.put("stage", "install_begin")
        params.put("res_rule_id", SPUtil.getInstance().getInt("KEY_RULE_ID"))
        UpgradeUsageRecorder.record(params)
        upgradeLog(TAG, "onInstallBegin---打开安装界面")
    }

    /**
     * Counts showings only for dialog_type 1 with a rule id; any other bean returns true without
     * writing. The count is kept per rule as the string displayed#max.
     */
    private fun saveDisplayNumber(bean: UpgradeDataBean): Boolean {
        if (bean.dialog_type == null || bean.dialog_type != 1) {
            return true
        }

        if (bean.rule_id == null) {
            return true
        }

        val keyDisplayNumber = "KEY_DIALOG_DISPLAY_NUMBER_DATA_" + bean.rule_id
        // Used only on the first write; later writes keep the max already stored, so a new
        // display_number for the same rule has no effect.
        val maxDisplayNum = bean.display_number ?: 5
        val data = SPUtil.getInstance().getString(keyDisplayNumber)
        if (!TextUtils.isEmpty(data)) {
            // 数据格式，displayedNum#maxDisplayNum
            val displayedData = getDisplayNumFromString(data)
            // Example: display_number 3 gives 1#3, then 2#3, then 3#3; the next show finds 3 >= 3,
            // returns false and leaves the string unchanged.
            val displayedNum = displayedData[0]
            val maxDisplayNumOld = displayedData[1]
            //  超出最大弹窗次数
            if (displayedNum >= maxDisplayNumOld) {
                return false
            }
            SPUtil.getInstance().putString(keyDisplayNumber, "${displayedNum + 1}#$maxDisplayNumOld")
        } else {
            // first time
            SPUtil.getInstance().putString(keyDisplayNumber, "1#$maxDisplayNum")
        }

        return true
    }
}

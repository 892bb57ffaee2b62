/*
 * Flips the app between the pre base domain and the default one, updates the button label, and
 * shows a toast telling the user what to do next.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.ui.ToastUtil
import com.daltedex.smartdialer.TestEnvUtil
import com.daltedex.smartdialer.login.LoginChecker

/**
 * 类说明：切换基础域名
 */
internal class TestEnvClickListener(private val button: Button, private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val isTestEnv = TestEnvUtil.isTestEnv()
        // Turning the test environment on goes through TestEnvUtil.setTestEnv(), while turning it
        // off writes false straight to the ylc_test_env key.
        if (!isTestEnv) {
            TestEnvUtil.setTestEnv()
        } else {
            PrefUtil.setKey("ylc_test_env", false)
        }
        // The label is re-read from TestEnvUtil after the switch.
        val status = if (TestEnvUtil.isTestEnv()) "开" else "关"
        button.setText("pre域名:$status")
        // A logged-in user is told to clear data and log in again; otherwise a restart applies the
        // change.
        if (LoginChecker.isLogined()) {
            ToastUtil.showMessage(activity, "您已登录，请清空数据后重新登录")
        } else {
            ToastUtil.showMessage(activity, "已切换，重启后生效")
        }
    }

}

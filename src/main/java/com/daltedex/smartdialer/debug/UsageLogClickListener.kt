/*
 * Toggles the stored usage-tracking log preference on each click and relabels the button with 开 or
 * 关.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.utils.DaltedexUtils

/**
 * 类说明：切换埋点日志输入开关
 */
internal class UsageLogClickListener(private val button: Button) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A missing key reads as true, so the first click writes false.
        val lastLogUsage = PrefUtil.getKeyBoolean("usage_log_open", true)
        PrefUtil.setKey("usage_log_open", !lastLogUsage)
        // The status shown comes from DaltedexUtils.logUsage().
        val status = if (DaltedexUtils.logUsage()) "开" else "关"
        button.text = "埋点日志:$status"
    }
}

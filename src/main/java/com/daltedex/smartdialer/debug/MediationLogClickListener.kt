/*
 * Toggles the stored mediation log preference on each click and relabels the button with 开 or 关
 * from the resulting status.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.utils.DaltedexUtils

/**
 * 类说明：切换Mediation日志输入开关
 */
internal class MediationLogClickListener(private val button: Button) : View.OnClickListener {
    override fun onClick(view: View?) {
        // With no stored value the default true is used, so the first click writes false.
        val lastLogMediation = PrefUtil.getKeyBoolean("mediation_log_open", true)
        PrefUtil.setKey("mediation_log_open", !lastLogMediation)
        // The label shows DaltedexUtils.logMediation() after the write.
        val status = if (DaltedexUtils.logMediation()) "开" else "关"
        button.text = "mediation日志:$status"
    }

}

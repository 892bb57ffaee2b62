/*
 * Toggles the stored Lamech log preference on each click and relabels the button with 开 or 关.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.utils.DaltedexUtils

/**
 * 类说明：切换Lamech日志输入开关
 */
internal class LamechLogClickListener(private val button: Button) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A missing key counts as true, so the first click writes false to storage.
        val lastLogLamech = PrefUtil.getKeyBoolean("lamech_log_open", true)
        PrefUtil.setKey("lamech_log_open", !lastLogLamech)
        // The label shows DaltedexUtils.logLamech().
        val status = if (DaltedexUtils.logLamech()) "开" else "关"
        button.text = "Lamech日志:$status"
    }
}

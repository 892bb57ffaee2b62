/*
 * Toggles the stored bbase log preference on each click and relabels the button with 开 or 关.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.smartdialer.utils.DaltedexUtils

internal class BbaseLogClickListener(private val button: Button) : View.OnClickListener {
    override fun onClick(view: View?) {
        // An absent key reads as true, so the first click stores false.
        val bBaseLog = PrefUtil.getKeyBoolean("bbase_log_open", true)
        PrefUtil.setKey("bbase_log_open", !bBaseLog)
        // The label is taken from DaltedexUtils.logBBase().
        val status = if (DaltedexUtils.logBBase()) "开" else "关"
        button.text = "bbase日志:$status"
    }

}

/*
 * Inverts the QA debug state on each click, storing the result through UserPref, and prints the
 * new value in a text view.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.TextView
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.smartdialer.utils.DaltedexUtils

/**
 * 类说明：切换游戏Debug
 */
internal class QaDebugClickListener(private val textView: TextView) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Stores the inverse of DaltedexUtils.isQaDebug() under the UserPref key.
        val qa_debug_switch = DaltedexUtils.isQaDebug()
        UserPref.setKey("game_center_ass", !qa_debug_switch)
        // Shows the computed inverse rather than a fresh read; for example, isQaDebug() returning
        // false gives "DEBUG: true".
        textView.setText("DEBUG: " + (!qa_debug_switch))

    }

}

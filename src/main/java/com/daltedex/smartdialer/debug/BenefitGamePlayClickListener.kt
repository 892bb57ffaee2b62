/*
 * Flips the BenefitGamePlay game-record preference on each click and shows the new state on the
 * button.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button
import com.daltedex.dialer.base.pref.PrefUtil

internal class BenefitGamePlayClickListener(private val button: Button) : View.OnClickListener {
    override fun onClick(view: View?) {
        // An unset key reads as true, so the first click writes false.
        val lastRecordBenefitGamePlay = PrefUtil.getKeyBoolean("game_record_BenefitGamePlay", true)
        PrefUtil.setKey("game_record_BenefitGamePlay", !lastRecordBenefitGamePlay)
        // Reads the key back after the write rather than reusing the negated value.
        val status = if (PrefUtil.getKeyBoolean("game_record_BenefitGamePlay", true)) "开" else "关"
        button.text = "BenefitGamePlay:$status"
    }
}

/*
 * Flips a stored boolean preference on each click and relabels the button with the new state.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class CouponCenterToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        // An unset key reads as true, so the first click stores false.
        PrefUtil.setKey(SP_KEY, !PrefUtil.getKeyBoolean(SP_KEY, true))
        button.text = ("CouponCenter:" + if (PrefUtil.getKeyBoolean(SP_KEY, true)) "开" else "关")
    }

    companion object {
        private val SP_KEY = "game_record_CouponCenter"
    }
}

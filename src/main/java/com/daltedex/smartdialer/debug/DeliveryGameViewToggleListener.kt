/*
 * Toggles a boolean preference each time the button is clicked; an unset value counts as true.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class DeliveryGameViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        PrefUtil.setKey(SP_KEY, !PrefUtil.getKeyBoolean(SP_KEY, true))
        // The preference is read again after writing, so the label shows the value just stored.
        button.text = ("DeliveryGameView:" + if (PrefUtil.getKeyBoolean(SP_KEY, true)) "开" else "关")
    }

    companion object {
        private val SP_KEY = "game_record_DeliveryGameView"
    }
}

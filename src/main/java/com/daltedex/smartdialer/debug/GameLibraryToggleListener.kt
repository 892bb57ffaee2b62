/*
 * Handles button clicks by inverting a boolean preference, which counts as true when unset, and
 * writes the new state into the button text.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class GameLibraryToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        PrefUtil.setKey(SP_KEY, !PrefUtil.getKeyBoolean(SP_KEY, true))
        button.text = ("GameLibrary:" + if (PrefUtil.getKeyBoolean(SP_KEY, true)) "开" else "关")
    }

    companion object {
        private val SP_KEY = "game_record_GameLibrary"
    }
}

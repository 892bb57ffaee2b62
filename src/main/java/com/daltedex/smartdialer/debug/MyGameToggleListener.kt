/*
 * Each click inverts the boolean stored under its preference key, where unset counts as true, then
 * relabels the button.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class MyGameToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        PrefUtil.setKey(SP_KEY, !PrefUtil.getKeyBoolean(SP_KEY, true))
        button.text = ("MyGame:" + if (PrefUtil.getKeyBoolean(SP_KEY, true)) "开" else "关")
    }

    companion object {
        private val SP_KEY = "game_record_MyGame"
    }
}

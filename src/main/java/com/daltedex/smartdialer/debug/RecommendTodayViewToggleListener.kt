/*
 * Inverts a boolean preference on every click and rewrites the button label with the stored
 * result.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class RecommendTodayViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Missing keys default to true here and in the label read, so both reads agree.
        PrefUtil.setKey(SP_KEY, !PrefUtil.getKeyBoolean(SP_KEY, true))
        button.text = ("RecommendTodayView:" + if (PrefUtil.getKeyBoolean(SP_KEY, true)) "开" else "关")
    }

    companion object {
        private val SP_KEY = "game_record_RecommendTodayView"
    }
}

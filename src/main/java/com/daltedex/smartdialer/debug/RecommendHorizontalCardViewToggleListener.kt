/*
 * Toggles one boolean preference per click, treating a missing value as true.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class RecommendHorizontalCardViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        PrefUtil.setKey(SP_KEY, !PrefUtil.getKeyBoolean(SP_KEY, true))
        // The label comes from a fresh read of the key after the write, so it matches the stored
        // state.
        button.text = ("RecommendHorizontalCardView:" + if (PrefUtil.getKeyBoolean(SP_KEY, true)) "开" else "关")
    }

    companion object {
        private val SP_KEY = "game_record_RecommendHorizontalCardView"
    }
}

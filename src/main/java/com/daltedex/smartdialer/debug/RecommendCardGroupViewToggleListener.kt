/*
 * Inverts a preference flag on click and shows the resulting on or off state after the button's
 * prefix label.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button

import com.daltedex.dialer.base.pref.PrefUtil

class RecommendCardGroupViewToggleListener(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With true as the default, the first click on a fresh install turns it off.
        PrefUtil.setKey(SP_KEY, !PrefUtil.getKeyBoolean(SP_KEY, true))
        button.text = ("RecommendCardGroupView:" + if (PrefUtil.getKeyBoolean(SP_KEY, true)) "开" else "关")
    }

    companion object {
        private val SP_KEY = "game_record_RecommendCardGroupView"
    }
}

/*
 * Flips the recently-played game-record preference on each click and shows the new state on the
 * button.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import android.widget.Button
import com.daltedex.dialer.base.pref.PrefUtil

internal class RecommendRecentlyGameClickListener(private val button: Button) : View.OnClickListener {
    override fun onClick(view: View?) {
        // An absent key is treated as true, so the first click stores false.
        val lastRecordRecentlyGame = PrefUtil.getKeyBoolean("game_record_RecommendRecentlyGameView", true)
        PrefUtil.setKey("game_record_RecommendRecentlyGameView", !lastRecordRecentlyGame)
        // The label comes from a fresh read of the same key after the write.
        val status = if (PrefUtil.getKeyBoolean("game_record_RecommendRecentlyGameView", true)) "开" else "关"
        button.text = "RecommendRecentlyGameView:$status"
    }
}

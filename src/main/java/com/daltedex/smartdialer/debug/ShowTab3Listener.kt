/*
 * Shows tab3 and hides tab0 to tab2 with GONE, so they take no layout space and only one of the
 * four panels is displayed.
 */
package com.daltedex.smartdialer.debug

import android.view.View
import com.game.matrix_luckygame.R

class ShowTab3Listener(private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.getView<View>(R.id.tab0)?.visibility = View.GONE
        activity.getView<View>(R.id.tab1)?.visibility = View.GONE
        activity.getView<View>(R.id.tab2)?.visibility = View.GONE
        activity.getView<View>(R.id.tab3)?.visibility = View.VISIBLE
    }
}

/*
 * Forwards a click on any view to the debug activity's back-press handling.
 */
package com.daltedex.smartdialer.debug

import android.view.View

internal class BackClickListener(private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.onBackPressed()
    }

}

/*
 * Forwards every click to DebugActivity.test4(), ignoring the clicked view.
 */
package com.daltedex.smartdialer.debug

import android.view.View

class Test4Listener(private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.test4()
    }
}

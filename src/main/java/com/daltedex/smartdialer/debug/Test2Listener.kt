/*
 * Forwards every click to DebugActivity.test2(), ignoring the clicked view.
 */
package com.daltedex.smartdialer.debug

import android.view.View

class Test2Listener(private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.test2()
    }
}

/*
 * Runs the debug activity's test1 routine whenever the attached view is clicked.
 */
package com.daltedex.smartdialer.debug

import android.view.View

internal class Test1ClickListener(private val activity: DebugActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.test1()
    }

}

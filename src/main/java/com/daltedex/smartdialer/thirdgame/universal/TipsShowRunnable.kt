/*
 * Runnable posted to the tip TextView so that, once the tip has been measured, it is lifted to sit
 * above the owner's float view and shown.
 */
package com.daltedex.smartdialer.thirdgame.universal

import android.view.View
import android.widget.TextView

import com.daltedex.module_pixelpaint.util.DensityUtil

internal class TipsShowRunnable(private val view: TextView, private val owner: UniversalGameFloatView,
                                private val tipsPriority: Int, private val text: String,
                                private val textColor: Int

) : Runnable {

    override fun run() {
        // owner.floatView must already be set; the tip's bottom ends 5 dp above the float's top,
        // e.g. float y 600 and tip height 40 give y = 555 - 5 dp.
        view.y = owner.floatView!!.y - (view.measuredHeight + DensityUtil.dp2px(5f))
        view.visibility = View.VISIBLE
    }

}

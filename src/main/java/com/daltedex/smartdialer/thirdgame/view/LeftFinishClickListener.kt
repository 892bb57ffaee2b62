/*
 * Click handler that calls the owner's finishActivity, then notifies its optional
 * anyClickListener.
 */
package com.daltedex.smartdialer.thirdgame.view

import android.view.View

internal class LeftFinishClickListener(private val owner: BaseGameFloatView) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.finishActivity()
        owner.anyClickListener?.doAnyClick(view)
    }
}

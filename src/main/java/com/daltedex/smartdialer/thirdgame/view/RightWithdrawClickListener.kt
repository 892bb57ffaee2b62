/*
 * Click handler that calls the owner's gotoWithdrawActivity, then notifies its optional
 * anyClickListener.
 */
package com.daltedex.smartdialer.thirdgame.view

import android.view.View

internal class RightWithdrawClickListener(private val owner: BaseGameFloatView) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.gotoWithdrawActivity()
        owner.anyClickListener?.doAnyClick(view)
    }
}

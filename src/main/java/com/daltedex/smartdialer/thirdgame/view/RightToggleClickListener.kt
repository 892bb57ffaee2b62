/*
 * Click handler that calls the owner's toggle, then notifies its optional anyClickListener.
 */
package com.daltedex.smartdialer.thirdgame.view

import android.view.View

internal class RightToggleClickListener(private val owner: BaseGameFloatView) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.toggle()
        owner.anyClickListener?.doAnyClick(view)
    }
}

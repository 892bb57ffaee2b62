package com.daltedex.smartdialer.framework.widget.tinydrawable

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable

/**
 * Builds a background of one colour that ripples in another when touched.
 */
class TinyDrawable private constructor() {
    private var color = Color.TRANSPARENT
    private var rippleColor = Color.TRANSPARENT

    companion object {
        @JvmStatic
        fun get() = TinyDrawable()
    }

    fun color(color: Int): TinyDrawable {
        this.color = color
        return this
    }

    fun rippleColor(rippleColor: Int): TinyDrawable {
        this.rippleColor = rippleColor
        return this
    }

    fun apply(): Drawable = RippleDrawable(ColorStateList.valueOf(rippleColor), ColorDrawable(color), ColorDrawable(Color.WHITE))
}

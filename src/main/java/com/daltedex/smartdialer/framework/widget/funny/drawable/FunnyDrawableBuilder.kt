package com.daltedex.smartdialer.framework.widget.funny.drawable

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

/**
 * Builds a FunnyGradientDrawable: a solid colour, or a colour per state that presses by itself,
 * with rounded corners.
 */
class FunnyDrawableBuilder private constructor() {
    private var color = 0
    private var colorStateList: ColorStateList? = null
    private var cornerRadius = 0
    private var drawableId = 0L

    companion object {
        @JvmStatic
        fun get() = FunnyDrawableBuilder()
    }

    fun color(color: Int): FunnyDrawableBuilder {
        this.color = color
        return this
    }

    fun colorStateList(colorStateList: ColorStateList): FunnyDrawableBuilder {
        this.colorStateList = colorStateList
        return this
    }

    fun cornerRadius(cornerRadius: Int): FunnyDrawableBuilder {
        this.cornerRadius = cornerRadius
        return this
    }

    /** Any id shared by shapes of one look and size, such as the drawable they stand for. */
    fun drawableId(drawableId: Int): FunnyDrawableBuilder {
        this.drawableId = drawableId.toLong()
        return this
    }

    fun apply(): Drawable {
        val drawable = FunnyGradientDrawable()
        drawable.cornerRadius = cornerRadius.toFloat()
        val states = colorStateList
        if (states != null) {
            drawable.color = states
            drawable.isNeedBitmap = false
        } else {
            drawable.setColor(color)
        }
        drawable.drawableId(drawableId)
        return drawable
    }
}

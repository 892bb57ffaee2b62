package com.daltedex.smartdialer.framework.widget.funny.drawable

import android.graphics.drawable.GradientDrawable

/**
 * A rounded shape of the Funny widgets. One of a solid colour has no pressed look of its own, so
 * the widget draws it to a bitmap and presses that (isNeedBitmap); drawableId keys the bitmaps of
 * shapes that look the same.
 */
class FunnyGradientDrawable : GradientDrawable() {
    var isNeedBitmap = true
    private var drawableId = 0L

    fun drawableId(): Long = drawableId

    fun drawableId(drawableId: Long) {
        this.drawableId = drawableId
    }
}

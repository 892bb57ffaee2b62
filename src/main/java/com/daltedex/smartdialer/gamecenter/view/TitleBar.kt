package com.daltedex.smartdialer.gamecenter.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.ViewCompat

/**
 * A screen's title bar under an immersive status bar: immersive() paints the status bar in the
 * bar's colour, and in mode 1 the bar also makes room for the status bar above its content.
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var color = Color.WHITE
    private var mode = 0

    fun immersiveColor(color: Int) {
        this.color = color
    }

    fun immersiveMode(mode: Int) {
        this.mode = mode
    }

    fun immersiveMode() = mode

    fun immersive() {
        (context as? Activity)?.window?.statusBarColor = color
        if (mode == 1) {
            val top = ViewCompat.getRootWindowInsets(this)?.systemWindowInsetTop ?: 0
            setPadding(paddingLeft, top, paddingRight, paddingBottom)
        }
    }
}

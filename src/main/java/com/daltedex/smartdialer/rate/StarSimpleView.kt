/*
 * Draws a score as five discs in a row. setStars clamps the score to 0–5, sets the spoken
 * description and redraws, and onDraw fills the first stars discs and greys the rest.
 */
package com.daltedex.smartdialer.rate

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A game's score as five stars in a row, the first ones filled; its description reads "N星".
 */
class StarSimpleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var stars = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setStars(stars: Int) {
        // Out-of-range scores are clamped: 7 shows five filled discs and -1 shows none.
        this.stars = stars.coerceIn(0, MAX)
        contentDescription = "${this.stars}星"
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each disc gets a square slot. With width 100 and height 30, size is 20, and the discs
        // have radius 8 with centres at x 10, 30, 50, 70 and 90.
        val size = minOf(width / MAX, height).toFloat()
        for (i in 0 until MAX) {
            paint.color = if (i < stars) Color.rgb(0xFF, 0xB3, 0x00) else Color.rgb(0xDD, 0xDD, 0xDD)
            canvas.drawCircle(size * i + size / 2, height / 2f, size * 0.4f, paint)
        }
    }

    companion object {
        private const val MAX = 5
    }
}

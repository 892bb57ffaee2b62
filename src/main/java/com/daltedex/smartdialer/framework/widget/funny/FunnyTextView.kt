/*
 * A text view that turns the text colors it is given into a ColorStateList whose pressed entry is
 * the same color at alpha 178 (about 70%). A given list is kept as it is when it already has its
 * own pressed color. Both setTextColor overloads build their lists with the base-project
 * ColorUtils.createColorStateList helper.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import com.daltedex.dialer.base.project.R

/**
 * 简单TextView，按下时文字颜色变为70%透明度
 */
class FunnyTextView : AppCompatTextView {

    override fun setTextColor(color: Int) {
        // setAlphaComponent replaces the alpha rather than scaling it: for 0xFF2196F3 the pressed
        // color is 0xB22196F3, since 178 is 0xB2.
        val pressedColor = ColorUtils.setAlphaComponent(color, FunnyWidget.Constant.ALPHA_70)
        super.setTextColor(
                com.daltedex.dialer.base.ColorUtils.createColorStateList(
                        color,
                        pressedColor,
                        pressedColor
                )
        )
    }

    override fun setTextColor(colors: ColorStateList?) {
        if (colors != null) {
            // Returns 0 when no entry of the list matches the pressed state.
            val pressColor = colors.getColorForState(FunnyWidget.State.PRESSED_STATE_SET, 0)
            val defaultColor = colors.defaultColor
            // A list is kept only if its pressed color is non-zero and differs from its default. A
            // single-color list gives its default for the pressed state too, so it takes the else
            // branch and gets a derived pressed color.
            if (pressColor != 0 && defaultColor != pressColor) {
                super.setTextColor(colors)
            } else {
                val pressedColor =
                        ColorUtils.setAlphaComponent(defaultColor, FunnyWidget.Constant.ALPHA_70)
                super.setTextColor(
                        com.daltedex.dialer.base.ColorUtils.createColorStateList(
                                defaultColor,
                                pressedColor,
                                pressedColor
                        )
                )
            }
        } else {
            // A null list is passed on unchanged.
            super.setTextColor(colors)
        }
    }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    @SuppressLint("CustomViewStyleable")
    @Suppress("UNUSED_PARAMETER")
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (null != attrs) {
            val arr = this.context.obtainStyledAttributes(attrs, R.styleable.FunnyWidget)
            try {
            } finally {
                // Recycling in finally releases the typed array on every exit from the try block.
                arr.recycle()
            }
        }
    }
}

/*
 * Image button that, from the first pre-draw after attach, replaces its drawable with
 * FunnyWidgetUtil.getStateListDrawable(this, drawable, mode). GradientDrawables are logged and
 * left unwrapped. After initialization, setImageResource and setImageDrawable wrap the new image
 * again. The mode is a public var and is not read from XML.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageButton
import com.daltedex.base.tplog.TLog

class FunnyImageButton : AppCompatImageButton {

    var mode = FunnyWidgetMode.NORMAL
    var isInitialized = false

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    private fun apply() {
        if (!isInitialized) return
        if (drawable is GradientDrawable) {
            TLog.d(javaClass.simpleName, "FunnyImageButton使用GradientDrawable点击效果不起作用，建议使用原始Android控件")
            return
        }
        drawable?.also {
            // super.setImageDrawable bypasses this class's override. Calling the override would
            // call apply again on the wrapped drawable and recurse.
            super.setImageDrawable(FunnyWidgetUtil.getStateListDrawable(this, it, mode))
        }
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        if (isInitialized) apply()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // This check runs before the isInitialized check, so a GradientDrawable is logged even
        // before the first pre-draw.
        if (drawable is GradientDrawable) {
            TLog.d(javaClass.simpleName, "FunnyImageButton使用GradientDrawable点击效果不起作用，建议使用原始Android控件")
            return
        }
        if (isInitialized) apply()
    }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener removes itself on its first call, so it wraps once per attach.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                isInitialized = true
                apply()
                return true
            }
        })
    }
}

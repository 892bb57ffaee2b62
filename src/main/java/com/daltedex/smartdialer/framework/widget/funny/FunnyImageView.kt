/*
 * An image view that swaps its drawable for a pressed/focused variant from
 * FunnyWidgetUtil.getStateListDrawable, but only once the first pre-draw pass after attachment has
 * set isInitialized. Before that, setImageResource and setImageDrawable only store the image;
 * after it, each call wraps the new image at once. A GradientDrawable is logged and left as it is.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatImageView
import com.daltedex.base.tplog.TLog

/**
 * ImageView(AppCompatImageView) 按下或获得焦点时显示70%透明度的图片
 * 注意：不支持GradientDrawable，如果需要点击效果，建议使用原始Android控件
 */
class FunnyImageView : AppCompatImageView {

    // 传给FunnyWidgetUtil的模式，为0时GradientDrawable不支持点击效果
    var mode = FunnyWidgetMode.NORMAL
    /**
     * Stays false until the first pre-draw after attachment, so images set earlier, including
     * during construction, are wrapped only once the view has been measured.
     */
    var isInitialized = false

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        if (isInitialized) {
            apply()
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (drawable is GradientDrawable) {
            TLog.d(javaClass.simpleName, "FunnyImageButton使用GradientDrawable点击效果不起作用，建议使用原始Android控件")
            return
        }
        if (isInitialized) {
            apply()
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

    @Suppress("UNUSED_PARAMETER")
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 等到首次绘制前（已完成测量）再应用点击效果
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself on its first call, so the effect is applied once per
                // attachment. A StateListDrawable already in place falls through every branch of
                // getStateListDrawable unchanged, so it is not wrapped twice.
                viewTreeObserver.removeOnPreDrawListener(this)
                isInitialized = true
                apply()
                return true
            }
        })
    }

    private fun apply() {
        if (!isInitialized) {
            return
        }
        // Returning here keeps a GradientDrawable away from getStateListDrawable, which throws for
        // it when mode is NORMAL.
        if (drawable is GradientDrawable) {
            TLog.d(javaClass.simpleName, "FunnyImageButton使用GradientDrawable点击效果不起作用，建议使用原始Android控件")
            return
        }
        if (drawable != null) {
            // Calling super skips the override; going through setImageDrawable would call apply
            // again on the wrapped result and re-enter without end.
            super.setImageDrawable(FunnyWidgetUtil.getStateListDrawable(this, drawable, mode))
        }
    }

}

/*
 * Button whose background is replaced by FunnyWidgetUtil.getStateListDrawable(this, background,
 * mode). Normally this happens only after isInitialized becomes true at the first pre-draw after
 * attach. Before then setBackground accepts anything. Afterwards it accepts only
 * StateListDrawable, ColorDrawable and FunnyGradientDrawable, sending the latter two through
 * setResource. A resource id or drawableId is stored as a Long tag under
 * R.id.funny_widget_resource_id_tag. doApply will not wrap a FunnyGradientDrawable that lacks this
 * tag. The mode and an initial source come from the FunnyWidget XML attributes.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatButton
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.project.R
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.smartdialer.framework.widget.funny.drawable.FunnyGradientDrawable

class FunnyButton : AppCompatButton {

    @DrawableRes
    private var resourceId = 0
    private var mode = FunnyWidgetMode.NORMAL
    var isInitialized = false

    /**
     * Unlike doApply, this does nothing until the first pre-draw has set isInitialized.
     */
    private fun apply() {
        if (!isInitialized)
            return
        doApply()
    }

    private fun doApply() {
        // A background that is already a StateListDrawable, including one passed to setResource,
        // is left as it is.
        if (background is StateListDrawable) {
            return
        }

        if (background is FunnyGradientDrawable) {
            // A gradient that does not need a bitmap keeps its plain form.
            if (!(background as FunnyGradientDrawable).isNeedBitmap)
                return
        }

        // Without the id tag the gradient is only logged and stays unwrapped.
        if (background is FunnyGradientDrawable && getTag(R.id.funny_widget_resource_id_tag) == null) {
            TLog.d(javaClass.simpleName, "先调用 setResource(background: TinyGradientDrawable?) 设置Resource")
            return
        }

        if (background == null) {
            return
        }

        // super.setBackground bypasses this class's override, which would otherwise route the
        // wrapped drawable through setResource or throw.
        super.setBackground(FunnyWidgetUtil.getStateListDrawable(this, background!!, mode))
    }

    /**
     * 请使用此方法设置ColorDrawable, StateListDrawable, TinyGradientDrawable
     */
    fun setResource(background: Drawable?) {
        // The drawable is set first, and the type checks below then decide whether it gets
        // wrapped.
        super.setBackground(background)

        if (background is StateListDrawable)
            return
        if (background is ColorDrawable) {
            apply()
            return
        }

        // Any other type throws IllegalArgumentException.
        if (background !is FunnyGradientDrawable) {
            throw IllegalArgumentException("必须设置为FunnyDrawable")
        }

        // A gradient that does not need a bitmap gets no tag and is not wrapped.
        if (background.isNeedBitmap) {
            if (0L == background.drawableId()) {
                TLog.d(javaClass.simpleName, "建议给TinyGradientDrawable指定drawableId，drawableId为你认为同类型同大小的drawable的任意long型数字")
                val parent = parent as ViewGroup?
                val uniqueId = (parent?.id ?: 0) + id
                background.drawableId(ValueOf.toLong(uniqueId))
            }

            setTag(R.id.funny_widget_resource_id_tag, ValueOf.toLong(background.drawableId()))
            apply()
        }
    }


    /**
     * 若此接口无法展示预期ui，请使用 "setResource(background: Drawable?)"
     */
    fun setResource(@DrawableRes resourceId: Int) {
        this.resourceId = resourceId
        // setBackgroundResource already tags and wraps when initialized. The zero check comes
        // after it, so 0 reaches setBackgroundResource before the exception.
        setBackgroundResource(resourceId)

        if (0 == resourceId) {
            throw IllegalArgumentException("建议给TinyGradientDrawable指定drawableId，drawableId为你认为同类型同大小的drawable的任意long型数字")
        }
        setTag(R.id.funny_widget_resource_id_tag, ValueOf.toLong(this.resourceId))
        // doApply skips the isInitialized check, so this wraps immediately, even during
        // construction.
        doApply()
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        // When initialized, the color drawable is wrapped again through apply.
        if (isInitialized) apply()
    }

    override fun setBackground(background: Drawable?) {
        // Before the first pre-draw every drawable passes through, which also covers drawables set
        // by the framework while inflating.
        if (!isInitialized) {
            super.setBackground(background)
        } else if (background is StateListDrawable) {
            super.setBackground(background)
        } else if (background is ColorDrawable) {
            setResource(background)
        } else if (background is FunnyGradientDrawable) {
            setResource(background)
        } else {
            throw IllegalArgumentException("setBackground为xml drawable时，必须使用TinyGradientDrawable，或使用setBackgroundResource(resId: Int)")
        }
    }

    override fun setBackgroundResource(resId: Int) {
        // The resource's drawable passes straight through, as before the first pre-draw, since
        // setBackground rejects plain drawables once initialized; apply wraps it after.
        val initialized = isInitialized
        isInitialized = false
        super.setBackgroundResource(resId)
        isInitialized = initialized
        // The tag holds the resource id, so doApply accepts a gradient loaded from this resource.
        setTag(R.id.funny_widget_resource_id_tag, ValueOf.toLong(resId))
        if (isInitialized) apply()
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        attrs?.let {
            val array = this.context.obtainStyledAttributes(it, R.styleable.FunnyWidget)
            try {
                // The mode defaults to FunnyWidgetMode.NORMAL when the attribute is absent.
                mode = array.getInteger(R.styleable.FunnyWidget_funny_widget_mode, FunnyWidgetMode.NORMAL)
                resourceId = array.getResourceId(R.styleable.FunnyWidget_funny_widget_src, 0)
                // A nonzero src is set here through setResource, which wraps it through doApply
                // while the view is still being constructed.
                if (resourceId != 0) setResource(resourceId)
            } finally {
                array.recycle()
            }
        }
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
        // The listener removes itself on its first call, so it runs once per attach. Each new
        // attach adds another listener and applies again.
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                isInitialized = true
                apply()
                // Returning true lets this frame draw.
                return true
            }
        })
    }


}

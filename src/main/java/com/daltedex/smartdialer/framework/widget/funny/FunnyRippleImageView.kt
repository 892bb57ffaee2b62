/*
 * A frame that stacks a plain ImageView under a full-size cover view whose background carries a
 * translucent black ripple, so the ripple draws over the image. The image comes from the
 * funny_widget_src and funny_widget_scaleType attributes or from setImageResource and
 * setImageDrawable, which pass straight to the inner ImageView. Click listeners are routed to the
 * cover. A one-shot pre-draw listener sets isInitialized after attachment.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import com.daltedex.dialer.base.project.R
import com.daltedex.smartdialer.framework.widget.tinydrawable.TinyDrawable

/**
 * ImageView(FrameLayout) 上面盖一层带水波纹点击效果的View
 * tips:建议使用FunnyImageView,除非需要波纹效果
 */
class FunnyRippleImageView : FrameLayout {

    /**
     * Resource id read from funny_widget_src; 0 means the attribute was absent, and then no image
     * is set from attributes.
     */
    private var resourceId: Int = 0

    lateinit var imageView: ImageView
    lateinit var cover: View
    var isInitialized = false

    /**
     * The funny_widget_scaleType integer is used directly as an index, so entry order decides the
     * mapping: 0 is MATRIX, 3 is FIT_CENTER, 7 is CENTER_INSIDE.
     */
    private val sScaleTypeArray = arrayOf(
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
    )

    /**
     * Clicks go to the cover, which sits on top and receives the touches so its ripple shows. The
     * inner ImageView never gets the listener. A listener set while View's constructor runs (a
     * layout's android:onClick), before the cover exists, stays on this frame, whose pressed state
     * the cover shows.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (::cover.isInitialized) cover.setOnClickListener(l) else super.setOnClickListener(l)
    }

    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
        // Before isInitialized is set, including when init calls this from the constructor, only
        // the inner ImageView is updated.
        if (isInitialized) {
            apply(context)
        }
    }

    fun setImageDrawable(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
        if (isInitialized) {
            apply(context)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun apply(context: Context) {
    }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
            context,
            attrs,
            defStyle
    ) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        imageView = ImageView(context)
        cover = View(context)
        // 覆盖层：透明背景，点击时显示10%透明度黑色水波纹
        cover.background = TinyDrawable.get()
                .color(Color.TRANSPARENT)
                .rippleColor(ColorUtils.setAlphaComponent(Color.BLACK, FunnyWidget.Constant.ALPHA_10))
                .apply()
        // Children draw in the order they are added, so the cover, added second, sits above the
        // image and gets touches first. Both fill the frame, so the ripple spans the whole image.
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        if (null != attrs) {
            // The typed array is recycled in finally, so it is released even if reading an
            // attribute throws.
            val arr = this.context.obtainStyledAttributes(attrs, R.styleable.FunnyWidget)
            try {
                resourceId = arr.getResourceId(R.styleable.FunnyWidget_funny_widget_src, 0)
                if (resourceId != 0) {
                    setImageResource(resourceId)
                }
                // With no attribute, the default 6 selects CENTER_CROP from sScaleTypeArray; a
                // negative value leaves the ImageView's own scale type in place.
                val type = arr.getInt(R.styleable.FunnyWidget_funny_widget_scaleType, 6)
                if (type >= 0) {
                    imageView.scaleType = sScaleTypeArray[type]
                }
            } finally {
                arr.recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 等到首次绘制前（已完成测量）再应用点击效果
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener on its first call makes the initialization run once per
                // attachment; returning true lets that frame draw.
                viewTreeObserver.removeOnPreDrawListener(this)
                isInitialized = true
                apply(context)
                return true
            }
        })
    }
}

/*
 * Builds the pressed and focused variants used by the click-effect widgets. getStateListDrawable
 * picks a path by drawable type: it makes an alpha-178 copy with getAlphaBitmap (drawing a
 * GradientDrawable into a bitmap first) or tints a ColorDrawable through createColorStateList. For
 * the bitmap-backed paths it pairs the result with the original in a StateListDrawable. Generated
 * bitmaps and drawables go through FunnyWidget's caches. Other drawable types, a missing context
 * or a missing bitmap come back unchanged.
 */
package com.daltedex.smartdialer.framework.widget.funny

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat

object FunnyWidgetUtil {

    /**
     * 为source生成按下/聚焦时显示70%透明度的drawable
     */
    fun getStateListDrawable(view: View, source: Drawable, mode: Int): Drawable {
        // result starts as source, so every early return hands the caller's drawable back
        // unchanged.
        var result = source
        val context = view.context ?: return result
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) return result
        }
        if (source is BitmapDrawable) {
            val targetBitmap = source.bitmap ?: return result
            val width = targetBitmap.width
            val height = targetBitmap.height
            if (width <= 0 || height <= 0) {
                return result
            }
            // The lookup uses the original bitmap and its size; on a miss the faded copy is built
            // and cached under that same key. If getAlphaBitmap gives null, the pressed state
            // shows the plain source.
            var target: Drawable? = FunnyWidget.SourceCache.getCache(width, height, targetBitmap)
            if (target == null) {
                val aimBitmap = getAlphaBitmap(source.bitmap, FunnyWidget.Constant.ALPHA_70)
                target = if (aimBitmap == null) {
                    source
                } else {
                    BitmapDrawable(context.resources, aimBitmap).apply {
                        FunnyWidget.SourceCache.pushCache(width, height, targetBitmap, this)
                    }
                }
            }
            // StateListDrawable uses the first matching entry, so enabled+pressed and
            // enabled+focused show the faded copy, and every other state, disabled ones included,
            // falls through to source.
            val state = StateListDrawable()
            state.addState(
                    intArrayOf(
                            android.R.attr.state_enabled,
                            android.R.attr.state_pressed
                    ),
                    target
            )
            state.addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused), target)
            state.addState(FunnyWidget.State.EMPTY_STATE_SET, source)
            result = state
        } else if (source is ColorDrawable) {
            // mutate() gives this drawable its own state before tinting. For red 0xFFFF0000, the
            // pressed and focused tint is 0xB2FF0000.
            val color = (source.mutate() as ColorDrawable).color
            result = tintDrawable(source, createColorStateList(color))
        } else if (source is GradientDrawable) {
            // With NORMAL mode this branch throws IllegalArgumentException instead of returning;
            // FunnyImageView filters GradientDrawable out before calling.
            if (mode == FunnyWidgetMode.NORMAL) {
                throw IllegalArgumentException("非激进模式(mode=normal)，点击效果不起作用，建议使用原始Android控件")
            }
            // A GradientDrawable has no bitmap of its own, so the view's measured size sets the
            // render size. Before the first measure it is 0 and source comes back unchanged;
            // callers running in onPreDraw already have a size.
            val width = view.measuredWidth
            val height = view.measuredHeight
            if (width <= 0 || height <= 0) {
                return result
            }

            // The finished "pressed" bitmap is looked up first, then the rendered "source" bitmap,
            // so a hit on either skips drawing. Both hit only when the view carries
            // funny_widget_resource_id_tag.
            var cacheBitmap = FunnyWidget.BitmapCache.getCache(width, height, view, "pressed")
            if (cacheBitmap == null) {
                var targetBitmap = FunnyWidget.BitmapCache.getCache(width, height, view, "source")
                if (targetBitmap == null) {
                    targetBitmap = drawableToBitmap(width, height, source)
                    if (targetBitmap != null) {
                        FunnyWidget.BitmapCache.pushCache(width, height, view, "source", targetBitmap)
                    }
                }
                if (targetBitmap == null) return result
                cacheBitmap = getAlphaBitmap(targetBitmap, FunnyWidget.Constant.ALPHA_70)
                if (cacheBitmap != null) {
                    FunnyWidget.BitmapCache.pushCache(width, height, view, "pressed", cacheBitmap)
                }
            }

            val pressDrawable: Drawable = if (cacheBitmap == null) {
                source
            } else {
                // SourceCache reuses one BitmapDrawable per pressed bitmap and size.
                val cache = FunnyWidget.SourceCache.getCache(width, height, cacheBitmap)
                cache ?: BitmapDrawable(context.resources, cacheBitmap).apply {
                    FunnyWidget.SourceCache.pushCache(width, height, cacheBitmap, this)
                }
            }

            // With these entries, focused alone shows the pressed image even on a disabled view,
            // enabled shows source, and the empty set catches the rest, such as a disabled,
            // unfocused view.
            val state = StateListDrawable()
            state.addState(
                    intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
                    pressDrawable
            )
            state.addState(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused), pressDrawable)
            state.addState(intArrayOf(android.R.attr.state_focused), pressDrawable)
            state.addState(intArrayOf(android.R.attr.state_enabled), source)
            state.addState(FunnyWidget.State.EMPTY_STATE_SET, source)
            result = state

        }
        return result
    }

    /**
     * 按指定透明度重新绘制bitmap
     */
    fun getAlphaBitmap(src: Bitmap?, alpha: Int): Bitmap? {
        if (src == null) return null
        val width = src.width
        val height = src.height
        if (width <= 0 && height <= 0) {
            return null
        }
        // Drawing src through a paint with alpha 178 scales each pixel's alpha by 178/255 into a
        // new ARGB_8888 bitmap: an opaque pixel ends at 178 and one at 128 ends near 89. src is
        // not modified.
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        paint.alpha = alpha
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(src, 0f, 0f, paint)
        return bitmap
    }

    /**
     * Transforming from drawable to bitmap format
     */
    private fun drawableToBitmap(width: Int, height: Int, drawable: Drawable): Bitmap? {
        if (width <= 0 && height <= 0) {
            return null
        }
        // An opaque drawable renders into RGB_565, which has no alpha channel and uses 2 bytes per
        // pixel instead of 4; anything else keeps alpha with ARGB_8888.
        val dstBitmap = Bitmap.createBitmap(
                width,
                height,
                if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        )
        val canvas = Canvas(dstBitmap)
        // canvas bound
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return dstBitmap
    }

    /**
     * 用颜色列表给drawable着色
     */
    fun tintDrawable(drawable: Drawable?, colors: ColorStateList?): Drawable {
        // A null drawable throws NullPointerException here; a null colors value is passed to
        // setTintList as it is.
        val wrappedDrawable = DrawableCompat.wrap(drawable!!)
        DrawableCompat.setTintList(wrappedDrawable, colors)
        return wrappedDrawable
    }

    /**
     * 按下和聚焦时使用70%透明度的颜色
     */
    fun createColorStateList(color: Int): ColorStateList {
        // The first matching row wins: pressed+enabled and enabled+focused get the 70% color,
        // enabled alone gets the full color, focused alone (so disabled and focused) gets the 70%
        // color, and everything else gets the full color.
        val pressedColor = ColorUtils.setAlphaComponent(color, FunnyWidget.Constant.ALPHA_70)
        val states: MutableList<IntArray> = ArrayList()
        val colors: MutableList<Int> = ArrayList()
        states.add(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled))
        states.add(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused))
        states.add(intArrayOf(android.R.attr.state_enabled))
        states.add(intArrayOf(android.R.attr.state_focused))
        states.add(FunnyWidget.State.EMPTY_STATE_SET)

        colors.add(pressedColor)
        colors.add(pressedColor)
        colors.add(color)
        colors.add(pressedColor)
        colors.add(color)

        return ColorStateList(states.toTypedArray(), colors.toIntArray())
    }

    /**
     * Same row order as createColorStateList(color), with focus used in both focused rows and
     * normal in the enabled and fallback rows.
     */
    private fun createColorStateList(press: Int, focus: Int, normal: Int): ColorStateList {
        val states = arrayOf(
                intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_enabled, android.R.attr.state_focused),
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_focused),
                FunnyWidget.State.EMPTY_STATE_SET
        )
        val colors = intArrayOf(
                press,
                focus,
                normal,
                focus,
                normal
        )
        return ColorStateList(states, colors)
    }

    /**
     * The enabled and fallback rows of the ripple color get 0, a fully transparent color, so a
     * view that is neither pressed nor focused shows no ripple.
     */
    fun rippleDrawable(): RippleDrawable {
        // 透明白色内容
        val content = ColorDrawable(0x00FFFFFF)
        // 白色遮罩限定波纹范围
        val mask = ColorDrawable(Color.WHITE)
        // 按下和聚焦时为50%透明黑色波纹
        return RippleDrawable(createColorStateList(Int.MIN_VALUE, Int.MIN_VALUE, 0), content, mask)
    }
}

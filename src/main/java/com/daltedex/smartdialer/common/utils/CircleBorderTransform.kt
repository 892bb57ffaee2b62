/*
 * Extends Glide's circle crop by stroking a colored ring over the already cropped bitmap, so the
 * image comes out circular with a border.
 */
package com.daltedex.smartdialer.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import kotlin.math.min

class CircleBorderTransform(private val borderWidth: Float, color: Int) : CircleCrop() {

    private var borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // 先执行父类的处理，获得处理后的 bitmap
        val bitmap = super.transform(pool, toTransform, outWidth, outHeight)
        // 创建画布，以处理后的 bitmap 作为初始图
        val canvas = Canvas(bitmap)
        // The radius is inset by half the stroke width because a stroke straddles its path; for a
        // 100x80 output with a 4f border, the radius is 38, keeping the ring inside the crop.
        canvas.drawCircle(outWidth / 2f,
                outHeight / 2f,
                min(outWidth / 2f,  outHeight / 2f) - borderWidth / 2,
                borderPaint)
        // 解除画布与 bitmap 的关联
        canvas.setBitmap(null)
        return bitmap
    }
}

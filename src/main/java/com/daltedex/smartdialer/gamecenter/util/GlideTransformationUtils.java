/*
 * Builds a rounded-corner copy of a bitmap for Glide. The source is painted through a shader into
 * a rounded path with four separate corner radii, and a stroke along that path draws an optional
 * border. The output bitmap comes from Glide's pool at the source's size.
 */
package com.daltedex.smartdialer.gamecenter.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class GlideTransformationUtils {

    /**
     * The bitmap with each corner rounded by its own radius, and a border of the given width and
     * colour along the rounded edge.
     */
    public static Bitmap roundedCorners(BitmapPool pool, Bitmap toTransform, float topLeft, float topRight,
                                        float bottomRight, float bottomLeft, float borderWidth, int borderColor) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // ARGB_8888 with alpha switched on keeps the cut-away corners transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Path path = new Path();
        // Radii go in x,y pairs clockwise from top-left, so each corner is a circular arc; topLeft
        // 12 puts 12,12 first in the array.
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft},
                Path.Direction.CW);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader matches the bitmap's size, so source pixels map one to one onto the path.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        // A zero or negative width draws no border.
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            canvas.drawPath(path, border);
        }
        return result;
    }
}

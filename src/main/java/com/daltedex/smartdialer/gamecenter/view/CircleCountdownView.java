/*
 * Draws a countdown ring. setProgress stores a clamped, signed percentage and redraws, and onDraw
 * turns that value into an arc that starts at the top. The sign carries the direction, so
 * getProgress returns its absolute value.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown ring: the arc drawn is the progress, 0 to 100.
 */
public class CircleCountdownView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp, turned into pixels by the screen density.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
    }

    /** progress from 0 to 100; direction 1 runs clockwise from the top. */
    public void setProgress(float progress, int direction) {
        // The value is clamped to 0–100 and then signed: 150 with direction -1 becomes -100.
        this.progress = Math.max(0, Math.min(100, progress)) * (direction >= 0 ? 1 : -1);
        invalidate();
    }

    public float getProgress() {
        return Math.abs(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole ring inside the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The sweep is 360·progress/100, starting at -90° (the top). So 25 sweeps 90° clockwise
        // and -25 sweeps 90° counterclockwise.
        canvas.drawArc(bounds, -90, 360 * progress / 100, false, paint);
    }
}

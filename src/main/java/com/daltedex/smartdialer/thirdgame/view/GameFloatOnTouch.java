package com.daltedex.smartdialer.thirdgame.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the touches on the float into down, move and up; a move counts as a drag once the finger
 * has gone past the touch slop.
 */
public abstract class GameFloatOnTouch implements View.OnTouchListener {
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean isDrag;

    public GameFloatOnTouch(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract void onActionDown(View view, MotionEvent event, boolean isDrag);

    public abstract void onActionMove(View view, MotionEvent event, boolean isDrag);

    public abstract void onActionUp(View view, MotionEvent event, boolean isDrag);

    /** Whether the current (or last) gesture is a drag. */
    public boolean isDrag() {
        return isDrag;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                isDrag = false;
                onActionDown(view, event, false);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDrag && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop) {
                    isDrag = true;
                }
                onActionMove(view, event, isDrag);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onActionUp(view, event, isDrag);
                return true;
            default:
                return false;
        }
    }
}

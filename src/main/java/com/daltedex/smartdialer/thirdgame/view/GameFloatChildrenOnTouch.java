package com.daltedex.smartdialer.thirdgame.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * On the float's buttons: a drag that starts on a button moves the whole float, and a tap still
 * clicks the button.
 */
public class GameFloatChildrenOnTouch implements View.OnTouchListener {
    private final BaseGameFloatView owner;

    public GameFloatChildrenOnTouch(BaseGameFloatView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.touchListener.onTouch(owner, event);
        // Once dragged, the button gets no more of the gesture, so it does not click.
        return owner.touchListener.isDrag() && event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }
}

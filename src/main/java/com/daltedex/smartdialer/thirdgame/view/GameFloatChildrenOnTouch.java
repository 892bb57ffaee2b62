package com.daltedex.smartdialer.thirdgame.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * On the float's buttons: a drag that starts on a button moves and docks the whole float, and a
 * tap only clicks the button.
 */
public class GameFloatChildrenOnTouch implements View.OnTouchListener {
    private final BaseGameFloatView owner;

    public GameFloatChildrenOnTouch(BaseGameFloatView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A tap's lift is the button's click, so it does not dock the float as a drag's lift does.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || owner.touchListener.isDrag()) {
            owner.touchListener.onTouch(owner, event);
        }
        // Once dragged, the button gets no more of the gesture, so it does not click.
        return owner.touchListener.isDrag() && event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }
}

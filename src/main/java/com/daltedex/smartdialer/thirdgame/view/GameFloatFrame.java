package com.daltedex.smartdialer.thirdgame.view;

import android.util.SparseArray;
import android.view.View;

/**
 * One inflated part of the float (logo, left or right menu) with its views looked up once.
 */
public class GameFloatFrame {
    public final View frame;
    private final SparseArray<View> views = new SparseArray<>();

    public GameFloatFrame(View frame) {
        this.frame = frame;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = frame.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (T) view;
    }

    public void destroy() {
        views.clear();
    }
}

package com.daltedex.smartdialer.thirdgame.gaming;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.FrameLayout;

import com.game.matrix_luckygame.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

/**
 * Watches the player's touches on the running game: every touch is reported, the first one
 * starts the play, and after LEFT_MILLIS without one the player counts as having left the game
 * until the next touch.
 */
public class GamingManager {
    static final long LEFT_MILLIS = 60_000;
    private static final GamingManager INSTANCE = new GamingManager();

    public interface OnGamingListener {
        void onGaming(GamingStatus status);

        void onTouchScreen(GamingStatus status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable left = () -> setStatus(GamingStatus.LEFT_GAME);
    private OnGamingListener listener;
    private GamingStatus status;
    private WeakReference<Activity> checked;
    private WeakReference<FrameLayout> checkedLayout;
    private Window.Callback original;

    public static GamingManager getInstance() {
        return INSTANCE;
    }

    /** Whether this layout is already watched and holds the float. */
    public boolean isAdded(Activity activity, FrameLayout layout) {
        return layout != null && checkedLayout != null && checkedLayout.get() == layout
                && layout.findViewById(R.id.game_float_container) != null;
    }

    /** Starts watching the activity's touches; the player is playing from the first one. */
    public void startCheck(Activity activity, FrameLayout layout) {
        finishCheck();
        Window window = activity.getWindow();
        original = window.getCallback();
        Window.Callback watched = original;
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
                    if ("dispatchTouchEvent".equals(method.getName()) && args[0] instanceof MotionEvent) {
                        onTouch();
                    }
                    return method.invoke(watched, args);
                }));
        checked = new WeakReference<>(activity);
        checkedLayout = new WeakReference<>(layout);
    }

    /** Stops watching and gives the activity its own window callback back. */
    public void finishCheck() {
        handler.removeCallbacks(left);
        Activity activity = checked == null ? null : checked.get();
        if (activity != null && original != null) {
            activity.getWindow().setCallback(original);
        }
        checked = null;
        checkedLayout = null;
        original = null;
        status = null;
    }

    /** The listener hears each change of the status from now on. */
    public void setOnGamingListener(OnGamingListener listener) {
        this.listener = listener;
    }

    private void onTouch() {
        if (listener != null) {
            listener.onTouchScreen(status);
        }
        setStatus(GamingStatus.PLAYING);
    }

    private void setStatus(GamingStatus newStatus) {
        handler.removeCallbacks(left);
        if (newStatus == GamingStatus.PLAYING) {
            handler.postDelayed(left, LEFT_MILLIS);
        }
        boolean changed = status != newStatus;
        status = newStatus;
        if (changed && listener != null) {
            listener.onGaming(status);
        }
    }
}

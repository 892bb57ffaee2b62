/*
 * Tracks native ad views per tu string and removes them from the top activity's window on request.
 * Views and the current activity are held only through weak references, so this helper never keeps
 * them alive. getTopActivity refreshes the cached activity from ActivityStack whenever the cached
 * one is gone or closing. mTuAdViewMap and mTuMapTag share the tu key, and mapRemoveByTag clears
 * both together.
 */
package com.daltedex.smartdialer.assist;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PluginCommercialHelper {
    public interface Callback {
        void onAdShown();
        void onAdFailed();
    }

    private static final String TAG = "PluginCommercialHelper";
    private static final int ERROR_TU = Integer.MIN_VALUE;
    private final Map<String, WeakReference<View>> mTuAdViewMap = new HashMap<>();
    private final Map<String, Integer> mTuMapTag = new HashMap<>();
    private WeakReference<Activity> mCurrentActivityRef;

    /**
     * When no usable top activity exists it returns before clearing the map entries, so the tu
     * stays registered. Once that check passes, the entries are dropped even if the weakly held
     * view was already collected.
     */
    private void hideNativeAdSync(final String tu) {
        if (!mTuAdViewMap.containsKey(tu)) {
            TLog.e(TAG, "hideNativeAd error: for not index the tu");
            return;
        }
        final Activity activity = getTopActivity();
        if (getTopActivity() == null) {
            return;
        }
        View adView = mTuAdViewMap.get(tu).get();
        if (null != adView) {
            // The ad view is detached from the window's root view rather than from the content
            // view itself.
            final FrameLayout rootView = (FrameLayout) activity.findViewById(android.R.id.content).getRootView();
            rootView.removeView(adView);
        }
        mapRemoveByTag(tu);
    }

    //released for that tag
    public void mapRemoveByTag(String tu) {
        mTuAdViewMap.remove(tu);
        mTuMapTag.remove(tu);
    }

    /**
     * The cached activity is kept while it is still referenced, not destroyed and not finishing.
     * Otherwise the current activity from ActivityStack is taken; if that one is also null,
     * finishing or destroyed, null is returned and the old reference stays in place.
     */
    private Activity getTopActivity() {
        boolean needUpdateActivityRef = false;
        if (null == mCurrentActivityRef) {
            needUpdateActivityRef = true;
        } else if (null == mCurrentActivityRef.get()) {
            needUpdateActivityRef = true;
        } else if (mCurrentActivityRef.get().isDestroyed()) {
            needUpdateActivityRef = true;
        } else if (mCurrentActivityRef.get().isFinishing()) {
            needUpdateActivityRef = true;
        }
        if (needUpdateActivityRef) {
            final Activity activity = ActivityStack.getInst().currActivity();
            Log.i(TAG, "activity name: " + (activity == null ? "null" : activity.getClass().getSimpleName()));
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                TLog.e(TAG, "showNativeAdError : topActivity is not available currently.");
                Log.e(TAG, "showNativeAdError : topActivity is not available currently.");
                return null;
            }
            mCurrentActivityRef = new WeakReference<>(activity);
        }
        return mCurrentActivityRef.get();
    }

    /**
     * Any class name containing "kaola" becomes "koala", and "com.game.matrix_puzzle.MainActivity"
     * becomes "puzzle". Other names are returned unchanged, and a null activity gives null.
     */
    private String parseGameName(Activity activity) {
        if (activity == null) {
            return null;
        }
        String className = activity.getClass().getName();
        if (className.contains("kaola")) {
            className = "koala";
        } else if (className.startsWith("com.game.matrix_") && className.endsWith(".MainActivity")) {
            className = className.replace("com.game.matrix_", "").replace(".MainActivity", "");
        }

        return className;
    }
}

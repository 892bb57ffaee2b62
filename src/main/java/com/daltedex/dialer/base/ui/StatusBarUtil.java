package com.daltedex.dialer.base.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

public class StatusBarUtil {

    /**
     * Draws the content under a transparent status bar; the given view, when there is one, is
     * padded down by the bar's height.
     */
    public static void setTransparentWithStatusBar(Activity activity, View paddingView) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (paddingView != null) {
            paddingView.setPadding(paddingView.getPaddingLeft(), paddingView.getPaddingTop() + getStatusBarHeight(activity),
                    paddingView.getPaddingRight(), paddingView.getPaddingBottom());
        }
    }

    /**
     * Makes the fragment's spacer view exactly as tall as the status bar.
     */
    public static void setStatusBarView(Fragment fragment, View statusBarView) {
        if (statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = getStatusBarHeight(fragment.requireActivity());
        statusBarView.setLayoutParams(lp);
    }

    /**
     * Full screen, with the status bar hidden.
     */
    public static void setFullScreenAndTransparentBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}

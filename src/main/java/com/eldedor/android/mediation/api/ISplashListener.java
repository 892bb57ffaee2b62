package com.eldedor.android.mediation.api;

/**
 * Hears a splash ad: shown, over (ended or skipped), or failed to show.
 */
public interface ISplashListener {
    void onShow();

    void onDismiss();

    void onError();
}

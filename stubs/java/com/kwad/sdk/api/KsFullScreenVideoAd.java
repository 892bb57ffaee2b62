// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A placeholder full-screen video: showing it plays and closes at once. */
public class KsFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onVideoPlayStart();

        void onPageDismiss();
    }

    KsFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onVideoPlayStart();
            l.onPageDismiss();
        });
    }
}

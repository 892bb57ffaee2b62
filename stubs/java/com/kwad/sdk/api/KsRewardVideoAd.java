// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** A placeholder reward video: showing it plays, rewards and closes at once, in that order. */
public class KsRewardVideoAd {
    /** The ad's markup: which app it advertises. */
    private final String adm;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onRewardVerify();

        void onPageDismiss();
    }

    KsRewardVideoAd(long posId) {
        adm = "{\"app\":\"com.ks.placeholder.app" + posId + "\"}";
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onVideoPlayStart();
            l.onRewardVerify();
            l.onPageDismiss();
        });
    }
}

// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads answer on the UI thread: before init, or for a position id below 1, with an error;
 * otherwise with as many placeholder ads as the scene asks for.
 */
public class KsLoadManager {
    static final KsLoadManager INSTANCE = new KsLoadManager();
    static final int ERROR_NOT_INIT = 40001;
    static final int ERROR_NO_AD = 40003;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onRequestResult(int code);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private interface Answer {
        void error(int code, String msg);

        void ads(int count);
    }

    private void answer(KsScene scene, Answer answer) {
        handler.post(() -> {
            if (KsAdSDK.context == null) {
                answer.error(ERROR_NOT_INIT, "sdk not initialised");
            } else if (scene.posId < 1) {
                answer.error(ERROR_NO_AD, "no ad for position " + scene.posId);
            } else {
                answer.ads(Math.max(1, scene.adNum));
            }
        });
    }

    private static <T> List<T> ads(int count, java.util.function.Supplier<T> ad) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(ad.get());
        }
        return list;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void error(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void ads(int count) {
                listener.onRequestResult(count);
                listener.onRewardVideoAdLoad(KsLoadManager.ads(count, () -> new KsRewardVideoAd(scene.posId)));
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void error(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void ads(int count) {
                listener.onFullScreenVideoAdLoad(KsLoadManager.ads(count, KsFullScreenVideoAd::new));
            }
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void error(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void ads(int count) {
                listener.onNativeAdLoad(KsLoadManager.ads(count, () -> new KsNativeAd(scene.posId)));
            }
        });
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void error(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void ads(int count) {
                listener.onFeedAdLoad(KsLoadManager.ads(count, KsFeedAd::new));
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, new Answer() {
            @Override
            public void error(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void ads(int count) {
                listener.onSplashScreenAdLoad(new KsSplashScreenAd());
            }
        });
    }
}

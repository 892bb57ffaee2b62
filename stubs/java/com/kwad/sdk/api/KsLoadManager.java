// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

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

    /** Answers on the UI thread: the error, or the number of placeholder ads to hand over. */
    private void answer(KsScene scene, BiConsumer<Integer, String> error, IntConsumer ads) {
        handler.post(() -> {
            if (KsAdSDK.context == null) {
                error.accept(ERROR_NOT_INIT, "sdk not initialised");
            } else if (scene.posId < 1) {
                error.accept(ERROR_NO_AD, "no ad for position " + scene.posId);
            } else {
                ads.accept(Math.max(1, scene.adNum));
            }
        });
    }

    private static <T> List<T> ads(int count, Supplier<T> ad) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(ad.get());
        }
        return list;
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        answer(scene, listener::onError, count -> {
            listener.onRequestResult(count);
            listener.onRewardVideoAdLoad(ads(count, () -> new KsRewardVideoAd(scene.posId)));
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        answer(scene, listener::onError, count -> listener.onFullScreenVideoAdLoad(ads(count, KsFullScreenVideoAd::new)));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        answer(scene, listener::onError, count -> listener.onNativeAdLoad(ads(count, () -> new KsNativeAd(scene.posId))));
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        answer(scene, listener::onError, count -> listener.onFeedAdLoad(ads(count, KsFeedAd::new)));
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        answer(scene, listener::onError, count -> listener.onSplashScreenAdLoad(new KsSplashScreenAd()));
    }
}

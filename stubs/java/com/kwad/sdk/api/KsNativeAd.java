// Stand-in for the KS ad SDK (com.kwad.sdk.api), written for this app: no ad server; every load
// answers with a plain placeholder ad, and showing it fires its callbacks.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * A placeholder native ad: one landscape image (no address), a title, a description and an action;
 * the views registered for it report its show and clicks.
 */
public class KsNativeAd {
    private final long posId;

    public interface AdInteractionListener {
        void onAdShow(KsNativeAd ad);

        void onAdClicked(View view, KsNativeAd ad);
    }

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    /** Only an app ad downloads; a placeholder advertises none. */
    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(690, 388, null));
    }

    /** 2: a single image. */
    public int getMaterialType() {
        return 2;
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public String getAppName() {
        return "广告 " + posId;
    }

    public String getAdDescription() {
        return "这是一条占位广告";
    }

    public String getActionDescription() {
        return "查看详情";
    }

    public String getAppIconUrl() {
        return null;
    }

    /** 2: opens a page rather than downloading an app. */
    public int getInteractionType() {
        return 2;
    }

    public Bitmap getSdkLogo() {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.GRAY);
        return logo;
    }

    public View getVideoView(Context context, boolean autoPlay) {
        return null;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        if (container.isAttachedToWindow()) {
            listener.onAdShow(this);
        } else {
            Placeholder.onShown(container, () -> listener.onAdShow(this));
        }
    }
}

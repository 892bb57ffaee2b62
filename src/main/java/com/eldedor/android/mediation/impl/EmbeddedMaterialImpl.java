package com.eldedor.android.mediation.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.ISSPMedia;

/**
 * A native ad: its parts (title, description, action, icon, banner or media) go into the app's
 * own layout, which the platform then tracks for shows and clicks.
 */
public abstract class EmbeddedMaterialImpl extends MaterialImpl {

    /** 2 portrait, 1 landscape, 0 unknown. */
    public abstract int getImageOrientation();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getActionTitle();

    public abstract String getIconUrl();

    public abstract String getBannerUrl();

    public abstract boolean registerView(Context context, View adContainer);

    public abstract void unRegisterView();

    public abstract View wrapMaterialView(View materialView, View naturalClickView, View addLayer, View closeButton,
                                          View clickButton, View tap);

    /** 1 for a video, 0 for images. */
    public abstract int getMediaType();

    /** Whether the ad advertises an app to download. */
    public abstract boolean isAppType();

    public abstract void setUpExtraLogo(ImageView extraLogo);

    /**
     * The ad's media: by default its banner image.
     */
    public ISSPMedia getMedia(Context context, boolean showVideo) {
        ImageView banner = new ImageView(context);
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ISSPMedia() {
            @Override
            public View getMediaView() {
                return banner;
            }

            @Override
            public boolean supportCut() {
                return true;
            }

            @Override
            public void loadMedia() {
                loadImage(banner, getBannerUrl());
            }

            @Override
            public void recycle() {
                Glide.with(banner).clear(banner);
            }
        };
    }

    /**
     * Fills the app's layout with the ad and has the platform track it; returns the view to add
     * to the screen.
     */
    public View show(ICustomMaterialView view) {
        View root = view.getRootView();
        Context context = root.getContext();
        setText(view.getTitleView(), getTitle());
        setText(view.getDescriptionView(), getDescription());
        setText(view.getCTAView(), getActionTitle());
        if (view.getIconView() instanceof ImageView) {
            loadImage((ImageView) view.getIconView(), getIconUrl());
        }
        if (view.getBannerView() instanceof ViewGroup) {
            ISSPMedia media = getMedia(context, true);
            if (media != null) {
                ((ViewGroup) view.getBannerView()).addView(media.getMediaView());
                media.loadMedia();
            }
        } else if (view.getBannerView() instanceof ImageView) {
            loadImage((ImageView) view.getBannerView(), getBannerUrl());
        }
        setUpExtraLogo(view.getOptOutView());
        registerView(context, root);
        return wrapMaterialView(root, view.getCTAView(), null, null, view.getCTAView(), null);
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private static void loadImage(ImageView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            Glide.with(view).load(url).into(view);
        }
    }
}

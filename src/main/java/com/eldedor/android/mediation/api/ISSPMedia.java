package com.eldedor.android.mediation.api;

import android.view.View;

/**
 * The media part of a native ad: a video or images.
 */
public interface ISSPMedia {
    View getMediaView();

    /** Whether the media may be cropped to fit. */
    boolean supportCut();

    void loadMedia();

    void recycle();
}

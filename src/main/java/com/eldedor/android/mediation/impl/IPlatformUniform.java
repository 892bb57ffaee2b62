package com.eldedor.android.mediation.impl;

import android.app.Activity;

/**
 * What the mediation layer tells every platform about the app: its foreground activity, or null.
 */
public interface IPlatformUniform {
    Activity getActivityContext();
}

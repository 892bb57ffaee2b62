package com.eldedor.android.mediation.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.eldedor.android.mediation.api.ISplashListener;

/**
 * A splash ad, shown in a container of the activity.
 */
public abstract class SplashMaterialImpl extends MaterialImpl {

    public abstract void showSplash(Activity activity, ViewGroup adContainer, ISplashListener listener);
}

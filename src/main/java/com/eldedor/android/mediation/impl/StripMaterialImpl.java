package com.eldedor.android.mediation.impl;

import android.view.View;
import android.view.ViewGroup;

/**
 * A strip (feed) ad that places its own view in a parent.
 */
public abstract class StripMaterialImpl extends MaterialImpl {

    public abstract boolean addStrip(ViewGroup parentView);

    public abstract void pause();

    public abstract void resume();

    public abstract View getAdView();
}

package com.eldedor.android.mediation.impl;

import android.content.Context;

/**
 * A reward video: shown, it pays its reward through onRewarded.
 */
public abstract class IncentiveMaterialImpl extends MaterialImpl {

    /** Starts showing the ad; true when showing started. */
    public abstract boolean show(Context context);

    /** The package of the advertised app, when the platform tells it. */
    public String getPkgName() {
        return null;
    }

    protected void onRewarded(float amount, String extra) {
        getListener().onRewarded(amount, extra);
    }
}

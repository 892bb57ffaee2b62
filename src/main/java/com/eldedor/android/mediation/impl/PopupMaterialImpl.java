package com.eldedor.android.mediation.impl;

/**
 * A full-screen (interstitial) ad.
 */
public abstract class PopupMaterialImpl extends MaterialImpl {

    /** Shows the ad over the current activity; true when showing started. */
    public abstract boolean showAsPopup();
}

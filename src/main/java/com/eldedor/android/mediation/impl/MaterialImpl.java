package com.eldedor.android.mediation.impl;

/**
 * A loaded ad. Its platform reports what happens to it through the on* methods, which the
 * material hands to the caller's listener.
 */
public abstract class MaterialImpl {

    /**
     * Hears a shown ad; a caller overrides what it needs.
     */
    public interface Listener {
        default void onShown() {
        }

        default void onClicked() {
        }

        default void onRewarded(float amount, String extra) {
        }

        default void onDismissed() {
        }
    }

    private Listener mListener = new Listener() {
    };

    public abstract int getMaterialType();

    public abstract void destroy();

    public void setListener(Listener listener) {
        mListener = listener;
    }

    protected Listener getListener() {
        return mListener;
    }

    public void onShown() {
        mListener.onShown();
    }

    public void onClicked() {
        mListener.onClicked();
    }

    public void onDismiss() {
        mListener.onDismissed();
    }
}

package com.eldedor.android.mediation.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One ad request to a platform: load() starts it, and the platform's loader reports the loaded
 * materials or the failure through onLoadSucceed and onLoadFailed.
 */
public abstract class LoadImpl {

    /**
     * Hears how a request ended.
     */
    public interface Listener {
        void onLoaded(List<MaterialImpl> materials);

        void onFailed(int code, String message);
    }

    protected final int mId;
    protected final String mPlacement;
    protected final IMaterialLoaderType mMaterialLoaderType;
    private Listener mListener;

    public LoadImpl(int id, String placement, IMaterialLoaderType materialLoaderType) {
        mId = id;
        mPlacement = placement;
        mMaterialLoaderType = materialLoaderType;
    }

    public abstract int getSSPId();

    public abstract long getMaxTimeOutTime();

    public abstract void onTimeOut();

    public abstract boolean supportTimeOut();

    protected abstract void requestMediation(Context context, int adNum);

    /**
     * Asks the platform for adNum ads; the listener hears the end once.
     */
    public void load(Context context, int adNum, Listener listener) {
        mListener = listener;
        requestMediation(context, adNum);
    }

    protected void onLoadSucceed(MaterialImpl material) {
        onLoadSucceed(Collections.singletonList(material));
    }

    protected void onLoadSucceed(List<?> materials) {
        List<MaterialImpl> loaded = new ArrayList<>();
        for (Object material : materials) {
            loaded.add((MaterialImpl) material);
        }
        Listener listener = takeListener();
        if (listener == null) {
            return;
        }
        if (loaded.isEmpty()) {
            listener.onFailed(-1, "load empty list");
        } else {
            listener.onLoaded(loaded);
        }
    }

    protected void onLoadFailed(String message) {
        onLoadFailed(-1, message);
    }

    protected void onLoadFailed(int code, String message) {
        Listener listener = takeListener();
        if (listener != null) {
            listener.onFailed(code, message);
        }
    }

    /**
     * The listener of the running request, or null once it has heard the end.
     */
    private Listener takeListener() {
        Listener listener = mListener;
        mListener = null;
        return listener;
    }
}

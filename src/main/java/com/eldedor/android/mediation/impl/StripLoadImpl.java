package com.eldedor.android.mediation.impl;

import com.eldedor.android.mediation.api.StripSize;

/**
 * A request for strip (feed) ads, in the size asked for.
 */
public abstract class StripLoadImpl extends LoadImpl {
    protected final StripSize mSize;

    public StripLoadImpl(int id, String placement, StripSize size, IMaterialLoaderType materialLoaderType) {
        super(id, placement, materialLoaderType);
        mSize = size;
    }
}

package com.daltedex.dialer.base.baseutil;

import android.content.Context;

/**
 * Gives the base code what only the app knows: its context, whether logs are on and its build
 * type. The Application sets the adapter first thing.
 */
public class BaseUtil {
    private static IAdapter sAdapter;

    public interface IAdapter {
        Context getAppContext();

        boolean isDebugMode();

        String buildType();
    }

    public static void setAdapter(IAdapter adapter) {
        sAdapter = adapter;
    }

    public static IAdapter getAdapter() {
        if (sAdapter == null) {
            throw new IllegalStateException("BaseUtil adapter not set");
        }
        return sAdapter;
    }

    public static Context getAppContext() {
        return getAdapter().getAppContext();
    }
}

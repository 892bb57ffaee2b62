package com.daltedex.dialer.base;

import android.os.Bundle;

public class CrashFixUtil {

    /**
     * A saved state written by another class loader (a plugin, an older build) can fail to
     * unparcel and crash the restore: give the bundle the activity's class loader and drop a state
     * that still cannot be read.
     */
    public static void fixBadParcelableException(Bundle savedInstanceState, ClassLoader classLoader) {
        if (savedInstanceState == null) {
            return;
        }
        savedInstanceState.setClassLoader(classLoader);
        try {
            savedInstanceState.isEmpty();
        } catch (RuntimeException e) {
            savedInstanceState.clear();
        }
    }
}

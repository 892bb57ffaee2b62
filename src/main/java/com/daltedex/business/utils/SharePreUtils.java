/*
 * Keeps booleans in the private "business_pref" file, opened through the application context so no
 * activity is held.
 */
package com.daltedex.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The business layer's own store.
 */
public class SharePreUtils {
    private final SharedPreferences prefs;

    private SharePreUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("business_pref", Context.MODE_PRIVATE);
    }

    /**
     * Makes a new wrapper on each call; Android hands each one the same cached preferences object.
     */
    public static SharePreUtils getInstance(Context context) {
        return new SharePreUtils(context);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }
}

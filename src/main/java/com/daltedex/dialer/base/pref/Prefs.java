/*
 * Wraps one named private SharedPreferences file. It fetches the file through BaseUtil's context
 * on every call rather than holding it.
 */
package com.daltedex.dialer.base.pref;

import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * One SharedPreferences file behind the static pref classes of this package.
 */
class Prefs {
    private final String name;

    Prefs(String name) {
        this.name = name;
    }

    /**
     * Throws IllegalStateException while BaseUtil has no adapter. Android returns the same cached
     * instance for a given name, so fetching it each time costs little.
     */
    SharedPreferences sp() {
        return BaseUtil.getAppContext().getSharedPreferences(name, android.content.Context.MODE_PRIVATE);
    }

    boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    float getFloat(String key, float def) {
        return sp().getFloat(key, def);
    }

    String getString(String key, String def) {
        return sp().getString(key, def);
    }

    SharedPreferences.Editor edit() {
        return sp().edit();
    }
}

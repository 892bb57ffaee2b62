package com.daltedex.dialer.base.pref;

/**
 * The few values the whole app and its plugins need, such as the account cookie.
 */
public class PrefEssentialUtil {
    private static final Prefs PREFS = new Prefs("pref_essential");

    public static String getKeyString(String key, String def) {
        return PREFS.getString(key, def);
    }

    public static void setKey(String key, String value) {
        PREFS.edit().putString(key, value).apply();
    }
}

/*
 * Static typed reads and writes over one Prefs store named "user_pref", created when the class
 * loads and shared by every caller. Each getter passes the caller's default to the store. Each
 * setKey overload is chosen by the Java type of the value, so a key should be read back with the
 * getter of the type it was written with.
 */
package com.daltedex.dialer.base.pref;

/**
 * Settings of the signed-in user; destroy() forgets them all when the user leaves.
 */
public class UserPref {
    private static final Prefs PREFS = new Prefs("user_pref");

    public static boolean getKeyBoolean(String key, boolean def) {
        return PREFS.getBoolean(key, def);
    }

    public static int getKeyInt(String key, int def) {
        return PREFS.getInt(key, def);
    }

    public static long getKeyLong(String key, long def) {
        return PREFS.getLong(key, def);
    }

    public static float getKeyFloat(String key, float def) {
        return PREFS.getFloat(key, def);
    }

    public static String getKeyString(String key, String def) {
        return PREFS.getString(key, def);
    }

    public static void setKey(String key, boolean value) {
        PREFS.edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        PREFS.edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        PREFS.edit().putLong(key, value).apply();
    }

    public static void setKey(String key, float value) {
        PREFS.edit().putFloat(key, value).apply();
    }

    public static void setKey(String key, String value) {
        PREFS.edit().putString(key, value).apply();
    }

    public static void deleteKey(String key) {
        PREFS.edit().remove(key).apply();
    }

    /**
     * Empties the whole "user_pref" store, including keys that other code wrote there.
     */
    public static void destroy() {
        PREFS.edit().clear().apply();
    }
}

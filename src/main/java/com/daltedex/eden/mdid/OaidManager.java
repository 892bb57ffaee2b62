package com.daltedex.eden.mdid;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The device's advertising id (OAID), as last read.
 */
public class OaidManager {
    static final String KEY_LAST_OAID = "last_oaid";

    public static String getLastOAID() {
        return PrefUtil.getKeyString(KEY_LAST_OAID, "");
    }
}

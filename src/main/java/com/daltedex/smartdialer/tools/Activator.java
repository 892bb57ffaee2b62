package com.daltedex.smartdialer.tools;

import com.daltedex.business.utils.Utils;
import com.daltedex.smartdialer.TPApplication;

/**
 * This device's identity for the app's services.
 */
public class Activator {

    /** The device's id, for when it has no advertising id. */
    public static String getUniqueIdentifier() {
        return Utils.getDeviceId(TPApplication.getAppContext());
    }
}

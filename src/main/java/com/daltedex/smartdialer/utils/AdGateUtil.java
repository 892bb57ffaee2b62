package com.daltedex.smartdialer.utils;

import com.daltedex.business.bbase;

/**
 * The ad switch: ads are open once an ad platform is ready.
 */
public class AdGateUtil {

    public static boolean isAdOpen() {
        return bbase.carrack().getMediationManager().isInitialized();
    }
}

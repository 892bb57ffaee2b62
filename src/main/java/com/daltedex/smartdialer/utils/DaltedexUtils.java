package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;

/**
 * Build switches. The build type comes from the app (the manifest's BUILD_TYPE meta-data): a
 * "qa" or "dev" build turns on the QA/dev tools; the other switches are the settings the debug
 * screen writes.
 */
public class DaltedexUtils {

    public static boolean isQaOrDev() {
        String type = BaseUtil.getAdapter().buildType();
        return "qa".equalsIgnoreCase(type) || "dev".equalsIgnoreCase(type);
    }

    public static boolean isDev() {
        return "dev".equalsIgnoreCase(BaseUtil.getAdapter().buildType());
    }

    public static boolean isDebug() {
        return BaseUtil.getAdapter().isDebugMode();
    }

    public static boolean isQaDebug() {
        return isQaOrDev() && UserPref.getKeyBoolean("game_center_ass", false);
    }

    public static boolean encryptSdkOpen() {
        return PrefUtil.getKeyBoolean("encrypt_sdk_open", true);
    }

    public static boolean logBBase() {
        return PrefUtil.getKeyBoolean("bbase_log_open", true);
    }

    public static boolean logMediation() {
        return PrefUtil.getKeyBoolean("mediation_log_open", true);
    }

    public static boolean logUsage() {
        return PrefUtil.getKeyBoolean("usage_log_open", true);
    }

    public static boolean logLamech() {
        return PrefUtil.getKeyBoolean("lamech_log_open", true);
    }
}

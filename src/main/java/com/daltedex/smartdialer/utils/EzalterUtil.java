package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;

import java.util.Collections;

/**
 * The app's reads of experiment values.
 */
public class EzalterUtil {

    /**
     * The value this user got for an experiment key, or def before any arrived.
     */
    public static String getValue(String key, String def) {
        return PrefUtil.getKeyString(EzalterClient.KEY_PREFIX + key, def);
    }

    /** How many times a day the float says rewards are building up. */
    public static int floatRewardGettingTipsNum() {
        try {
            return Integer.parseInt(getValue("float_reward_getting_tips_num", "3"));
        } catch (NumberFormatException e) {
            return 3;
        }
    }

    /** Enters the diversion, so its values arrive. */
    public static void triggerDiv(String diversion) {
        EzalterClient.getInstance().triggerDiversion(Collections.singletonList(diversion));
    }
}

package com.daltedex.smartdialer.home.mine;

import com.daltedex.dialer.base.pref.UserPref;

/**
 * The signed-in user's standing, read from the profile keys UserProfile records.
 */
public class UserInfoHolder {
    private static final String KEY_UNLOCK_BEAN = "key_user_is_unlock_bean";

    public static boolean isUnlockBean() {
        return UserPref.getKeyBoolean(KEY_UNLOCK_BEAN, false);
    }

    /** The coin balance of the last profile fetched. */
    public static int coins() {
        return UserPref.getKeyInt("key_user_profile_coins", 0);
    }

    public static void refreshUnlockBean(boolean unlockBean) {
        UserPref.setKey(KEY_UNLOCK_BEAN, unlockBean);
    }
}

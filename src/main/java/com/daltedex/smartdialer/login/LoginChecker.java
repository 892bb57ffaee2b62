package com.daltedex.smartdialer.login;

import android.content.Context;

import com.daltedex.dialer.base.account.AccountUtil;

/**
 * Gates the actions that need a signed-in user.
 */
public class LoginChecker {

    public static boolean isLogined() {
        return AccountUtil.isLogged();
    }

    /**
     * True when a user is signed in; otherwise starts the sign-in and returns false, so the caller
     * stops there.
     */
    public static boolean isNext(Context context) {
        if (isLogined()) {
            return true;
        }
        AccountUtil.login(context, "login_checker");
        return false;
    }
}

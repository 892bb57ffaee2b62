package com.daltedex.smartdialer.websearch;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

/**
 * What web pages get of the account: the token in the account's cookie.
 */
public class WebSearchLocalAssistant {

    public static String getAuthToken() {
        return AccountUtil.parseAuthTokenFromCookie(PrefEssentialUtil.getKeyString(AccountUtil.KEY_COOKIE, ""));
    }
}

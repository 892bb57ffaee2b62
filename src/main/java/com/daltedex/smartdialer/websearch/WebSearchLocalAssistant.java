package com.daltedex.smartdialer.websearch;

import com.daltedex.dialer.base.account.AccountUtil;

/**
 * What web pages get of the account: the token in the account's cookie.
 */
public class WebSearchLocalAssistant {

    public static String getAuthToken() {
        return AccountUtil.getAuthToken();
    }
}

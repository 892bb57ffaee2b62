package com.daltedex.dialer.wechat;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;

/**
 * Where WeChat's answers to the app's requests go.
 */
public class WXShareCallbackManager {
    private static final WXShareCallbackManager INST = new WXShareCallbackManager();

    public static WXShareCallbackManager getInst() {
        return INST;
    }

    /**
     * WeChat authorised the user: sign them in with the code. A cancelled authorisation has no
     * code and signs in no one.
     */
    public void onAuthSucceed(String code) {
        if (!TextUtils.isEmpty(code)) {
            AccountUtil.loginWithWeixin(code);
        }
    }
}

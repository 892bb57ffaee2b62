package com.daltedex.dialer.wechat;

import android.text.TextUtils;

/**
 * The WeChat user of a WeChat sign-in.
 */
public class WeiXinInfo {
    public String openid;
    public String nickname;

    public static boolean isValid(WeiXinInfo info) {
        return info != null && !TextUtils.isEmpty(info.openid);
    }
}

package com.daltedex.dialer.base.account;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer to a sign-in.
 */
public class LoginResponse {
    @SerializedName("token")
    String token;
    @SerializedName("ticket")
    String ticket;
    @SerializedName("phone")
    String phone;
    @SerializedName("weixin_ext")
    String weixinExt;

    /** The WeChat user as JSON ({"openid", "nickname"}), for a WeChat sign-in. */
    public String getWeixinExt() {
        return weixinExt;
    }
}

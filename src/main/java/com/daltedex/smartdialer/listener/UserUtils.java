package com.daltedex.smartdialer.listener;

import com.daltedex.dialer.base.pref.PrefUtil;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UserUtils {

    /**
     * Keeps the MD5 digest of the signed-in account (a phone number or a WeChat openid), not the
     * account itself.
     */
    public static void saveAccountMD(String account) {
        if (account == null) {
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(account.getBytes(StandardCharsets.UTF_8));
            PrefUtil.setKey("account_md", String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

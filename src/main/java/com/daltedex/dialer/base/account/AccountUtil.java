package com.daltedex.dialer.base.account;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.UUID;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The account: its token lives in the account cookie, which the app and its plugins share. A new
 * device gets a guest token from the backend.
 */
public class AccountUtil {
    public static final String KEY_COOKIE = "seattle_tp_cookie";
    private static final String TOKEN_NAME = "auth_token=";
    static final String KEY_TICKET = "account_ticket";
    private static final String KEY_DEVICE_ID = "account_device_id";

    static class Token {
        String token;
    }

    interface Service {
        @POST("/auth/guest")
        Observable<BaseResponse<Token>> guest(@Query("device_id") String deviceId);
    }

    /**
     * Asks the backend for this device's guest token when there is no token yet.
     */
    public static void init() {
        if (!TextUtils.isEmpty(getAuthToken())) {
            return;
        }
        NetHandler.createService(Service.class)
                .guest(deviceId())
                .subscribeOn(BackgroundExecutor.postui())
                .subscribe(response -> {
                    if (response != null && response.resultCode == 2000 && response.result != null
                            && !TextUtils.isEmpty(response.result.token)) {
                        setToken(response.result.token);
                    }
                }, TLog::printStackTrace);
    }

    public static String getAuthToken() {
        return parseAuthTokenFromCookie(PrefEssentialUtil.getKeyString(KEY_COOKIE, ""));
    }

    public static void setToken(String token) {
        PrefEssentialUtil.setKey(KEY_COOKIE, TOKEN_NAME + token);
    }

    /**
     * Whether a user has signed in, rather than using the guest token of this device.
     */
    public static boolean isLogged() {
        return !TextUtils.isEmpty(PrefEssentialUtil.getKeyString(KEY_TICKET, ""));
    }

    /**
     * The auth_token value of a cookie such as "auth_token=abc; path=/", or "" when it has none.
     */
    public static String parseAuthTokenFromCookie(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }
        for (String part : cookie.split(";")) {
            String item = part.trim();
            if (item.startsWith(TOKEN_NAME)) {
                return item.substring(TOKEN_NAME.length());
            }
        }
        return "";
    }

    /**
     * This install's id, made once.
     */
    private static String deviceId() {
        String id = PrefUtil.getKeyString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefUtil.setKey(KEY_DEVICE_ID, id);
        }
        return id;
    }
}

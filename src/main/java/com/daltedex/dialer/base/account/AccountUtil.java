package com.daltedex.dialer.base.account;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The account: its token lives in the account cookie, which the app and its plugins share. A new
 * device gets a guest token from the backend; signing in is a plain stand-in that signs the test
 * account (or a WeChat user) in at the backend, with no screen of its own.
 */
public class AccountUtil {
    public static final String KEY_COOKIE = "seattle_tp_cookie";
    /** The phone number of the account the sign-in stand-in signs in. */
    public static final String TEST_ACCOUNT_PHONE = "13800000000";
    private static final String TOKEN_NAME = "auth_token=";
    private static final String KEY_TICKET = "account_ticket";
    private static final String KEY_PHONE = "account_phone";
    private static final String KEY_WEIXIN = "account_weixin";
    private static final String KEY_DEVICE_ID = "account_device_id";
    private static final List<IAccountListener> LISTENERS = new CopyOnWriteArrayList<>();

    interface Service {
        @POST("/auth/guest")
        Observable<BaseResponse<LoginResponse>> guest(@Query("device_id") String deviceId);

        @POST("/auth/login")
        Observable<BaseResponse<LoginResponse>> login(@Query("_token") String token, @Query("phone") String phone,
                                                      @Query("weixin_code") String weixinCode);

        @POST("/auth/logout")
        Observable<BaseResponse<LoginResponse>> logout(@Query("_token") String token);
    }

    public static void registerListener(IAccountListener listener) {
        LISTENERS.add(listener);
    }

    /**
     * Asks the backend for this device's guest token when there is no token yet; listeners hear it
     * through onTokenUpdate.
     */
    public static void init() {
        if (!TextUtils.isEmpty(getAuthToken())) {
            return;
        }
        request(service().guest(deviceId()), response -> updateToken(response.token), code -> {
        });
    }

    /**
     * Signs the test account in; listeners hear onLoginVerifySuccess, onTokenUpdate and
     * onLoginSuccess, or onLoginExitByUser when the backend refuses.
     */
    public static void login(Context context, String from) {
        signIn(from, TEST_ACCOUNT_PHONE, null);
    }

    /**
     * Signs in the WeChat user whose authorisation code WeChat sent back.
     */
    public static void loginWithWeixin(String code) {
        signIn("weixin", null, code);
    }

    /**
     * Signs out: the device goes back to a guest token; listeners hear onLogoutSuccess (or
     * onLogoutFailed) and then onTokenUpdate.
     */
    public static void logout() {
        request(service().logout(getAuthToken()), response -> {
            PrefEssentialUtil.setKey(KEY_TICKET, "");
            PrefEssentialUtil.setKey(KEY_PHONE, "");
            PrefEssentialUtil.setKey(KEY_WEIXIN, "");
            for (IAccountListener listener : LISTENERS) {
                listener.onLogoutSuccess(false);
            }
            updateToken(response.token);
        }, code -> {
            for (IAccountListener listener : LISTENERS) {
                listener.onLogoutFailed(false);
            }
        });
    }

    public static String getAuthToken() {
        return parseAuthTokenFromCookie(PrefEssentialUtil.getKeyString(KEY_COOKIE, ""));
    }

    public static void setToken(String token) {
        PrefEssentialUtil.setKey(KEY_COOKIE, TOKEN_NAME + token);
    }

    /** The signed-in account's ticket, "" for a guest. */
    public static String getTicket() {
        return PrefEssentialUtil.getKeyString(KEY_TICKET, "");
    }

    /**
     * Whether a user has signed in, rather than using the guest token of this device.
     */
    public static boolean isLogged() {
        return !TextUtils.isEmpty(getTicket());
    }

    public static boolean isWeixinLogin() {
        return isLogged() && !TextUtils.isEmpty(PrefEssentialUtil.getKeyString(KEY_WEIXIN, ""));
    }

    public static String getLoginPhone() {
        return PrefEssentialUtil.getKeyString(KEY_PHONE, "");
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

    private static void signIn(String from, String phone, String weixinCode) {
        request(service().login(getAuthToken(), phone, weixinCode), response -> {
            PrefEssentialUtil.setKey(KEY_TICKET, response.ticket);
            PrefEssentialUtil.setKey(KEY_PHONE, response.phone == null ? "" : response.phone);
            PrefEssentialUtil.setKey(KEY_WEIXIN, response.weixinExt == null ? "" : response.weixinExt);
            for (IAccountListener listener : LISTENERS) {
                listener.onLoginVerifySuccess(response);
            }
            updateToken(response.token);
            for (IAccountListener listener : LISTENERS) {
                listener.onLoginSuccess(from);
            }
        }, code -> {
            for (IAccountListener listener : LISTENERS) {
                listener.onLoginExitByUser(from, code);
            }
        });
    }

    private static void updateToken(String token) {
        setToken(token);
        for (IAccountListener listener : LISTENERS) {
            listener.onTokenUpdate(token);
        }
    }

    private interface OnAnswer {
        void answer(LoginResponse response);
    }

    private interface OnRefused {
        void refused(int code);
    }

    /**
     * Runs the request off the UI thread and answers on it: a successful answer with a token, or
     * the result code (-1 when the request failed).
     */
    private static void request(Observable<BaseResponse<LoginResponse>> call, OnAnswer onAnswer, OnRefused onRefused) {
        call.subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.resultCode == 2000 && response.result != null
                            && !TextUtils.isEmpty(response.result.token)) {
                        onAnswer.answer(response.result);
                    } else {
                        onRefused.refused(response == null ? -1 : response.resultCode);
                    }
                }, e -> {
                    TLog.printStackTrace(e);
                    onRefused.refused(-1);
                });
    }

    private static Service service() {
        return NetHandler.createService(Service.class);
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

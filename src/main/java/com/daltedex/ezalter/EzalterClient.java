package com.daltedex.ezalter;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The experiment client: entering a diversion asks the experiment service which value of each of
 * its keys this user gets, and keeps them under "ezalter_<key>"; the diversions entered are kept
 * so they can be asked for again when the user or their token changes.
 */
public class EzalterClient {
    private static final EzalterClient INSTANCE = new EzalterClient();
    public static final String KEY_PREFIX = "ezalter_";
    private static final String KEY_DIVERSIONS = "ezalter_diversions";
    private static final String KEY_ACTIVATE = "ezalter_activate";

    public enum ActivateRegion {
        CN
    }

    public enum ActivateType {
        NEW, UPGRADE
    }

    interface Service {
        @GET("/ezalter/diversions")
        Observable<BaseResponse<Map<String, Map<String, String>>>> diversions(@Query("_token") String token,
                                                                             @Query("names") String names);
    }

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    public void triggerDiversion(List<String> diversions) {
        if (diversions == null || diversions.isEmpty()) {
            return;
        }
        Set<String> entered = entered();
        if (entered.addAll(diversions)) {
            PrefUtil.setKey(KEY_DIVERSIONS, TextUtils.join(",", entered));
        }
        NetHandler.createService(Service.class)
                .diversions(AccountUtil.getAuthToken(), TextUtils.join(",", diversions))
                .subscribeOn(BackgroundExecutor.postui())
                .subscribe(response -> {
                    if (response != null && response.resultCode == 2000 && response.result != null) {
                        for (Map<String, String> values : response.result.values()) {
                            for (Map.Entry<String, String> value : values.entrySet()) {
                                PrefUtil.setKey(KEY_PREFIX + value.getKey(), value.getValue());
                            }
                        }
                    }
                }, TLog::printStackTrace);
    }

    /**
     * The user's token changed: remember how this install was activated and ask for the values
     * again under the new token.
     */
    public void triggerTokenUpdate(String token, ActivateRegion region, ActivateType type) {
        PrefUtil.setKey(KEY_ACTIVATE, region + "_" + type);
        refresh();
    }

    /**
     * Asks again for every diversion entered so far.
     */
    public void refresh() {
        triggerDiversion(new ArrayList<>(entered()));
    }

    private static Set<String> entered() {
        String names = PrefUtil.getKeyString(KEY_DIVERSIONS, "");
        return TextUtils.isEmpty(names) ? new LinkedHashSet<>() : new LinkedHashSet<>(Arrays.asList(names.split(",")));
    }
}

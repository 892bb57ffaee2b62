package com.daltedex.ezalter;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The experiment client: entering a diversion asks the experiment service which values this user
 * gets in it, and keeps them under "ezalter_<diversion>".
 */
public class EzalterClient {
    private static final EzalterClient INSTANCE = new EzalterClient();
    static final String KEY_PREFIX = "ezalter_";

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
        NetHandler.createService(Service.class)
                .diversions(AccountUtil.getAuthToken(), TextUtils.join(",", diversions))
                .subscribeOn(BackgroundExecutor.postui())
                .subscribe(response -> {
                    if (response != null && response.resultCode == 2000 && response.result != null) {
                        for (Map.Entry<String, Map<String, String>> entry : response.result.entrySet()) {
                            PrefUtil.setKey(KEY_PREFIX + entry.getKey(), new Gson().toJson(entry.getValue()));
                        }
                    }
                }, TLog::printStackTrace);
    }
}

/*
 * Fetches the recommend-tab page and turns it into a RecommendTabConfig for a listener. If the
 * listener's context is not a live activity, it reports failure at once and sends no request. On a
 * good response it sets the server clock, parses the JSON with a custom item adapter, and pushes
 * unlock state and tu lists into app-wide registries before calling onSuccessful. Any other
 * outcome ends in onFailed.
 */
package com.daltedex.smartdialer.gamecenter.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.home.mine.UserInfoHolder;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabConfig;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTabItem;
import com.daltedex.smartdialer.home.recommend.bean.gson.RecommendTabItemAdapter;
import com.daltedex.smartdialer.init.InitApp;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.utils.ServerTimeHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import rx.Subscription;

public class GameBodyManager {

    /**
     * Returns null when no request was made, so callers must null-check the result before
     * unsubscribing.
     */
    public static Subscription recommendTab(int page, @NonNull IGameInfoFetchListener listener) {
        if (!ContextUtil.activityIsAlive(listener.ctx())) {
            listener.onFailed();
            return null;
        }
        return NetApiManager.getInstance().recommendTab(page, new NetApiManager.ObserverCallBack<BaseResponse<JsonObject>>() {
            @Override
            public void onNext(BaseResponse<JsonObject> baseResponse) {
                // Only result code 2000 with a non-null result counts as success. A null response
                // also goes to onFailed.
                if (baseResponse != null && baseResponse.resultCode == 2000 && baseResponse.result != null) {
                    // Both ServerTimeHelper classes get the same server timestamp, parsed from the
                    // response's string field.
                    ServerTimeHelper.setServerTime(Integer.parseInt(baseResponse.timestamp));
                    com.daltedex.module_pixelpaint.util.ServerTimeHelper.setServerTime(Integer.parseInt(baseResponse.timestamp));
                    // RecommendTabItemAdapter is registered so that it, not Gson's default
                    // reflection, deserializes each RecommendTabItem in the result.
                    Gson gson = new GsonBuilder()
                            .registerTypeAdapter(RecommendTabItem.class, new RecommendTabItemAdapter())
                            .create();
                    RecommendTabConfig tabConfig = gson.fromJson(baseResponse.result, RecommendTabConfig.class);
                    if (tabConfig == null) {
                        listener.onFailed();
                        return;
                    }
                    // The unlock flag is refreshed before map() runs and before the tu lists are
                    // registered, so it is set even though the listener is called last.
                    UserInfoHolder.refreshUnlockBean(tabConfig.isUnlockBean());
                    tabConfig.map();
                    InitApp.registerEz(tabConfig.ezDivs);
                    InitApp.registerReward(tabConfig.rewardTus);
                    InitApp.registerFullscreen(tabConfig.fullscreenTus);
                    listener.onSuccessful(tabConfig);
                } else {
                    listener.onFailed();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The throwable is dropped here, so the listener only learns that the fetch
                // failed.
                listener.onFailed();
            }
        });
    }

    /**
     * recommendTab checks ctx with ContextUtil.activityIsAlive before any request is sent.
     */
    public interface IGameInfoFetchListener {
        @Nullable
        Context ctx();

        void onSuccessful(@NonNull RecommendTabConfig config);

        void onFailed();
    }

}

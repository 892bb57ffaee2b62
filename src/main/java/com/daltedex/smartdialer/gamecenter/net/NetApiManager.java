/*
 * Wraps each game-center HTTP call in one method that builds the request parameters, gets a
 * GameCenterService from NetHandler.createService, and subscribes to the observable it returns.
 * Every method sends the account token from getAuthToken, and most also add fixed version and tag
 * strings. Work runs on Schedulers.io or BackgroundExecutor.postui, and results come back on the
 * Android main thread. Each subscription hands its result to the caller's ObserverCallBack through
 * HttpsObserver. The returned Subscription is the caller's handle for unsubscribing, and the class
 * keeps no per-request state beyond the lazily built singleton.
 */
package com.daltedex.smartdialer.gamecenter.net;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.util.ValueOf;
import com.daltedex.smartdialer.assist.CpWatchVideoStrategyBean;
import com.daltedex.smartdialer.gamecenter.model.CPGameDetailBean;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.home.recommend.bean.AllGame;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.game.baseutil.withdraw.model.UpgradeRewardData;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetApiManager {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    private static volatile NetApiManager instance;

    /**
     * Looked up on every call rather than cached in this class.
     */
    public static String getAuthToken() {
        return AccountUtil.getAuthToken();
    }

    public static NetApiManager getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (NetApiManager.class) {
                if (instance == null) {
                    instance = new NetApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Claims the post-upgrade reward in one of two ways. If type is "coin", it calls sendCoins
     * with type ez_upgrade and a timestamp. Any other type, including null, goes to
     * sendCouponAddTag with source 35 and the stored upgrade tag. The three version and channel
     * entries are sent in both cases.
     */
    public Subscription fetchUpgradeReward(String type, String oldChannelCode, String oldAppVersion, ObserverCallBack<BaseResponse<SendCoins>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("app_version", "6743");//当前版本号
        map.put("old_channel_code", oldChannelCode);//原渠道号
        map.put("old_app_version", oldAppVersion);//原版本号

        if (TextUtils.equals("coin", type)) {
            map.put("type", "ez_upgrade");
            // Seconds, not milliseconds: for example, 12345 ms becomes 12.
            long timestamp = System.currentTimeMillis() / 1000L;
            GameCenterService service = NetHandler.createService(GameCenterService.class);
            return service.sendCoins(getAuthToken(), timestamp, map, "v3.5", "bd_basic_1000_lucky_1117")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpsObserver<>(callBack));
        } else {
            map.put("source", 35);
            // Falls back to -1 when no tag was ever saved under key_upgrade_apk_tag.
            map.put("tag", PrefUtil.getKeyInt("key_upgrade_apk_tag", -1));
            GameCenterService service = NetHandler.createService(GameCenterService.class);
            return service.sendCouponAddTag(getAuthToken(), map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpsObserver<>(callBack));
        }
    }

    /**
     * Fetches the upgrade withdraw-coupon config for the channel code read from the app context.
     */
    public Subscription getUpgradeRewardConfig(ObserverCallBack<BaseResponse<UpgradeRewardData>> callBack) {
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.getEzUpgradeWithdrawCoupon(getAuthToken(), "default", ChannelCodeUtils.getChannelCode(BaseUtil.getAppContext()), "6743")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callBack));
    }

    /**
     * Unlike recommendTab, this sends the caller's channel code and no "all" category or paging.
     */
    public Subscription recommendTabForSingle(String channelCode, ObserverCallBack<BaseResponse<RecommendTab>> callBack) {
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.recommendTabForSingle(getAuthToken(),
                "bd_basic_1000_lucky_1117",
                channelCode,
                "v2",
                "v4",
                24)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callBack));
    }

    /**
     * Pages with a fixed size of 20 items. The page number is passed through unchanged, so the
     * caller decides where numbering starts.
     */
    public Subscription recommendTab(int page, ObserverCallBack<BaseResponse<JsonObject>> callBack) {
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.recommendTab(getAuthToken(),
                "bd_basic_1000_lucky_1117",
                "all",
                page,
                20,
                "v2",
                "v4",
                24)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callBack));
    }

    /**
     * Same request as the paged overload, but without the page and page-size arguments.
     */
    public Subscription recommendTab(ObserverCallBack<BaseResponse<JsonObject>> callBack) {
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.recommendTab(getAuthToken(),
                "bd_basic_1000_lucky_1117",
                "all",
                "v2",
                "v4",
                24)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callBack));
    }

    /**
     * pageSize is passed before page here, the reverse of this method's own parameter order, to
     * match the service call's argument order.
     */
    public Subscription getGameLibrary(int page, int pageSize, String categoryId, ObserverCallBack<BaseResponse<AllGame>> observerCallBack) {
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.getGameLibrary(getAuthToken(), "bd_basic_1000_lucky_1117", "v2", "v4", 24, pageSize, page, categoryId)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(observerCallBack));
    }

    /**
     * Grants coins of the given type and amount, with sharing-double turned off. The app version
     * comes from the caller instead of the fixed one used in fetchUpgradeReward.
     */
    public Subscription requestInstallCoins(String type, int coins, String appversion, ObserverCallBack<BaseResponse<SendCoins>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("is_double", "0");//是否需要分享翻倍， 0为不需要，1为需要
        map.put("coins", coins);//金币数量
        long timestamp = System.currentTimeMillis() / 1000L;
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.sendCoins(getAuthToken(), timestamp, map, appversion, "bd_basic_1000_lucky_1117")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callBack));
    }

    public Subscription cpGameInfo(String appId, ObserverCallBack<BaseResponse<CPGameDetailBean>> callBack) {
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.cpGameInfo(getAuthToken(), "v1", "bd_basic_1000_lucky_1117", appId)
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callBack));
    }

    /**
     * Asks the server for the video-watch strategy. It sends the video type, tu and sspid in the
     * body, plus a timestamp in seconds.
     */
    public Subscription cpWatchVideoStrategy(String videoTag, int tu, int sspID, ObserverCallBack<BaseResponse<CpWatchVideoStrategyBean>> callBack) {
        Map<String, Object> param = new HashMap<>();
        param.put("video_type", videoTag);
        param.put("tu", tu);
        param.put("sspid", sspID);
        long timestamp = System.currentTimeMillis() / 1000;
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.cpWatchVideoStrategy(getAuthToken(), timestamp, "default", param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callBack));
    }

    /**
     * Reports play time under type game_time. The two numbers are converted to strings before they
     * go into param_1 and param_2.
     */
    public Subscription reportTime(long time, String gameId, int dur, ObserverCallBack<BaseResponse<JSONObject>> listener) {
        long timestamp = System.currentTimeMillis() / 1000L;
        Map<String, Object> map = new HashMap<>();
        map.put("type", "game_time");
        map.put("param_1", ValueOf.toString(time));//游戏总时长
        map.put("param_2", ValueOf.toString(dur));//进入游戏次数
        map.put("param_3", gameId);//游戏id
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.reportTime(getAuthToken(), timestamp, "bd_basic_1000_lucky_1117", map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(listener));
    }

    /**
     * Requests the member profile using the service's own API version constant.
     */
    public Subscription getUserProfile(ObserverCallBack<BaseResponse<UserProfile>> callBack) {
        GameCenterService service = NetHandler.createService(GameCenterService.class);
        return service.getUserProfileMember(getAuthToken(), GameCenterService.API_VERSION_USER_PROFILE, "1")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpsObserver<>(callBack));
    }

    /**
     * Callers implement this instead of a full rx Observer, and they get only a value or an error,
     * never a completion signal.
     */
    public interface ObserverCallBack<T> {
        void onNext(T t);

        void onError(Throwable e);
    }

    /**
     * Adapts an rx Observer to ObserverCallBack and is used by every request in this class.
     */
    static class HttpsObserver<T> implements Observer<T> {

        ObserverCallBack<T> callBack;

        public HttpsObserver(ObserverCallBack<T> callBack) {
            this.callBack = callBack;
        }

        /**
         * Left empty because ObserverCallBack has no completion hook.
         */
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // Prints the stack trace before passing the error on, so failures show up in logs even
            // when the callback ignores them.
            e.printStackTrace();
            callBack.onError(e);
        }

        @Override
        public void onNext(T t) {
            callBack.onNext(t);
        }
    }
}

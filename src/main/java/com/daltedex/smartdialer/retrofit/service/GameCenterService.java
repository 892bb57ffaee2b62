/*
 * Declares the Retrofit endpoints of the game-center backend: path and query-name constants, and
 * methods that each map one HTTP call to a typed BaseResponse. Most methods send the session token
 * as _token and an api_version query, some add a timestamp as _ts, and POSTs carry their data as a
 * Map body that the Retrofit converter serializes. All methods but one return rx Observables,
 * which need an RxJava call adapter on the Retrofit instance and send the request only when
 * subscribed; modifyUserInfoSync returns a Call that the caller executes or enqueues.
 */
package com.daltedex.smartdialer.retrofit.service;

import com.daltedex.smartdialer.assist.CpWatchVideoStrategyBean;
import com.daltedex.smartdialer.gamecenter.model.CPGameDetailBean;
import com.daltedex.smartdialer.gamecenter.model.GameRewardInfo;
import com.daltedex.smartdialer.gamecenter.model.PrizeListWrapper;
import com.daltedex.smartdialer.gamecenter.model.UserProfile;
import com.daltedex.smartdialer.home.recommend.bean.AllGame;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.init.InitAppData;
import com.daltedex.smartdialer.model.net.ActivateInfo;
import com.daltedex.smartdialer.model.net.GameListInfo;
import com.daltedex.smartdialer.model.net.HomeActivityInfo;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.personal.feedback.FeedbackInfo;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.baseutil.withdraw.model.UpgradeRewardData;
import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GameCenterService {
    /**
     * Each path starts with a slash, so Retrofit treats it as absolute and keeps only the host of
     * the base URL; any path segments of the base URL are dropped.
     */
    String PATH_SIGNIN = "/yellowpage_v3/matrix_general/crazy_vegas/signin";
    String PATH_USER_EXTRA = "/yellowpage_v3/matrix_general/crazy_vegas/user_extra";
    /**
     * Same path as PATH_GET_USER_PROFILE; the HTTP method tells them apart, POST in modifyUserInfo
     * and GET in getUserProfile.
     */
    String PATH_MODIFY_USER_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/user_profile";
    String PATH_GET_USER_PROFILE = "/yellowpage_v3/matrix_general/crazy_vegas/user_profile";
    /**
     * A fixed api_version value; the methods take the version as a plain String, so nothing here
     * makes a caller use it.
     */
    String API_VERSION_USER_PROFILE = "v8";
    String PATH_GAME_LIST_CONFIG =
            "/yellowpage_v3/matrix_general/crazy_vegas/game_list_config";
    String PATH_REDEEM_PRIZE = "/yellowpage_v3/matrix_general/crazy_vegas/redeem_prize";
    /**
     * Unlike its neighbours this path lies under idiom_master/benefit, not crazy_vegas.
     */
    String PATH_PRIZE_HISTORY =
            "/yellowpage_v3/matrix_general/idiom_master/benefit/history";
    String PATH_AWARD_CHIPS = "/yellowpage_v3/matrix_general/crazy_vegas/award_chips";
    String PATH_WHEEL_PAN_LIST =
            "/yellowpage_v3/matrix_general/crazy_vegas/get_wheel_of_fortune";
    String PATH_WHEEL_PAN_PLAY =
            "/yellowpage_v3/matrix_general/crazy_vegas/play_wheel_of_fortune";
    String PATH_GET_REWARD_INFO =
            "/yellowpage_v3/matrix_general/crazy_vegas/get_reward_info";
    String PATH_GET_PROPERTY_HISTORY =
            "/yellowpage_v3/matrix_general/crazy_vegas/get_property_history";
    String PATH_SEND_USER_COINS =
            "/yellowpage_v3/matrix_general/crazy_vegas/send_user_coins";
    /**
     * Sits directly under matrix_general, outside the crazy_vegas segment, as PATH_GET_ENCRYPT_UID
     * does.
     */
    String PATH_GET_MATCHED_RES = "/yellowpage_v3/matrix_general/get_matched_res";

    String PATH_REDUCE_COUPON =
            "/yellowpage_v3/matrix_general/crazy_vegas/reduce_coupon";
    String RED_PACKET_GROUP_INFO =
            "/yellowpage_v3/matrix_general/crazy_vegas/red_packet_group/info";
    String PATH_GET_BENEFIT_CENTER = "/yellowpage_v3/matrix_general/crazy_vegas/welfare_center";

    /**
     * Query names shared by the methods below; changing one renames that query on every request
     * that uses it.
     */
    String PARAM_API_VERSION = "api_version";
    String PARAM_GAME_TYPE = "game_type";
    String PARAM_PLATFORM_TYPE = "platform_type";
    /**
     * _ts is bound to an int in modifyUserInfo and modifyUserInfoSync but to a long in the other
     * methods, so callers of those two pass an int value.
     */
    String PARAM_TS = "_ts";
    String PARAM_TOKEN = "_token";
    String CP_WATCH_VIDEO_STRATEGY =
            "/yellowpage_v3/matrix_general/crazy_vegas/cp_watch_video_strategy";
    String PATH_UPLOAD_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";

    String APP_INIT = "/yellowpage_v3/matrix_general/crazy_vegas/home_page/tab_config";
    /**
     * A fixed api_version value kept next to APP_INIT; appInit itself takes the version as a
     * parameter.
     */
    String API_VERSION_INIT_APP = "bd_basic_1000_lucky_1117";

    String FEEDBACK = "/yellowpage_v3/matrix_general/crazy_vegas/feedback_email";

    String BEAN_SHOP = "/yellowpage_v3/matrix_general/crazy_vegas/bean_shop";

    String ADD_USER_BEAN_PROPERTY = "/yellowpage_v3/matrix_general/crazy_vegas/add_user_bean_property";
    String REDUCE_BEAN = "/yellowpage_v3/matrix_general/crazy_vegas/reduce_bean";

    String POST_SEND_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/send_coupon";

    String POST_REWARD_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/coupon";
    String CP_GAME_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/cp_game_info";
    String PATH_SEND_COINS = "/yellowpage_v3/matrix_general/crazy_vegas/send_coins";

    String HOME_RECOMMEND_TAB = "/yellowpage_v3/matrix_general/crazy_vegas/home_page/recommend_tab";
    /**
     * Paths with the /a/fw/ prefix put it before yellowpage_v3, while the others start at
     * yellowpage_v3; both shapes resolve against the same host.
     */
    String HOME_ALL_GAME = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/all_game";
    String GAME_REWARD = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/game_reward";
    String GAME_REWARD_INFO = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/game_reward_info";


    String PATH_PARTICIPATE_WITHDRAW_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/participate_withdraw_coupon";
    String PATH_GET_WITHDRAW_COUPON_RANK = "/yellowpage_v3/matrix_general/crazy_vegas/get_withdraw_coupon_rank";
    String PATH_EZUPGRADE_WITHDRAW_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/ezupgrade_withdraw_coupon";

    String PATH_GET_ENCRYPT_UID = "/yellowpage_v3/matrix_general/get_encrypt_uid";

    String PATH_ACTIVATE_INFO = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/get_detail_user_info";
    String PATH_GAME_LIST = "/yellowpage_v3/matrix_general/crazy_vegas/game_list";
    String PATH_GET_SIGNIN_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/get_signin_info";

    /**
     * Each subscription to the returned Observable sends the request again, so subscribing twice
     * posts the profile change twice.
     */
    @POST(PATH_MODIFY_USER_INFO)
    Observable<BaseResponse<UserInfo>> modifyUserInfo(@Query(PARAM_TOKEN) String token,
                                                      @Query(PARAM_TS) int time, @Query(PARAM_API_VERSION) String apiVersion,
                                                      @Body Map<String, Object> body);

    /**
     * Same request as modifyUserInfo but as a Call: execute() blocks the calling thread and must
     * not run on the Android main thread, enqueue() runs it in the background, and a Call runs
     * only once, so clone() it to retry.
     */
    @POST(PATH_MODIFY_USER_INFO)
    Call<BaseResponse<UserInfo>> modifyUserInfoSync(@Query(PARAM_TOKEN) String token,
                                                    @Query(PARAM_TS) int time, @Query(PARAM_API_VERSION) String apiVersion,
                                                    @Body Map<String, Object> body);

    /**
     * Posts to user_extra with a long _ts; the response data is typed as an org.json JSONObject,
     * not the Gson JsonObject used by recommendTab.
     */
    @POST(PATH_USER_EXTRA)
    Observable<BaseResponse<JSONObject>> reportTime(@Query(PARAM_TOKEN) String token,
                                                    @Query(PARAM_TS) long time, @Query(PARAM_API_VERSION) String apiVersion,
                                                    @Body Map<String, Object> body);

    /**
     * sendUserCoins and sendCoins take the same kinds of values in different orders: here
     * gl_version is third and api_version last, while sendCoins has api_version fourth and
     * gl_version last; both are Strings, so swapping them compiles but sends the wrong values.
     */
    @POST(PATH_SEND_USER_COINS)
    Observable<BaseResponse<SendCoins>> sendUserCoins(@Query(PARAM_TOKEN) String token,
                                                     @Query(PARAM_TS) long ts, @Query("gl_version") String glVersion, @Body Map<String, Object> param, @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * Posts to send_coins rather than send_user_coins; the response parses into the same SendCoins
     * type.
     */
    @POST(PATH_SEND_COINS)
    Observable<BaseResponse<SendCoins>> sendCoins(@Query(PARAM_TOKEN) String token,
                                                                @Query(PARAM_TS) long ts,  @Body Map<String, Object> param, @Query(PARAM_API_VERSION) String apiVersion, @Query("gl_version") String glVersion);

    /**
     * Sends no token or version, and BaseResponse is used without a type argument, so the payload
     * type is not fixed here.
     */
    @GET("/yellowpage_v3/time")
    Observable<BaseResponse> queryServerTime();

    /**
     * Only the token travels as a query; any other value goes in the body map.
     */
    @POST(POST_SEND_COUPON)
    Observable<BaseResponse<SendCoins>> sendCouponAddTag(@Query(PARAM_TOKEN) String token,
                                               @Body Map<String, Object> param);

    /**
     * GET on the same path that modifyUserInfo posts to; getUserProfileMember adds member_level to
     * it.
     */
    @GET(PATH_GET_USER_PROFILE)
    Observable<BaseResponse<UserProfile>> getUserProfile(@Query(PARAM_TOKEN) String token,
                                                                           @Query(PARAM_API_VERSION) String apiVersion);

    @GET(PATH_GET_USER_PROFILE)
    Observable<BaseResponse<UserProfile>> getUserProfileMember(@Query(PARAM_TOKEN) String token,
                                                         @Query(PARAM_API_VERSION) String apiVersion,@Query("member_level") String memberLevel);

    @GET(PATH_GAME_LIST)
    Observable<BaseResponse<GameListInfo>> queryGameList(@Query(PARAM_TOKEN) String token,
                                                          @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * The prize_list path is written inline here instead of through a constant.
     */
    @GET("/yellowpage_v3/matrix_general/crazy_vegas/prize_list")
    Observable<BaseResponse<PrizeListWrapper>> queryPrizeList(@Query(PARAM_TOKEN) String token,
                                                              @Query(PARAM_API_VERSION) String apiVersion);

    @GET(CP_GAME_INFO)
    Observable<BaseResponse<CPGameDetailBean>> cpGameInfo(@Query(PARAM_TOKEN) String token,
                                                          @Query(PARAM_API_VERSION) String apiVersion,
                                                          @Query("gl_version") String glVersion,
                                                          @Query("game_code") String gameCode);

    /**
     * Posted with a body map and a long _ts; the reply parses into CpWatchVideoStrategyBean.
     */
    @POST(CP_WATCH_VIDEO_STRATEGY)
    Observable<BaseResponse<CpWatchVideoStrategyBean>> cpWatchVideoStrategy(@Query(PARAM_TOKEN) String token,
                                            @Query(PARAM_TS) long ts, @Query(PARAM_API_VERSION) String apiVersion,
                                            @Body Map<String, Object> body);

    /**
     * Loads tab_config with token and version; the reply parses into InitAppData.
     */
    @GET(APP_INIT)
    Observable<BaseResponse<InitAppData>> appInit(@Query(PARAM_TOKEN) String token,
                                                  @Query(PARAM_API_VERSION) String apiVersion);


    @GET(" /yellowpage_v3/matrix_general/crazy_vegas/activity_info")
    Observable<BaseResponse<HomeActivityInfo>> getHomeActivityInfo(@Query(PARAM_TOKEN) String token,
                                                                   @Query(PARAM_API_VERSION) String apiVersion);

    /**
     * Sends only the token.
     */
    @GET(PATH_ACTIVATE_INFO)
    Observable<BaseResponse<ActivateInfo>> queryActivateInfo(@Query(PARAM_TOKEN) String token);


    /**
     * Feedback travels in the body map, with _ts and api_version as queries like the other body
     * POSTs.
     */
    @POST(FEEDBACK)
    Observable<BaseResponse<FeedbackInfo>> feedback(@Query(PARAM_TOKEN) String token,
                                            @Query(PARAM_TS) long ts, @Query(PARAM_API_VERSION) String apiVersion,
                                            @Body Map<String, Object> body);

    /**
     * Claims a reward slot of the game float (reward_type coupon, coins or beans); the answer holds
     * the three slots and the user's profile.
     */
    @POST(GAME_REWARD)
    Observable<BaseResponse<GameRewardInfo>> gameReward(@Query(PARAM_TOKEN) String token,
                                                        @Query(PARAM_API_VERSION) String apiVersion,
                                                        @Body Map<String, Object> body);

    /**
     * A GET carrying the old channel code and old app version as queries; a null one is left out
     * of the URL.
     */
    @GET(PATH_EZUPGRADE_WITHDRAW_COUPON)
    Observable<BaseResponse<UpgradeRewardData>> getEzUpgradeWithdrawCoupon(@Query(PARAM_TOKEN) String token,
                                                                             @Query(PARAM_API_VERSION) String apiVersion,
                                                                             @Query("old_channel_code") String oldChannelCode,
                                                                             @Query("old_app_version") String oldAppVersion);


    /**
     * Two recommendTab overloads share this path and the JsonObject result; this one adds paging.
     * Being ints, page_num and page_size are always sent, e.g. 2 and 20 give
     * page_num=2&page_size=20, while null Strings are dropped. The result stays a raw Gson
     * JsonObject for the caller to read.
     */
    @GET(HOME_RECOMMEND_TAB)
    Observable<BaseResponse<JsonObject>> recommendTab( @Query(PARAM_TOKEN) String token,
                                                       @Query(PARAM_API_VERSION) String apiVersion,
                                                        @Query("type") String type,
                                                        @Query("page_num") int page_num,
                                                        @Query("page_size") int page_size,
                                                        @Query("dg_version") String dg_version,
                                                       @Query("tab_version") String tabVersion,
                                                       @Query("withdraw_version") int withdrawVersion);

    /**
     * Same request as the unpaged recommendTab, but the data parses into RecommendTab instead of a
     * JsonObject.
     */
    @GET(HOME_RECOMMEND_TAB)
    Observable<BaseResponse<RecommendTab>> recommendTabForSingle(@Query(PARAM_TOKEN) String token,
                                                           @Query(PARAM_API_VERSION) String apiVersion,
                                                           @Query("type") String type,
                                                           @Query("dg_version") String dg_version,
                                                                 @Query("tab_version") String tabVersion,
                                                                 @Query("withdraw_version") int withdrawVersion);

    /**
     * Unpaged overload; Java picks it by argument count, six here against eight for the paged one.
     */
    @GET(HOME_RECOMMEND_TAB)
    Observable<BaseResponse<JsonObject>> recommendTab( @Query(PARAM_TOKEN) String token,
                                                       @Query(PARAM_API_VERSION) String apiVersion,
                                                       @Query("type") String type,
                                                       @Query("dg_version") String dg_version,
                                                       @Query("tab_version") String tabVersion,
                                                       @Query("withdraw_version") int withdrawVersion);

    /**
     * Pages through the game library by page_size and page_num, which are always sent as ints;
     * first_category is sent only when it is non-null.
     */
    @GET(HOME_ALL_GAME)
    Observable<BaseResponse<AllGame>> getGameLibrary(@Query(PARAM_TOKEN) String token,
                                                     @Query(PARAM_API_VERSION) String apiVersion,
                                                     @Query("dg_version") String dgVersion,
                                                     @Query("tab_version") String tabVersion,
                                                     @Query("withdraw_version") int withdrawVersion,
                                                     @Query("page_size") int pageSize,
                                                     @Query("page_num") int pageNum,
                                                     @Query("first_category") String firstCategory);
}

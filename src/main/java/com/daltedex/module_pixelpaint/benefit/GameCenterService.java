/*
 * Retrofit declaration for game-center endpoints: path and query-name constants plus one POST
 * call. getCouponParam posts the touch-trace body to the button-log path, with the token and API
 * version as query parameters, and returns an RxJava Observable of the response wrapper around
 * CouponParamModel, which the caller subscribes to on its own schedulers.
 */
package com.daltedex.module_pixelpaint.benefit;

import com.daltedex.module_pixelpaint.net.retrofit.BaseResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface GameCenterService {
    String URL_CRAZY_EXTRA_CUPS = "/yellowpage_v3/matrix_general/crazy_vegas/extra_cups";

    String PATH_UPLOAD_FIGHT = "/yellowpage_v3/matrix_general/crazy_vegas/upload_fight";
    String PATH_GET_REWARD_INFO = "/yellowpage_v3/matrix_general/crazy_vegas/get_reward_info";
    String PATH_RECEIVE_BEANS = "/a/fw/yellowpage_v3/matrix_general/crazy_vegas/receive_bean";
    String PATH_SEND_COINS = "/yellowpage_v3/matrix_general/crazy_vegas/send_coins";

    String PATH_COUPON = "/yellowpage_v3/matrix_general/crazy_vegas/coupon";
    String PATH_COUPON_STAT = "/yellowpage_v3/matrix_general/crazy_vegas/btn_log";

    String PARAM_TOKEN = "_token";
    String PARAM_SIGN = "_sign";
    String PARAM_TS = "_ts";
    String PARAM_API_VERSION = "api_version";
    String PARAM_REWARD_TYPE = "reward_type";


    /**
     * The query names are written as literals that match PARAM_TOKEN and PARAM_API_VERSION, so
     * changing those constants does not change this call.
     */
    @POST(PATH_COUPON_STAT)
    Observable<BaseResponse<CouponParamModel>> getCouponParam(@Query("_token") String token, @Query("api_version") String apiVersion, @Body CouponParamReqParam body);


}

/*
 * Module-wide constants: preference keys, asset paths under the materials directory, game names,
 * ad-config keys and policy URLs. Most are compile-time string constants, but the JSON paths and
 * the URL fields are computed when the class is first initialized. Reading any of those computed
 * fields therefore runs BaseUtil.getAppContext() and string-resource lookups, so the app context
 * must already be available; reading only compile-time constants such as TAG_KEY is inlined and
 * does not trigger that initialization.
 */
package com.daltedex.module_pixelpaint.common;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_pixelpaint.R;

import java.io.File;

public class Constants {
    public static final String TAG_KEY = "tag";
    public static final String FIRST_SHOW_WUDIPENQIANG = "FIRST_SHOW_WUDIPENQIANG";
    public static final String EMPTY_STR = "";
    public static final String KEY_OPEN_DRAWACTIVITY_COUNT = "OPEN_DRAWACTIVITY_COUNT";

    public static final String KEY_HAS_PLAY_LEVEL = "key_has_play_level";
    public static final String KEY_HAS_UPLOAD_PIC = "key_has_load_pic";
    public static final String KEY_HAS_DEBRIS_TO_GET = "key_has_debris_to_get";

    /**
     * MATERIALS_DIR is declared further down but is a compile-time constant, so this forward use
     * already sees "materials"; File.separator gives "/" on Android, yielding
     * "materials/game_level.json".
     */
    public static final String GAME_LEVEL_JSON_PATH = Constants.MATERIALS_DIR + File.separator + "game_level.json";
    public static final String QUESTION_BANK_PATH = Constants.MATERIALS_DIR + File.separator + "question_bank.json";


    /**
     * Each URL comes from a string resource, so it follows the app's resources and locale at the
     * moment the class is initialized and does not change afterwards.
     */
    public static final String PRIVACY_POLICY_URL = BaseUtil.getAppContext().getString(R.string.separate_privacy_new_link);
    public static final String USER_AGREEMENT_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_new_link);
    public static final String LOGOFF_CLEAR_URL = BaseUtil.getAppContext().getString(R.string.logoff_clear_link);

    public static final String PRIVACY_POLICY_LOCAL_URL = BaseUtil.getAppContext().getString(R.string.separate_policy_local_link);

    public static final String IDIOM_GAME_NAME = "idiom_master";
    public static final String PUZZLE_GAME_NAME = "puzzle";

    public static final String SERVER_HOST = "http://game-server.example/";

    public static final String MATERIALS_DIR = "materials";

    public static final String KEY_GAME_BOTTOM_STREAM_AD_SWITCH = "game_bottom_stream_ad_switch";
    public static final String KEY_GAME_BOTTOM_STREAM_AD_MODE = "game_bottom_stream_ad_mode";
    public static final String KEY_GAME_BOTTOM_STREAM_AD_INTERVAL_TIME = "game_bottom_stream_ad_interval_time";

    public static final String GAME_BOTTOM_ZHUITOU_NAME = "game_bottom_zhuitou";
    /**
     * Lookups use the string value, which is spelled differently from the constant's name, so any
     * stored config must use "is_zhitou_open".
     */
    public static final String KEY_ZHUITOU_AD_OPEN = "is_zhitou_open";
    public static final String KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM = "install_coupon_num";
    public static final String KEY_ZHUITOU_OPEN_REWARD_COUPON_NUM = "open_coupon_num";
    public static final String KEY_ZHUITOU_INSTALL_REWARD_COUPON_NUM_NAGA = "install_coupon_num_naga";
    public static final String KEY_ZHUITOU_OPEN_REWARD_COUPON_NUM_NAGA = "open_coupon_num_naga";
    public static final String KEY_NAGA_NATIVE_INSTALL_REWARD_COUPON_NUM = "naga_native_install_coupon_num";
    public static final String KEY_NAGA_NATIVE_OPEN_REWARD_COUPON_NUM = "naga_native_open_coupon_num";
}

/*
 * String names used in statistics reporting: the PATH_ values name reporting paths, and the rest
 * name events or generic fields. Only the string values are what gets recorded, so renaming a
 * constant is harmless but changing a value alters what gets logged.
 */
package com.daltedex.module_pixelpaint.common;

public class StatConst {

    public static final String PATH_HOMEPAGE = "path_homepage";
    public static final String PATH_BENEFIT = "path_benefit";
    public static final String PATH_NO_ADS = "path_no_ads";
    public static final String PATH_RED_POCKET = "path_red_pocket";
    public static final String PATH_UPLOAD = "path_upload";
    public static final String PATH_LAXIN = "path_laxin";
    public static final String PATH_LUCKY_RED_POCKET = "path_lucky_red_pocket";
    public static final String PATH_GAME_PAGE = "path_game_page";
    public static final String PATH_AD_SHOW = "path_ad_show";
    public static final String PATH_PUZZLE = "path_puzzle";
    /**
     * The value has no underscore between "puzzle" and "guide", unlike the constant's name.
     */
    public static final String PATH_PUZZLE_GUIDE = "path_puzzleguide";
    /**
     * The value reported is "path_matchit_game", not the word in the constant's name.
     */
    public static final String PATH_LIANLIANKAN = "path_matchit_game";
    public static final String PATH_IDIOMHERO_GAME = "path_idiomhero_game";
    public static final String PATH_UNIFIED_AD_SPACE = "path_unified_ad_space";
    /**
     * Reported as "path_direct_ad", not the word in the constant's name.
     */
    public static final String PATH_ZHUITOU_AD = "path_direct_ad";

    public static final String PUZZLE_PAGE_SHOW = "puzzle_page_show";

    /**
     * Four of these values drop the "home_" prefix that the constant names carry, while
     * HOME_FANCY_CARD_DONE keeps it.
     */
    public static final String HOME_FANCY_CARD_SHOW = "fancy_card_show";
    public static final String HOME_FANCY_CARD_UNLOCK_CLICK = "fancy_card_unlock_click";
    public static final String HOME_FANCY_CARD_CLOSE_CLICK = "fancy_card_close_click";
    public static final String HOME_FANCY_CARD_START_CLICK = "fancy_card_start_click";
    public static final String HOME_FANCY_CARD_DONE = "home_fancy_card_done";

    public static final String EVENT = "event";
    public static final String STATUS = "status";

    public static final String SCENE = "scene";
    public static final String TYPE = "type";


    public static final String SHOW_SUPER_BOMB_BALLOON = "show_super_bomb_balloon";
}

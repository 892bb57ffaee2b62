/*
 * Holds the home screen's fixed API, DG and tab version strings. A nested holder keeps the
 * start-game mode codes, coin "0" and coupon "1". Both classes have private constructors and one
 * INSTANCE each.
 */
package com.daltedex.smartdialer.home.constant;


public final class HomeConst {

    public static final HomeConst INSTANCE = new HomeConst();

    public static final String HOME_API_VERSION = "bd_basic_1000_lucky_1117";
    public static final String HOME_DG_VERSION = "v2";
    public static final String HOME_TAB_VERSION = "v4";

    private HomeConst() {
    }

    public static final class StartGameMode {

        public static final StartGameMode INSTANCE = new StartGameMode();

        public static final String START_GAME_MODE_COIN = "0";
        public static final String START_GAME_MODE_COUPON = "1";

        private StartGameMode() {
        }

    }

}

package com.daltedex.smartdialer.rate;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Keeps how long the user has played each game and in all, which the rating prompt weighs.
 */
public class RateMgr {

    public static void notifyGameTime(String gameId, long seconds) {
        if (seconds <= 0) {
            return;
        }
        PrefUtil.setKey("rate_game_time_" + gameId, PrefUtil.getKeyLong("rate_game_time_" + gameId, 0) + seconds);
        PrefUtil.setKey("rate_game_time", PrefUtil.getKeyLong("rate_game_time", 0) + seconds);
    }
}

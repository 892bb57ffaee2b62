package com.game.a;

import com.daltedex.base.tplog.TLog;

/**
 * The game modules' log.
 */
public class GameLog {

    public static void d(String tag, String msg) {
        TLog.d(tag, msg);
    }
}

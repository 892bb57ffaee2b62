package com.game.a;

import com.daltedex.base.tplog.TLog;

/**
 * The game modules' log.
 */
public class c {

    public static void a(String tag, String msg) {
        TLog.d(tag, msg);
    }
}

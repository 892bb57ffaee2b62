package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

/**
 * The player's data the games read: how many fights the player has had in the game being started.
 */
public class ArcherDataUtil {

    public static void setUserFights(GameBodyCell cell) {
        PrefUtil.setKey("archer_user_fights_" + cell.code, cell.fightNum);
    }
}

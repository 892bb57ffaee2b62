package com.daltedex.smartdialer.gamecenter.util;

import android.app.Activity;
import android.content.Intent;

import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.activity.GameSplashActivity;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.utils.EzalterUtil;

import standin.game.GameActivity;

/**
 * The pre-game splash: shown before a game, then the game itself.
 */
public class GameSplashUtil {

    public static void launchGameSplashActivity(Activity activity, GameBodyCell cell) {
        GameSplashActivity.Companion.startActivity(activity, cell);
    }

    /**
     * Starts the game: a built-in game opens its own screen (the stand-in for the app's built-in
     * game modules), any other game starts through its plugin.
     */
    public static void launchGameActivity(Activity activity, GameBodyCell cell) {
        if (cell.isOwnGame()) {
            activity.startActivity(new Intent(activity, GameActivity.class).putExtra(GameActivity.EXTRA_GAME, cell.launchMode));
        } else {
            GameCellUtil.doAction(activity, cell);
        }
    }

    /** How long the splash shows, in ms: the experiment's splash_seconds, 3 s by default. */
    public static long getGameSplashAdDisplayTime() {
        try {
            return Long.parseLong(EzalterUtil.getValue("splash_seconds", "3")) * 1000;
        } catch (NumberFormatException e) {
            return 3000;
        }
    }
}

package com.daltedex.smartdialer.gamecenter.presenter;

import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.gamecenter.activity.DroidPluginLoadingActivity;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;

import java.io.File;

import standin.game.GameActivity;

/**
 * The games that come as their own app package (type 4): downloaded and installed through the
 * plugin manager, then started by their launch activity.
 */
public class DroidApkManager {

    /** Where their packages download to, ending in "/". */
    public static String getDownloadPath() {
        return new File(BaseUtil.getAppContext().getExternalFilesDir(null), "droid").getAbsolutePath() + File.separator;
    }

    /** Starts the game when its current version is installed, else loads it first. */
    public static void startDroidGame(Context context, GameBodyCell cell) {
        if (PrefUtil.getKeyInt("version_apk_" + cell.packageName, 0) == cell.currentVersion) {
            launchExternalGame(cell);
        } else {
            DroidPluginLoadingActivity.start(cell);
        }
    }

    /** Opens the installed game's launch activity. */
    public static void launchExternalGame(GameBodyCell cell) {
        Context context = BaseUtil.getAppContext();
        Intent intent = new Intent().setClassName(context, cell.launchMode)
                .putExtra(GameActivity.EXTRA_GAME, cell.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

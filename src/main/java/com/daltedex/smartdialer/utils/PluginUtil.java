package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Prepares the game plugins for the user: finds which games of the catalogue come as a plugin
 * package.
 */
public class PluginUtil {
    private static final String TAG = "PluginUtil";

    public static void prepare() {
        NetApiManager.getInstance().recommendTabForSingle("game_list", new NetApiManager.ObserverCallBack<BaseResponse<RecommendTab>>() {
            @Override
            public void onNext(BaseResponse<RecommendTab> response) {
                if (response == null || response.resultCode != 2000 || response.result == null
                        || response.result.getGameList() == null) {
                    return;
                }
                List<GameBodyCell> plugins = new ArrayList<>();
                for (GameBodyCell cell : response.result.getGameList()) {
                    if (cell.isOwnU3dGame() || cell.isU3dGame()) {
                        plugins.add(cell);
                    }
                }
                TLog.i(TAG, "plugin games: %d", plugins.size());
            }

            @Override
            public void onError(Throwable e) {
                TLog.printStackTrace(e);
            }
        });
    }
}

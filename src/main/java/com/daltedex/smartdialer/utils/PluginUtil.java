/*
 * Fetches the "game_list" recommendation tab, then asks RecentPlay for the recent plays and hands
 * the played plugin games to GameCellUtil.downloadBackground. Control runs from the network
 * callback into the RecentPlay callback, which reaches the fetched game list through the closure.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.home.recommend.RecentPlay;
import com.daltedex.smartdialer.home.recommend.bean.RecommendRecentPlay;
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Prepares the game plugins the user plays: the current packages of the plugin games among the
 * recent plays download and install in the background.
 */
public class PluginUtil {

    public static void prepare() {
        NetApiManager.getInstance().recommendTabForSingle("game_list", new NetApiManager.ObserverCallBack<BaseResponse<RecommendTab>>() {
            @Override
            public void onNext(BaseResponse<RecommendTab> response) {
                // Any response other than result code 2000 carrying a game list ends here, and
                // nothing is downloaded.
                if (response == null || response.resultCode != 2000 || response.result == null
                        || response.result.getGameList() == null) {
                    return;
                }
                List<GameBodyCell> games = response.result.getGameList();
                // Lets only the first non-empty recent-play delivery start downloads, should the
                // callback run again.
                AtomicBoolean started = new AtomicBoolean();
                RecentPlay.INSTANCE.data(recent -> {
                    // An empty delivery returns before touching the flag, so a later non-empty one
                    // can still start.
                    if (recent.isEmpty() || !started.compareAndSet(false, true)) {
                        return;
                    }
                    Set<String> played = new HashSet<>();
                    for (RecommendRecentPlay play : recent) {
                        played.add(play.code);
                    }
                    List<GameBodyCell> plugins = new ArrayList<>();
                    for (GameBodyCell cell : games) {
                        // Example: a played U3D game is kept, while an unplayed U3D game or a
                        // played non-U3D game is not.
                        if ((cell.isOwnU3dGame() || cell.isU3dGame()) && played.contains(cell.code)) {
                            plugins.add(cell);
                        }
                    }
                    GameCellUtil.downloadBackground(plugins);
                });
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, and nothing is retried.
                TLog.printStackTrace(e);
            }
        });
    }
}

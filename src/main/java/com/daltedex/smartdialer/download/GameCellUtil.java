/*
 * Decides how a tapped game cell opens and keeps plugin APKs downloaded, installed and
 * version-tracked through RePlugin. Two preference keys per package drive it:
 * "replugin_installed_<pkg>" holds the version last installed and preloaded, and
 * "u3d_task_end_<pkg>" holds the version whose download finished and was renamed into place.
 * downloadBackground fetches missing versions as ".cache" files, renames them to the apk name and
 * installs them, so a later click can go straight to the splash. onGameCellClicked either
 * launches, installs from disk, or starts a foreground download. updateGameEzApkInfo can overwrite
 * a cell's apk fields from an experiment config before these paths read them.
 */
package com.daltedex.smartdialer.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.gamecenter.gamerecord.record.RecordGame;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.gamecenter.activity.CellLoadingActivity;
import com.daltedex.smartdialer.gamecenter.model.CellLoadEvent;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.util.GameSplashUtil;
import com.daltedex.smartdialer.thirdgame.GameFloatManager;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.ArcherDataUtil;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.game.matrix_luckygame.R;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener2;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GameCellUtil {
    public static final String TAG = "GameCellUtil";

    /**
     * Tag keys for DownloadTask.addTag/getTag: TASK_INDEX stores the game's position in the input
     * list and TASK_BEAN stores the GameBodyCell itself.
     */
    public static final int TASK_INDEX = 1;
    public static final int TASK_BEAN = 2;

    /**
     * Seven portrait loading-progress layer drawables, valid indexes 0 to 6.
     */
    public static final int[] CELL_LOADING = {
        R.drawable.layer_game_loading_progress_portrait_1,
        R.drawable.layer_game_loading_progress_portrait_2,
        R.drawable.layer_game_loading_progress_portrait_3,
        R.drawable.layer_game_loading_progress_portrait_4,
        R.drawable.layer_game_loading_progress_portrait_5,
        R.drawable.layer_game_loading_progress_portrait_6,
        R.drawable.layer_game_loading_progress_portrait_7
    };

    /**
     * Returns a Subscription only when the asynchronous install-from-disk path is taken; every
     * other path returns null, so callers must null-check before unsubscribing.
     */
    public static Subscription onGameCellClicked(final Activity activity, final GameBodyCell gameBodyCell) {
        if (gameBodyCell.isOwnGame()) {
            GameSplashUtil.launchGameSplashActivity(activity, gameBodyCell);
        } else {
            TLog.i(TAG, "onGameCellClicked");
            TLog.i(TAG,"replugin_installed_" + gameBodyCell.packageName + " = " + PrefUtil.getKeyInt("replugin_installed_" + gameBodyCell.packageName, 0));
            // The stored value defaults to 0, so a cell whose currentVersion is 0 counts as
            // installed and goes straight to the splash. Example: stored 4, currentVersion 5
            // enters this branch.
            if (PrefUtil.getKeyInt("replugin_installed_" + gameBodyCell.packageName, 0) != gameBodyCell.currentVersion) {
                final String DATA_PATH = CellLoadingActivity.DEFAULT_FILE_DIR;
                File file = new File(DATA_PATH + gameBodyCell.apkName);
                TLog.i(TAG, "apkName = " + gameBodyCell.apkName + "  file.exists() = " + file.exists() + "  currentVersion = " + gameBodyCell.currentVersion);
                // Installs from disk only when the file exists and its finished download was
                // recorded for this exact version; e.g. u3d_task_end 5 with currentVersion 5
                // qualifies, 4 does not.
                if (file.exists() && PrefUtil.getKeyInt("u3d_task_end_" + gameBodyCell.packageName, 0) == gameBodyCell.currentVersion) {
                    TLog.i(TAG, gameBodyCell.packageName + " isPluginInstalled = " + RePlugin.isPluginInstalled(gameBodyCell.packageName));
                    // defer keeps install and preload from running until subscription, and
                    // subscribeOn moves that work to the io scheduler instead of the calling
                    // thread.
                    return Observable.defer(() -> {
                        boolean installResult = false;
                        // Success needs both steps: install returns a PluginInfo and preload of it
                        // must return true. On failure the file is deleted so the next click
                        // downloads it again.
                        if (RePlugin.preload(RePlugin.install(DATA_PATH + gameBodyCell.apkName))) {
                            TLog.i(TAG, "RePlugin.preload = true");
                            installResult = true;
                            Map<String, Object> map = new HashMap<>();
                            map.put("event", "click_apk_install_success");
                            map.put("name", gameBodyCell.apkName);
                            StatRecorder.record("plugin_util", map);
                            PrefUtil.setKey("replugin_installed_" + gameBodyCell.packageName, gameBodyCell.currentVersion);
                        } else {
                            TLog.i(TAG, "file.delete()");
                            Map<String, Object> map = new HashMap<>();
                            map.put("event", "click_apk_install_failed");
                            map.put("name", gameBodyCell.apkName);
                            StatRecorder.record("plugin_util", map);
                            file.delete();
                        }
                        return Observable.just(installResult);
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(value -> {
                                if (value) {
                                    GameSplashUtil.launchGameSplashActivity(activity, gameBodyCell);
                                } else {
                                    if (NetworkUtil.isNetworkAvailable()) {
                                        CellLoadingActivity.start(gameBodyCell);
                                    } else {
                                        RecordGame.error("net_error", gameBodyCell.code, gameBodyCell.apkTitle, gameBodyCell.gameType);
                                        ToastUtil.showMessage(activity, "网络错误，请联网后重试");
                                    }
                                }
                            }, throwable -> {
                                // Reached when install or preload throws rather than returning
                                // false; the file is not deleted on this path.
                                TLog.i(TAG, "RePlugin.install throwable:" + throwable.getMessage());
                                Map<String, Object> map = new HashMap<>();
                                map.put("event", "click_apk_install_error");
                                map.put("name", gameBodyCell.apkName);
                                StatRecorder.record("plugin_util", map);
                                ToastUtil.showMessage(BaseUtil.getAppContext(), "游戏打开失败，请重试！");
                                RecordGame.error("install_fail", gameBodyCell.code, gameBodyCell.apkTitle, gameBodyCell.gameType);
                            });
                }
                // Reached when the file is missing or its recorded download version differs. Any
                // leftover file is treated as stale and removed before downloading again.
                if (file.exists()) {
                    file.delete();
                }
                if (NetworkUtil.isNetworkAvailable()) {
                    CellLoadingActivity.start(gameBodyCell);
                } else {
                    ToastUtil.showMessage(activity, "网络错误，请联网后重试");
                }
            } else {
                // Installed version already matches currentVersion, so no download or install is
                // needed.
                GameSplashUtil.launchGameSplashActivity(activity, gameBodyCell);
            }
        }
        return null;
    }

    /**
     * Requires a network connection even for an installed plugin and finishes any activity held by
     * GameFloatManager before launching.
     */
    public static void doAction(Activity activity, GameBodyCell cell) {
        if (!com.daltedex.module_pixelpaint.util.NetworkUtil.isConnected(activity)) {
            ToastUtil.showMessage(BaseUtil.getAppContext(), "网络异常，请稍后重试");
            return;
        }
        if (GameFloatManager.INSTANCE.activity() != null) {
            GameFloatManager.INSTANCE.activity().finish();
        }
        TLog.i(TAG, "start " + cell.packageName + " " + cell.launchMode);
        ArcherDataUtil.setUserFights(cell);
        boolean isSuc = false;
        Intent intent = new Intent();
        intent.setClassName(activity, cell.launchMode);
        // This component replaces the class name set on the line above: the package is
        // cell.packageName and the activity class is cell.launchMode.
        intent.setComponent(new ComponentName(cell.packageName, cell.launchMode));
        // Tries RePlugin first and falls back to a normal system launch with
        // FLAG_ACTIVITY_NEW_TASK, which lets the start work from whichever context is passed.
        if (RePlugin.startActivity(activity, intent)) {
            isSuc = true;
        } else {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                isSuc = true;
            } catch (Exception e) {
                // launch failure is reported through isSuccess below
            }
        }
        // The stat event, the TYPE_STARTED bus event and the first-start flag are recorded whether
        // or not the launch succeeded; only isSuccess (1 or 0) reflects the outcome.
        Map<String, Object> map = new HashMap<>(3);
        map.put("event", "game_center");
        map.put("game_center", cell.apkTitle);
        map.put("isSuccess", isSuc ? 1 : 0);
        StatRecorder.record("path_game_center", map);
        RxBus.getIns().post(CellLoadEvent.newInstance(CellLoadEvent.TYPE_STARTED, cell.code, cell.apkName));
        recordFirstStartGame();
    }

    /**
     * One-way flag: it is written as true once and never cleared here.
     */
    private static void recordFirstStartGame() {
        boolean hadStartGame = PrefUtil.getKeyBoolean("first_enter_game", false);
        if (!hadStartGame) {
            PrefUtil.setKey("first_enter_game", true);
        }
    }


    /**
     * Loads the splash progress layer drawable from the application's resources, passing a null
     * theme.
     */
    public static Drawable getCellLoadingProgressBg(int progressColor) {
        Resources res = TPApplication.getAppContext().getResources();
        int drawableId = R.drawable.layer_game_splash_progress;
        return ResourcesCompat.getDrawable(res, drawableId, null);
    }

    /**
     * Queues a silent download for every third-party game whose installed version differs from
     * currentVersion. All downloads share one listener that reads the game back from the TASK_BEAN
     * tag.
     */
    public static void downloadBackground(List<GameBodyCell> games) {
        if (games == null) {
            return;
        }
        final ArrayList<DownloadTask> downloadTasks = new ArrayList<>(games.size());
        // taskIds is filled in queued order, not input order. Example: three games with the first
        // skipped put the two ids in slots 0 and 1, and slot 2 keeps 0.
        final int[] taskIds = new int[games.size()];
        StringBuilder tasklist = new StringBuilder();
        for (int i = 0; i < games.size(); i++) {
            GameBodyCell game = games.get(i);
            // Own games never need a plugin, and a matching installed version means nothing to
            // fetch.
            if (game.isOwnGame() || PrefUtil.getKeyInt("replugin_installed_" + game.packageName, 0) == game.currentVersion) {
                continue;
            }
            // TASK_INDEX records the position in the full input list, so it can differ from the
            // task's position in downloadTasks.
            DownloadTask task = createTask(game).addTag(TASK_INDEX, i).addTag(TASK_BEAN, game);
            downloadTasks.add(task);
            taskIds[downloadTasks.size() - 1] = task.getId();
            // Builds a comma-terminated list for the start event, e.g. "a.apk,b.apk,".
            tasklist.append(game.apkName).append(",");
        }
        // If every game was skipped, nothing is enqueued and no start event is recorded.
        if (downloadTasks.size() < 1) {
            return;
        }

        StatRecorder.recordExtraEvent("path_silent_download", "silent_download_start",
            "task_list", tasklist.toString());
        GlobalTaskManager.getInstance().enqueueTasks(downloadTasks, new DownloadListener2() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                GameBodyCell gameBodyCell = (GameBodyCell) task.getTag(TASK_BEAN);
                TLog.i(TAG, "DownloadListener2 taskStart : task.name=" + task.getFilename() + " Task.getId=" + task.getId());
                Map<String, Object> map = new HashMap<>();
                map.put("event", "silent_download_task_start");
                map.put("task_name", gameBodyCell.apkName);
                map.put("step", 0);
                StatRecorder.record("path_silent_download", map);
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
                GameBodyCell cell = (GameBodyCell) task.getTag(TASK_BEAN);
                TLog.i(TAG, "DownloadListener2 taskEnd : task.name=" + task.getFilename() + " Task.getId=" + task.getId());
                TLog.i(TAG, "DownloadListener2 : EndCause=" + cause + " Exception =" + realCause);
                // Only COMPLETED counts as success; every other EndCause goes to the failure
                // branch, which leaves any partial .cache file on disk.
                if (cause == EndCause.COMPLETED) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("event", "silent_download_task_finish");
                    map.put("task_name", cell.apkName);
                    map.put("step", 0);
                    StatRecorder.record("path_silent_download", map);
                    // Downloads land under the .cache name and are renamed to the apk name only
                    // here, so a file under the apk name exists only after a completed download.
                    File file = new File(CellLoadingActivity.DEFAULT_FILE_DIR + cell.apkName.replace(".apk", ".cache"));
                    File targetfile = new File(CellLoadingActivity.DEFAULT_FILE_DIR + cell.apkName);
                    // Any older apk under the target name is deleted first so the rename can take
                    // its place.
                    if (targetfile.exists()) {
                        targetfile.delete();
                    }
                    if (file.exists() && file.isFile()) {
                        if (file.renameTo(targetfile)) {
                            // Marked right after the rename and before installing, so even if the
                            // install below fails, onGameCellClicked can still retry installing
                            // from this file.
                            PrefUtil.setKey("u3d_task_end_" + cell.packageName, cell.currentVersion);
                            long installStartTime = System.currentTimeMillis();
                            // Install and preload run inside the download callback; the time from
                            // before install is logged and sent with the success or failure event.
                            PluginInfo p = RePlugin.install(CellLoadingActivity.DEFAULT_FILE_DIR + cell.apkName);
                            TLog.i(TAG, "RePlugin install time===" + (System.currentTimeMillis() - installStartTime));
                            if (RePlugin.preload(p)) {
                                TLog.i(TAG, "RePlugin.preload = true");
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("event", "silent_apk_install_success");
                                map1.put("task_name", cell.apkName);
                                map1.put("time", System.currentTimeMillis() - installStartTime);
                                StatRecorder.record("path_silent_download", map1);
                                // The installed version is stored only when preload succeeds, so a
                                // failed install is retried on the next background pass or click.
                                PrefUtil.setKey("replugin_installed_" + cell.packageName, cell.currentVersion);
                            } else {
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("event", "silent_apk_install_failed");
                                map1.put("task_name", cell.apkName);
                                map1.put("time", System.currentTimeMillis() - installStartTime);
                                StatRecorder.record("path_silent_download", map1);
                            }
                            TLog.i(TAG, "RePlugin install and preload time===" + (System.currentTimeMillis() - installStartTime));
                        } else {
                            // A failed rename discards the cache file, so the game is fetched
                            // again next time.
                            file.delete();
                        }
                    }
                } else {
                    Map<String, Object> map = new HashMap<>(3);
                    map.put("event", "silent_download_task_failed");
                    map.put("task_name", cell.apkName);
                    map.put("step", 0);
                    StatRecorder.record("path_silent_download", map);
                    RecordGame.error("load_fail", cell.code, cell.apkTitle, cell.gameType);
                }
            }
        });
        // Passes the collected ids so the manager can drop the shared listener once those tasks
        // end.
        GlobalTaskManager.getInstance().addAutoRemoveListenersWhenTaskEnd(taskIds);
    }

    /**
     * The download target replaces every ".apk" in the name with ".cache". Passing false to
     * setPassIfAlreadyCompleted means a previously finished task is downloaded again, and progress
     * callbacks come at most every 300 ms.
     */
    private static DownloadTask createTask(GameBodyCell cell) {
        return new DownloadTask.Builder(cell.apkUrl,
            CellLoadingActivity.DEFAULT_FILE_DIR, cell.apkName.replace(".apk", ".cache"))
            .setMinIntervalMillisCallbackProcess(300).setPassIfAlreadyCompleted(false).build();
    }

    /**
     * Triggers the cell's experiment division, then reads "game_ez_apk_config"; an empty value or
     * "0" leaves the cell unchanged.
     */
    public static void updateGameEzApkInfo(GameBodyCell gameBodyCell) {
        if (gameBodyCell != null && !TextUtils.isEmpty(gameBodyCell.div)) {
            EzalterUtil.triggerDiv(gameBodyCell.div);
            String ezApk = EzalterUtil.getValue("game_ez_apk_config", "");
            if (!TextUtils.isEmpty(ezApk) && !TextUtils.equals(ezApk, "0")) {
                try {
                    JSONObject jsonObject = new JSONObject(ezApk);
                    // getString and getInt throw JSONException when a key is missing, and the
                    // catch below then leaves the cell unchanged.
                    String gameCode = jsonObject.getString("code");
                    String apkUrl = jsonObject.getString("apk_url");
                    String apkName = jsonObject.getString("apk_name");
                    int currentVersion = jsonObject.getInt("current_version");
                    // Overrides apply only when the config's code matches this cell and the URL,
                    // name and a positive version are all present. Raising currentVersion this way
                    // makes both stored version checks mismatch, so the new apk is downloaded and
                    // installed.
                    if (TextUtils.equals(gameCode, gameBodyCell.code)
                            && !TextUtils.isEmpty(apkUrl)
                            && !TextUtils.isEmpty(apkName)
                            && currentVersion > 0
                        ) {
                        gameBodyCell.apkName = apkName;
                        gameBodyCell.apkUrl = apkUrl;
                        gameBodyCell.currentVersion = currentVersion;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

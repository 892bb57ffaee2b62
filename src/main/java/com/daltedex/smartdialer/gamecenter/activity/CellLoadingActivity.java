/*
 * A full-screen loading page that downloads a game plugin archive, shows its progress, then
 * installs the archive and launches the game. start() packs the game cell into the intent, and
 * onCreate reads it back to pick the layout and orientation. onCreate then starts a two-second
 * ticker of rotating notes and calls startDownload. startDownload either reuses a finished file
 * whose recorded version matches, or enqueues the download with a listener. The listener tracks
 * the total length, draws progress, and on completion renames the .cache file to the final name,
 * records the version and calls downloadFinish. A network receiver re-enqueues the task after a
 * reconnect, and back presses need a double tap that is refused once the download completes.
 */
package com.daltedex.smartdialer.gamecenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.activity.BaseActivity;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.gamecenter.gamerecord.record.RecordGame;
import com.daltedex.module_pixelpaint.util.ContextUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.download.GameCellUtil;
import com.daltedex.smartdialer.download.GlobalTaskManager;
import com.daltedex.smartdialer.gamecenter.model.CellLoadEvent;
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.net.NetworkUtils;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.game.matrix_luckygame.R;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.OkDownload;
import com.qihoo360.replugin.RePlugin;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class CellLoadingActivity extends BaseActivity {
    private static final int DEFAULT_MAX_COINS = 400;
    private static final String TAG = "GameCellUtil";
    /**
     * 文件下载的默认文件路径
     */
    public static final String DEFAULT_FILE_DIR = TPApplication.getAppContext().getExternalFilesDir(null) + "/plugin/";

    //网络监听
    private NetWorkStateReceiver mNetworkReceiver;

    /**
     * Shown in turn by the ticker in initView, one note every two seconds, until the finish note
     * replaces them.
     */
    public static final String[] NOTE_ARRAY = {
            "初次加载时间较长，请耐心等待",
            "体验后可以对游戏进行评价哦",
            "玩过的游戏可以在“最近在玩”找到"
    };
    private GameBodyCell mCell;
    private TextView mProgressTv;

    //专题 loading
    private ImageView mBgIv;
    private ProgressBar mProgressBar;

    //底部文案状态
    private TextSwitcher mNoteTextSwitcher;
    private TextView mLoadingFinishNoteTv;
    private Subscription mNoteSubscription;

    //返回键相关逻辑
    private boolean canBack = true;
    /**
     * Time of the first back press in the double-tap check; 0 means no press has happened yet.
     */
    private long mFirstBackTime;

    /**
     * Index of the next note to show; onNext wraps it to 0 once it reaches NOTE_ARRAY.length.
     */
    private int noteIndex = 0;
    /**
     * Makes the swap to the finish note happen only once, although progress of 100% can be
     * reported several times.
     */
    private boolean mHasSetLoadingFinishNote = false;

    //游戏下载 Task
    private DownloadTask mDownLoadTask;
    /**
     * Total byte count, used as the divisor for progress; it stays 0 until infoReady or the
     * breakpoint info supplies a length.
     */
    private long mTotalLength;
    /**
     * Holds the clock time at the end of startDownload; taskEnd subtracts it to report how long
     * the download took.
     */
    private long mDuration;

    /**
     * Holds the note ticker so that onDestroy can stop it.
     */
    private CompositeSubscription mCompositeSubscription;

    private static final String KEY_CELL_LOADING_HAS_GOT_COIN = "KEY_CELL_LOADING_HAS_GOT_COIN";

    /**
     * The cell travels as a Serializable under "cell" inside the "EXTRA_DATA" bundle, which is the
     * layout onCreate expects. FLAG_ACTIVITY_NEW_TASK is required because the launch uses the
     * application context rather than an activity.
     */
    public static void start(GameBodyCell cell) {
        Intent intent = new Intent(TPApplication.getAppContext(), CellLoadingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cell", cell);
        intent.putExtra("EXTRA_DATA", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TPApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects an intent built by start(); onCreate does not check for a missing bundle.
        Bundle bundle = getIntent().getBundleExtra("EXTRA_DATA");
        mCell = (GameBodyCell) bundle.getSerializable("cell");

        // The cell's isLandscape flag picks both the layout file and the locked screen
        // orientation.
        if (mCell != null) {
            if (mCell.isLandscape()) {
                setContentView(R.layout.layout_cell_loading_landscape);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setContentView(R.layout.layout_cell_loading_portrait);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        StatusBarUtil.setFullScreenAndTransparentBar(this);

        // initView and fitCell must run before startDownload, because startDownload can draw
        // progress at once and so needs mProgressTv and mProgressBar already found.
        initView();
        fitCell();

        StatRecorder.recordExtraEvent("path_silent_download",
                "game_loading_page_show", "game", mCell.packageName);

        startDownload();

        // The warning text depends on whether the device is on wifi at open time; the receiver
        // warns again when the connection changes.
        if (NetworkUtil.isWifi()){
            showToast(CellLoadingActivity.this,"游戏存在联网部分，注意保持wifi连接，避免流量消耗");
        }else {
            showToast(CellLoadingActivity.this, "游戏存在联网部分，当前wifi未连接，注意流量消耗");
        }
        mNetworkReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver counts the first delivery after registration as the starting state, which
        // is what its isInit flag is for.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkReceiver, filter);

        StatRecorder.recordExtraEvent("path_game_center", "fake_loading_show", "game", mCell.packageName);
    }


    public void initView(){

        mBgIv = findViewById(R.id.bg);
        mProgressBar = findViewById(com.daltedex.business.R.id.progress);
        mProgressTv = findViewById(R.id.progress_tv);
        mNoteTextSwitcher = findViewById(R.id.note_text_switcher);
        mLoadingFinishNoteTv = findViewById(R.id.loading_finish_note);

        // interval(0, 2, SECONDS) fires at once and then every two seconds on the main thread. The
        // notes show as 0, 1, 2, 0, 1 and so on.
        mNoteSubscription = Observable.interval(0, 2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long tick) {
                        if (noteIndex == NOTE_ARRAY.length) {
                            noteIndex = 0;
                        }
                        mNoteTextSwitcher.setText(NOTE_ARRAY[noteIndex++]);
                    }
                });

        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // Registered in the composite so that onDestroy clears it, even if the finish note never
        // stops it.
        mCompositeSubscription.add(mNoteSubscription);
    }

    /**
     * 显示下载完成文案
     */
    private void setLoadingFinishNote() {
        if (mNoteTextSwitcher != null) {
            mNoteTextSwitcher.post(() -> {
                if (mHasSetLoadingFinishNote) {
                    return;
                } else {
                    mHasSetLoadingFinishNote = true;
                }

                mNoteTextSwitcher.setVisibility(View.GONE);
                mLoadingFinishNoteTv.setVisibility(View.VISIBLE);

                if (mNoteSubscription != null && !mNoteSubscription.isUnsubscribed()) {
                    mNoteSubscription.unsubscribe();
                }
            });
        }
    }

    private void fitCell() {
        if (mCell != null) {
            // Loads the cell's loading image without animation and falls back to the bundled
            // background if loading fails. The progress drawable is then built from the cell's
            // progress colour.
            Glide.with(TPApplication.getAppContext())
                    .load(mCell.loadingUrl)
                    .dontAnimate()
                    .error(R.drawable.game_loading_bg)
                    .into(mBgIv);
            mProgressBar.setProgressDrawable(GameCellUtil.getCellLoadingProgressBg(mCell.loadingProgressColor));
        }
    }

    /**
     * Decides between reusing a finished download and enqueuing one, drawing any saved progress
     * first.
     */
    public void startDownload() {
        mDownLoadTask = createTask().addTag(GameCellUtil.TASK_BEAN, mCell);

        // If the dispatcher already holds the same task, the page uses that instance instead. The
        // listener then attaches to the running download rather than starting a second one.
        DownloadTask localTask = OkDownload.with().downloadDispatcher().findSameTask(mDownLoadTask);
        if (localTask != null) {
            mDownLoadTask = localTask;
            TLog.i(TAG, "startDownload isSameTaskPendingOrRunning");
            StatRecorder.recordExtraEvent("path_silent_download", "page_download_task_loading",
                    "task_name", mCell.apkName);
        }

        //根据断点信息显示已下载的进度
        com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info = StatusUtil.getCurrentInfo(mDownLoadTask);
        // Resumed downloads show their saved progress at once. For example, a 30,000,000-byte
        // offset of 60,000,000 bytes draws 50%.
        if (info != null) {
            TLog.i(TAG, "info calcProgressToView offset= " + info.getTotalOffset() + " total=" + info.getTotalLength());
            calcProgressToView(info.getTotalOffset(), info.getTotalLength(), true);
        }

        StatusUtil.Status status = StatusUtil.getStatus(mDownLoadTask);
        // A completed status counts only if the version stored by taskEnd matches the cell's
        // current version. A file left by an older version takes the else branch and is downloaded
        // again.
        if (status == StatusUtil.Status.COMPLETED
                && PrefUtil.getKeyInt("u3d_task_end_" + mCell.packageName, 0) == mCell.currentVersion) {
            // 任务之前已经完成过了
            TLog.i(TAG, "startDownload task COMPLETED or has callback taskEnd");
            StatRecorder.recordExtraEvent("path_silent_download", "page_download_task_loading_finish",
                    "task_name", mCell.apkName);
            // Used only when the archive is missing; any equal, positive offset and total draw
            // 100%, so the real size only matters when the file exists.
            long fileLen = 42000 * 1000;
            File file = new File(DEFAULT_FILE_DIR + mCell.apkName);
            if (file.exists() && file.isFile()) {
                fileLen = file.length();
            }


            calcProgressToView(fileLen, fileLen, true);
            downloadFinish();
        } else {
            TLog.i(TAG, "CellLoadingActivity startDownload task status--- " + status);
            // A completed status with a version mismatch means a stale temporary file, which is
            // removed before the task is enqueued again.
            if (status == StatusUtil.Status.COMPLETED) {
                //删除缓存文件
                File file = new File(DEFAULT_FILE_DIR + mCell.apkName.replace(".apk", ".cache"));
                if (file.exists()) {
                    file.delete();
                }
            }
            // Attaches this page's listener to the task through GlobalTaskManager and enqueues it;
            // the receiver repeats the same two calls after a reconnect.
            GlobalTaskManager.getInstance().attachAndEnqueueIfNotRun(mDownLoadTask, getListener());
            GlobalTaskManager.getInstance().addAutoRemoveListenersWhenTaskEnd(mDownLoadTask.getId());
            StatRecorder.recordExtraEvent("path_silent_download", "page_download_task_start",
                    "task_name", mCell.apkName);
        }
        mDuration = System.currentTimeMillis();
    }


    /**
     * Downloads the cell's apkUrl into DEFAULT_FILE_DIR under apkName with ".apk" replaced by
     * ".cache". Progress callbacks come at most every 300 ms. setPassIfAlreadyCompleted(false)
     * makes OkDownload run a task again even when it has already completed.
     */
    private DownloadTask createTask() {
        return new DownloadTask.Builder(mCell.apkUrl, DEFAULT_FILE_DIR, mCell.apkName.replace(".apk", ".cache"))
                .setMinIntervalMillisCallbackProcess(300)
                .setPassIfAlreadyCompleted(false)
                .build();
    }


    public void calcProgressToView(long offset, long total, boolean animate) {
        // A total that is zero or less means the length is not known yet, and the update is
        // skipped rather than divided by zero.
        if (total <= 0) return;
        float progress = offset * 1.0f / total;
        if (progress >= 1) progress = 1;
        TLog.i(TAG, "calcProgressToView progress = " + progress + " offset=" + offset + " total=" + total);

        // Truncates rather than rounds. For example, 15,000,000 of 60,000,000 bytes gives 0.25 and
        // shows 25, and 99.9% shows 99, so the finish note waits for the full byte count.
        int progressValue = (int) (progress * 100);

        // The string resource is formatted with the percent and parsed as HTML, so it can carry
        // styling.
        mProgressTv.setText(Html.fromHtml(
                getResources().getString(R.string.cell_loading_progress_text, progressValue))
        );

        if (progressValue >= 100) {
            setLoadingFinishNote();

        }
        // setProgress with an animate flag exists only from API 24 (N), so older devices jump to
        // the new value without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mProgressBar.setProgress(progressValue, animate);
        } else {
            mProgressBar.setProgress(progressValue);
        }
    }


    /**
     * 文件下载的监听器
     */
    private DownloadListener4 getListener() {
        return new DownloadListener4() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
                TLog.i(TAG, "LoadingPageListener taskStart : task.name=" + task.getFilename());
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            }

            @Override
            public void infoReady(DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4Assist.Listener4Model model) {
                mTotalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset) {
                TLog.i(TAG, "LoadingPageListener progressBlock blockIndex=" + blockIndex + " currentBlockOffset=" + currentBlockOffset);
            }

            @Override
            public void progress(DownloadTask task, long currentOffset) {
                TLog.i(TAG, "LoadingPageListener task: " + task.getFilename() + " progress currentOffset=" + currentOffset);
                // If infoReady has not supplied a length, for example on a task that was already
                // running, the length is read from the breakpoint info. Without it,
                // calcProgressToView would ignore the update.
                if (mTotalLength <= 0) {
                    com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info = StatusUtil.getCurrentInfo(mDownLoadTask);
                    if (info != null) {
                        mTotalLength = info.getTotalLength();
                    }
                }
                runOnUiThread(() -> calcProgressToView(currentOffset, mTotalLength, false));
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo blockInfo) {
                TLog.i(TAG, "LoadingPageListener blockEnd task= " + task.getFilename() + " blockIndex=" + blockIndex);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4Assist.Listener4Model model) {
                TLog.i(TAG, "LoadingPageListener taskEnd cause=" + cause + " realCause:" + (realCause == null ? " nothing " : realCause.getMessage()));
                // On success this posts a downloaded event, logs the elapsed time and forces 100%.
                // It then blocks back presses and moves the temporary file into place before
                // installing.
                if (cause == EndCause.COMPLETED) {
                    RxBus.getIns().post(CellLoadEvent.newInstance(CellLoadEvent.TYPE_DOWNLOADED, mCell.code, mCell.apkName));
                    Map<String, Object> record = new HashMap<>();
                    record.put("event", "page_download_task_finish");
                    record.put("task_name", mCell.apkName);
                    record.put("time", System.currentTimeMillis() - mDuration);
                    StatRecorder.record("path_silent_download", record);

                    runOnUiThread(() -> {
                        if (ContextUtil.activityIsAlive(CellLoadingActivity.this)) {
                            calcProgressToView(mTotalLength, mTotalLength, false);
                        }
                    });
                    canBack = false;
                    File tmpFile = new File(DEFAULT_FILE_DIR + mCell.apkName.replace(".apk", ".cache"));
                    File downloadFile = new File(DEFAULT_FILE_DIR + mCell.apkName);
                    // Removes any earlier archive so that the rename below yields the fresh
                    // download under the final name.
                    if (downloadFile.exists()) {
                        downloadFile.delete();
                    }
                    // The version is stored only after a successful rename. startDownload compares
                    // this stored version with the cell's current version on the next visit to
                    // decide whether the file can be reused.
                    if (tmpFile.isFile() && tmpFile.renameTo(downloadFile)) {
                        PrefUtil.setKey("u3d_task_end_" + mCell.packageName, mCell.currentVersion);
                        downloadFinish();
                    } else {
                        //文件缺失或rename失败
                        RecordGame.error("load_fail", mCell.code, mCell.apkTitle, mCell.gameType);
                        // On a missing file or a failed rename, the temporary file is dropped so
                        // that the next visit downloads from scratch, and the page closes.
                        tmpFile.delete();
                        runOnUiThread(() -> {
                            if (ContextUtil.activityIsAlive(CellLoadingActivity.this)) {
                                finish();
                            }
                        });
                    }
                } else {
                    // 打个点
                    Map<String, Object> record = new HashMap<>();
                    record.put("event", "page_download_task_failed");
                    record.put("task_name", mCell.apkName);
                    record.put("cause", cause);
                    record.put("time", System.currentTimeMillis() - mDuration);
                    StatRecorder.record("path_silent_download", record);
                }
            }
        };
    }


    //下载完成后禁止返回；否则需在两秒内连按两次返回键才退出
    @Override
    public void onBackPressed() {
        if (!canBack) {
            return;
        }
        // A press more than 2000 ms after the last counted first press starts a new pair. For
        // example, presses at 0 ms and 1500 ms exit the page, while a second press at 2500 ms only
        // shows the toast again.
        if (mFirstBackTime == 0 || System.currentTimeMillis() - mFirstBackTime > 2000) {
            //第一次按下back键
            showToast(CellLoadingActivity.this, "再按一次退回上一个页面");
            mFirstBackTime = System.currentTimeMillis();
        } else {
            //第二次按下back键
            super.onBackPressed();
        }
    }

    private void showToast(final Context context, final String str) {
        try {
            // Toasts run directly on the main thread and are handed to UiThreadExecutor from any
            // other thread. An IllegalArgumentException from showing the toast is printed and not
            // rethrown.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ToastUtil.showMessage(context, str);
            } else {
                UiThreadExecutor.execute(() -> ToastUtil.showMessage(context, str));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, stops the ticker, and cancels the download, so
        // leaving the page stops the transfer.
        unregisterReceiver(mNetworkReceiver);

        if (mCompositeSubscription != null) {
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }
        if (mDownLoadTask != null) {
            mDownLoadTask.cancel();
        }

    }

    /**
     * Reached from startDownload for a reused file and from taskEnd after a successful rename. It
     * installs and preloads the archive through RePlugin and logs the result with its duration. A
     * successful install stores the installed version. If the activity is still alive, it hands
     * the cell to GameCellUtil.doAction and closes.
     */
    private void downloadFinish() {
        TLog.i(TAG, "onDownloadFinished : apkName = " + mCell.apkName);
        long time = System.currentTimeMillis();
        if (RePlugin.preload(RePlugin.install(DEFAULT_FILE_DIR + mCell.apkName))) {
            TLog.i(TAG, "RePlugin.preload = true");
            Map<String, Object> record = new HashMap<>();
            record.put("event", "apk_install_success");
            record.put("name", mCell.apkName);
            record.put("time", System.currentTimeMillis() - time);
            StatRecorder.record("path_silent_download", record);

            PrefUtil.setKey("replugin_installed_" + mCell.packageName, mCell.currentVersion);
        } else {
            TLog.i(TAG, "RePlugin.preload = false");
            Map<String, Object> record = new HashMap<>();
            record.put("event", "apk_install_failed");
            record.put("name", mCell.apkName);
            record.put("time", System.currentTimeMillis() - time);
            StatRecorder.record("path_silent_download", record);
        }
        if (ContextUtil.activityIsAlive(this)) {
            GameCellUtil.doAction(this, mCell);
            finish();
        }
    }

    private Context getContext() {
        return this;
    }

    //网络监听
    public class NetWorkStateReceiver extends BroadcastReceiver {
        /**
         * True until the first broadcast, which reports the state at registration rather than a
         * change, so that broadcast triggers no re-enqueue.
         */
        private boolean isInit = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isConnected()) {
                if (!NetworkUtils.isWifi(context)) {
                    showToast(TPApplication.getAppContext(), "游戏存在联网部分，当前wifi未连接，注意流量消耗");
                }
                // Re-enqueuing retries a task that ended in error. A task that is pending, running
                // or already completed is not started again, as the note inside says.
                if (!isInit) {
                    // 重新连接了网络后需要重新触发一下任务，状态为 ERROR 的重试下，PENDING RUNNING COMPLETE 不会触发
                    GlobalTaskManager.getInstance().attachAndEnqueueIfNotRun(mDownLoadTask, getListener());
                    GlobalTaskManager.getInstance().addAutoRemoveListenersWhenTaskEnd(mDownLoadTask.getId());

                    showToast(TPApplication.getAppContext(), "网络重新连接");
                } else {
                    isInit = false;
                }


            } else {
                // With no connection the page only warns; the download is not touched until
                // connectivity returns.
                showToast(TPApplication.getAppContext(), "请确认网络已连接");
            }
        }
    }

}

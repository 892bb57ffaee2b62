/*
 * Shows a full-screen loading page while a game package described by a GameBodyCell is downloaded,
 * then hands the finished file on and launches the game. onCreate picks the layout and orientation
 * from the cell, starts a two-second note rotation, and calls startDownload. startDownload either
 * reuses a finished download or enqueues an OkDownload task whose listener drives
 * calcProgressToView. When the task ends, the listener renames the temp file and calls
 * downloadFinish, which runs on an IO thread and closes the page. A connectivity receiver
 * re-enqueues the same task when the network comes back.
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
import android.os.RemoteException;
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
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.gamecenter.presenter.DroidApkManager;
import com.daltedex.smartdialer.net.NetworkUtils;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.game.matrix_luckygame.R;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.OkDownload;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 插件游戏apk下载loading页面
 */
public class DroidPluginLoadingActivity extends BaseActivity {
    /**
     * Preference key prefix, followed by the package name. The stored value is the cell's
     * currentVersion whose download finished and was renamed; startDownload compares it to decide
     * whether a COMPLETED task can skip straight to downloadFinish.
     */
    public static final String TASK_HAS_END = "droid_apk_task_end_";
    private static final String TAG = "DroidPlugin";
    private GameBodyCell mCell;

    /**
     * Set to false once a download completes, so onBackPressed ignores presses while the file is
     * renamed and handed on.
     */
    private boolean canBack = true;
    /**
     * Time of the last back press that showed the exit toast; zero means no such press yet.
     */
    private long mFirstBackTime;

    /**
     * Holds either the task built by createTask or the dispatcher's existing identical task. The
     * progress callback, the network receiver and onDestroy all act on it.
     */
    private DownloadTask mDownLoadTask;
    /**
     * Denominator for progress. It is filled by infoReady, or lazily from breakpoint info in
     * progress if it is still zero or negative.
     */
    private long mTotalLength;         //下载总大小


    private ProgressBar mProgressBar;
    private TextView mProgressTv;

    //文案相关
    private TextSwitcher mNoteTextSwitcher;
    private TextView mLoadingFinishNoteTv;

    private static final String KEY_CELL_LOADING_HAS_GOT_COIN = "KEY_CELL_LOADING_HAS_GOT_COIN";
    private static final int DEFAULT_MAX_COINS = 400;
    private Subscription mNoteSubscription;
    private CompositeSubscription mCompositeSubscription;
    private int noteIndex = 0;
    private ImageView mBgIv;
    private boolean mHasSetLoadingFinishNote = false;

    /**
     * The extra is read from application context, not an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * required for startActivity. The cell travels as a Serializable inside the "EXTRA_DATA"
     * bundle, which onCreate reads back.
     */
    public static void start(GameBodyCell cell) {
        Intent intent = new Intent(TPApplication.getAppContext(), DroidPluginLoadingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cell", cell);
        intent.putExtra("EXTRA_DATA", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TPApplication.getAppContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the bundle packed by start; the cell's isLandscape flag chooses both the layout
        // and the locked orientation.
        Bundle b = getIntent().getBundleExtra("EXTRA_DATA");

        //接收extra数据
        mCell = (GameBodyCell) b.getSerializable("cell");
        //根据配置显示相应布局
        if (mCell != null) {
            //横屏类型
            if (mCell.isLandscape()) {
                setContentView(R.layout.layout_cell_loading_landscape);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            //竖屏类型
            else {
                setContentView(R.layout.layout_cell_loading_portrait);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        StatusBarUtil.setFullScreenAndTransparentBar(this);

        initView();
        //套用配置json
        fitCell();

        //统计加载页展示
        StatRecorder.recordExtraEvent("path_3rd_game_detail", "3rd_game_loading", "gamename", mCell.apkTitle);
        //执行下载任务
        startDownload();

        // Warns about mobile data use once at launch. The receiver registered below repeats the
        // warning when connectivity changes.
        if (NetworkUtil.isWifi()) {
            showToast(this, "游戏存在联网部分，注意保持wifi连接，避免流量消耗");
        } else {
            showToast(this, "游戏存在联网部分，当前wifi未连接，注意流量消耗");
        }
        // 监听网络变化
        mNetworkReceiver = new NetWorkStateReceiver();
        // The receiver stays registered for the page's lifetime and is removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, filter);
    }


    /**
     * Binds the views and starts the note rotation. The rotation subscription is kept in the
     * composite so onDestroy can stop it.
     */
    public void initView() {
        mBgIv = findViewById(R.id.bg);
        mProgressBar = findViewById(com.daltedex.business.R.id.progress);
        mProgressTv = findViewById(R.id.progress_tv);
        //加载文案相关
        mNoteTextSwitcher = findViewById(R.id.note_text_switcher);
        mLoadingFinishNoteTv = findViewById(R.id.loading_finish_note);
        //每隔 2s轮询一次加载文案索引
        mNoteSubscription = Observable.interval(0, 2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Wraps the index back to the start. For example, with three notes the
                        // shown indices run 0, 1, 2, 0, 1, and so on, every two seconds starting
                        // immediately.
                        if (noteIndex == CellLoadingActivity.NOTE_ARRAY.length) {
                            noteIndex = 0;
                        }
                        mNoteTextSwitcher.setText(CellLoadingActivity.NOTE_ARRAY[noteIndex++]);
                    }
                });
        // The composite is created lazily here and set back to null in onDestroy.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(mNoteSubscription);
    }

    /**
     * 尝试设置【进度条刷新至100%】文案（可能会被重复调用，做一下限制）
     */
    private void setLoadingFinishNote() {
        // The body is posted to the switcher's queue, so it runs on the UI thread even when called
        // from a download callback. The flag is tested inside the posted runnable, so only the
        // first queued run swaps the views and stops the rotation; later calls return at once.
        if (mNoteTextSwitcher != null){
            mNoteTextSwitcher.post(() -> {
                if (mHasSetLoadingFinishNote) { return; }
                mHasSetLoadingFinishNote = true;
                mNoteTextSwitcher.setVisibility(View.GONE);
                mLoadingFinishNoteTv.setVisibility(View.VISIBLE);
                if (mNoteSubscription != null && !mNoteSubscription.isUnsubscribed()){
                    mNoteSubscription.unsubscribe();
                }
            });
        }
    }

    /**
     * 根据json配置修改颜色
     */
    private void fitCell() {
        // Falls back to the bundled background image if the cell's loading image fails to load.
        // The progress drawable is built from the cell's configured colour.
        if (mCell != null) {
            //将加载页背景换为游戏显示图片
            Glide.with(TPApplication.getAppContext()).load(mCell.loadingUrl).dontAnimate()
                    .error(R.drawable.game_loading_bg).into(mBgIv);
            //进度条着色--json配置文件中指定颜色
            mProgressBar.setProgressDrawable(GameCellUtil.getCellLoadingProgressBg(mCell.loadingProgressColor));
        }
    }

    /**
     * Starts by tagging the task with the cell, then asks the dispatcher for a task with the same
     * URL, path and id. If one exists, it replaces the new task, so this page attaches to the
     * download already in flight.
     */
    public void startDownload() {
        //构造下载任务
        mDownLoadTask = createTask().addTag(GameCellUtil.TASK_BEAN, mCell);
        //查看本地是否已有该下载任务
        DownloadTask realTask = OkDownload.with().downloadDispatcher().findSameTask(mDownLoadTask);
        //如果已有任务, 直接复用本地的下载任务--下载网址、存储位置、id一致
        if (realTask != null) {
            mDownLoadTask = realTask;
            TLog.i(TAG, "startDownload isSameTaskPendingOrRunning");
            StatRecorder.recordExtraEvent("path_3rd_game_detail", "droid_download_task_loading", "task_name", mCell.apkTitle);
        }
        //获取并展示下载信息
        com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info = StatusUtil.getCurrentInfo(mDownLoadTask);
        // Shows any progress already saved for this task before new callbacks arrive, so a resumed
        // download does not start from zero on screen.
        if (info != null) {
            TLog.i(TAG, "info calcProgressToView offset= " + info.getTotalOffset() + " total=" + info.getTotalLength());
            calcProgressToView(info.getTotalOffset(), info.getTotalLength(), true);
        }
        //获取任务状态
        StatusUtil.Status status = StatusUtil.getStatus(mDownLoadTask);
        // Skips downloading only when the task is COMPLETED and the saved version for this package
        // equals the cell's current version. A completed task from an older version falls through
        // to a new download.
        if (status == StatusUtil.Status.COMPLETED && PrefUtil.getKeyInt(TASK_HAS_END + mCell.packageName, 0) == mCell.currentVersion) {
            TLog.i(TAG, "startDownload task COMPLETED or has callback taskEnd");

            StatRecorder.recordExtraEvent("path_3rd_game_detail", "droid_download_task_loading_finish", "task_name", mCell.apkTitle);

            File file = new File(DroidApkManager.getDownloadPath() + mCell.apkName);
            // Used only when the final file is absent. Passing the same value as offset and total
            // still yields 100% in calcProgressToView.
            long totalLength = 42000000;
            if (file != null && file.exists() && file.isFile()) {
                totalLength = file.length();
            }
            //将下载总进度和进度条数据刷新为统计值
            statRecord("3rd_game_loading_result", "load_success", mCell.apkTitle);
            calcProgressToView(totalLength, totalLength, true);

            //安装下载好的游戏
            downloadFinish();

        } else {
            TLog.i(TAG, "DroidPlugin LoadingActivity startDownload task status--- " + status);
            // A COMPLETED status without a matching version record means the old temp file is not
            // trusted. Deleting it forces the enqueued task to fetch the file again.
            if (status == StatusUtil.Status.COMPLETED) {
                File tempfile = new File(DroidApkManager.getDownloadPath() + mCell.apkName.replace(".apk", ".temp"));
                if (tempfile.exists()) {
                    //status as completed, however can't find download file....
                    tempfile.delete();
                }
            }
            //执行下载任务
            GlobalTaskManager.getInstance().attachAndEnqueueIfNotRun(mDownLoadTask, getListener());
            // Registers the task id so that the listener just attached is dropped when the task
            // ends.
            GlobalTaskManager.getInstance().addAutoRemoveListenersWhenTaskEnd(mDownLoadTask.getId());
            StatRecorder.recordExtraEvent("path_3rd_game_detail", "droid_download_task_start", "task_name", mCell.apkTitle);
        }
    }

    /**
     * Convenience overload that records an empty cause.
     */
    public void statRecord(final String event, final String result, String gameName) {
        statRecord(event, result, gameName, "");
    }

    /**
     * Sends one event under the "path_3rd_game_detail" path with four keys: event, result,
     * gamename and cause.
     */
    public void statRecord(final String event, final String result, String gameName, String cause) {
        Map<String, Object> values = new HashMap<>(4);
        values.put("event", event);
        values.put("result", result);
        values.put("gamename", gameName);      //游戏名称
        values.put("cause", cause);
        StatRecorder.record("path_3rd_game_detail", values);
    }

    /**
     * 构造下载任务
     */
    private DownloadTask createTask() {
        // Downloads to the apk name with ".apk" replaced by ".temp"; taskEnd renames it to the
        // real name only after success. Progress callbacks are throttled to at most one every 300
        // ms. setPassIfAlreadyCompleted(false) makes the task run again instead of reporting
        // success from an existing file.
        return new DownloadTask.Builder(mCell.apkUrl, DroidApkManager.getDownloadPath(), mCell.apkName.replace(".apk", ".temp"))
                .setMinIntervalMillisCallbackProcess(300)
                .setPassIfAlreadyCompleted(false)
                .build();
    }

    /**
     * 安装下载好的apk
     */
    private void downloadFinish() {
        // The file check and the call below run inside defer on an IO thread. The result is
        // emitted after a one-second delay and observed on the main thread, where the page
        // launches the game on success and finishes in every case.
        TLog.i(TAG, "onDownloadFinished : apkName = " + mCell.apkName);
        Observable.defer(() -> {
            boolean isInstallSuccess = false;
            File file = new File(DroidApkManager.getDownloadPath() + mCell.apkName);
            if (file != null && file.exists() && file.isFile()) {
                try {
                    // Receives the final apk path and the value 2. A return of 1 or -1 counts as
                    // success; any other value, or a RemoteException, is recorded as install_fail.
                    int ret = com.game.gameplugin.d.e.e().g(DroidApkManager.getDownloadPath() + mCell.apkName, 2);
                    if (ret == 1 || ret == -1) {
                        file.delete();
                        // On success the downloaded file is removed and the cell's version is
                        // saved under the "version_apk_" key for this package.
                        PrefUtil.setKey("version_apk_" + mCell.packageName, mCell.currentVersion);
                        isInstallSuccess = true;
                        statRecord("3rd_game_loading_result", "install_success", mCell.apkTitle);
                    } else {
                        statRecord("3rd_game_loading_result", "install_fail", mCell.apkTitle);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    statRecord("3rd_game_loading_result", "install_fail", mCell.apkTitle);
                }
            }
            return Observable.just(isInstallSuccess).delay(1000, TimeUnit.MILLISECONDS);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isInstallSuccess -> {
                    // The activity may have been destroyed during the IO work and the delay, so
                    // the UI is touched only while it is still alive.
                    if (ContextUtil.activityIsAlive(this)) {
                        if (!isInstallSuccess) {
                            finish();
                        } else {
                            DroidApkManager.launchExternalGame(mCell);
                            finish();
                        }
                    }
                }, throwable -> {
                    TLog.i(TAG, "DroidPlugin.install throwable:" + throwable.getMessage());
                    if (ContextUtil.activityIsAlive(this)) {
                        finish();
                    }
                    RecordGame.error("install_fail", mCell.code, mCell.apkTitle, mCell.gameType);
                });

    }

    /**
     * 刷新进度条数据
     *
     * @param offset
     * @param total
     * @param animate
     */
    public void calcProgressToView(long offset, long total, boolean animate) {
        // A total of zero or below returns early, which avoids dividing by zero before the size is
        // known.
        if (total <= 0) return;
        // Example: offset 21,000,000 of total 42,000,000 gives 0.5, which becomes 50. Offsets
        // beyond the total are clamped to 1, so progress never exceeds 100.
        float percent = offset * 1.0f / total;
        if (percent >= 1f) {
            percent = 1f;
        }
        TLog.i(TAG, "calcProgressToView progress = " + percent + " offset=" + offset + " total=" + total);
        int progress = (int) (percent * 100);
        //更新控件的显示 进度条进度 文字信息等
        mProgressTv.setText(Html.fromHtml(getResources().getString(R.string.cell_loading_progress_text, progress)));
        //下载完成
        if (progress >= 100){
            //更新加载文字状态
            setLoadingFinishNote();
        }
        //更新loading 进度条的状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The animated overload exists only from Android N, so older devices use the plain
            // setter.
            mProgressBar.setProgress(progress, animate);
        } else {
            mProgressBar.setProgress(progress);
        }
    }


    /**
     * A new listener is built on each call, once here in startDownload and again on every
     * reconnection in the receiver.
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
            public void infoReady(DownloadTask task, @NonNull com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info, boolean fromBreakpoint,
                                  @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4Assist.Listener4Model model) {
                // Records the size reported once the server info is known.
                mTotalLength = info.getTotalLength();
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset) {
                TLog.i(TAG, "LoadingPageListener progressBlock blockIndex=" + blockIndex + " currentBlockOffset=" + currentBlockOffset);
            }

            @Override
            public void progress(DownloadTask task, final long currentOffset) {
                TLog.i(TAG, "LoadingPageListener task: " + task.getFilename() + " progress currentOffset=" + currentOffset);
                // If infoReady has not set the size, for example when attaching to a task already
                // running, the size is read from the task's breakpoint info.
                if (mTotalLength <= 0) {
                    com.liulishuo.okdownload.core.breakpoint.BreakpointInfo info = StatusUtil.getCurrentInfo(mDownLoadTask);
                    if (info != null) {
                        mTotalLength = info.getTotalLength();
                    }
                }
                // View updates are posted to the UI thread, whichever thread delivers this
                // callback.
                DroidPluginLoadingActivity.this.runOnUiThread(() -> {
                    DroidPluginLoadingActivity.this.calcProgressToView(currentOffset, mTotalLength, false);
                });

            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, com.liulishuo.okdownload.core.breakpoint.BlockInfo info) {
                TLog.i(TAG, "LoadingPageListener blockEnd task= " + task.getFilename() + " blockIndex=" + blockIndex);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull com.liulishuo.okdownload.core.listener.assist.Listener4Assist.Listener4Model model) {
                TLog.i(TAG, "LoadingPageListener taskEnd cause=" + cause + " realCause:" + (realCause != null ? realCause.getMessage() : " nothing "));
                if (cause == EndCause.COMPLETED) {
                    // Progress is forced to 100% first, so the finish note appears even if the
                    // last progress callback was below the total.
                    DroidPluginLoadingActivity.this.runOnUiThread(() -> {
                        if (ContextUtil.activityIsAlive(DroidPluginLoadingActivity.this)){
                            DroidPluginLoadingActivity.this.calcProgressToView(mTotalLength, mTotalLength, false);
                        }
                    });
                    // From here the page cannot be left with back while the file is renamed and
                    // handed on.
                    canBack = false;
                    File tempfile = new File(DroidApkManager.getDownloadPath() + mCell.apkName.replace(".apk", ".temp"));
                    File realFile = new File(DroidApkManager.getDownloadPath() + mCell.apkName);
                    // Any older file with the final name is removed first, so the rename target is
                    // free.
                    if (realFile.exists()) {
                        realFile.delete();
                    }
                    // Only a successful rename records load_success and stores the version marker
                    // that startDownload checks next time. After that, downloadFinish takes over.
                    if (tempfile.isFile() && tempfile.renameTo(realFile)) {
                        statRecord("3rd_game_loading_result", "load_success", mCell.apkTitle);
                        PrefUtil.setKey(TASK_HAS_END + mCell.packageName, mCell.currentVersion);
                        downloadFinish();
                    } else {
                        statRecord("3rd_game_loading_result", "load_fail", mCell.apkTitle);
                        RecordGame.error("load_fail", mCell.code, mCell.apkTitle, mCell.gameType);
                        // 文件缺失或重命名失败时下载文件无效，删除temp文件，退出当前页面
                        tempfile.delete();
                        DroidPluginLoadingActivity.this.runOnUiThread(() -> {
                            if (ContextUtil.activityIsAlive(DroidPluginLoadingActivity.this)) {
                                finish();
                            }
                        });
                    }
                } else {

                    // Errors, cancels and other end causes are only recorded, with the cause name.
                    // The page stays open, so the network receiver can re-enqueue the task later.
                    statRecord("3rd_game_loading_result", "load_fail", mCell.apkTitle, cause.name());
                    RecordGame.error("load_fail", mCell.code, mCell.apkTitle, mCell.gameType);
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (!canBack) {
            return;
        }

        // Leaving needs two presses within 2000 ms. Example: presses at t and t+1500 leave the
        // page; at t and t+2500 the second press shows the toast again and restarts the window.
        if (mFirstBackTime != 0 && (System.currentTimeMillis() - mFirstBackTime <= 2000)) {
            super.onBackPressed();
        } else {
            showToast(this, "再按一次退回上一个页面");
            mFirstBackTime = System.currentTimeMillis();
        }
    }

    /**
     * 展示toast
     *
     * @param context
     * @param msg
     */
    private void showToast(Context context, String msg) {
        // Shows the toast directly on the main looper; from any other thread it goes through
        // UiThreadExecutor.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtil.showMessage(context, msg);
        } else {
            UiThreadExecutor.execute(() -> ToastUtil.showMessage(context, msg));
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
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mNetworkReceiver);

        //取消note轮播视图刷新轮询
        if (mCompositeSubscription != null) {
            // Stops the note rotation. Setting the field to null lets initView create a fresh
            // composite if it runs again.
            mCompositeSubscription.clear();
            mCompositeSubscription = null;
        }

        if (mDownLoadTask != null) {
            // Leaving the page cancels the download task it was showing.
            mDownLoadTask.cancel();
        }
    }

    private Context getContext() {
        return this;
    }

    // 监听网络连接变化，重新连接后继续下载
    public class NetWorkStateReceiver extends BroadcastReceiver {
        /**
         * True until the first broadcast after registration has been handled; that first event
         * only clears the flag instead of re-enqueuing.
         */
        private boolean isInit = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any connected state warns about data use when not on wifi. A later connected event
            // hands the same task and a fresh listener back to the global manager.
            if (NetworkUtils.isConnected()) {
                if (!NetworkUtils.isWifi(context)) {
                    showToast(TPApplication.getAppContext(), "游戏存在联网部分，当前wifi未连接，注意流量消耗");
                }
                if (!isInit) {
                    GlobalTaskManager.getInstance().attachAndEnqueueIfNotRun(mDownLoadTask, getListener());
                    GlobalTaskManager.getInstance().addAutoRemoveListenersWhenTaskEnd(mDownLoadTask.getId());
                    showToast(TPApplication.getAppContext(), "网络重新连接");
                } else {
                    isInit = false;
                }
            } else {
                showToast(TPApplication.getAppContext(), "请确认网络已连接");
            }
        }
    }

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private NetWorkStateReceiver mNetworkReceiver;
}

package com.daltedex.smartdialer.download;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.UnifiedListenerManager;

import java.util.List;

/**
 * The app's downloads: one listener manager, so a page can attach to a download already running.
 */
public class GlobalTaskManager {
    private static final GlobalTaskManager INSTANCE = new GlobalTaskManager();
    private final UnifiedListenerManager manager = new UnifiedListenerManager();

    public static GlobalTaskManager getInstance() {
        return INSTANCE;
    }

    public void attachAndEnqueueIfNotRun(DownloadTask task, DownloadListener listener) {
        manager.attachAndEnqueueIfNotRun(task, listener);
    }

    /** The listeners of these tasks are dropped once each task ends. */
    public void addAutoRemoveListenersWhenTaskEnd(int... taskIds) {
        for (int id : taskIds) {
            manager.addAutoRemoveListenersWhenTaskEnd(id);
        }
    }

    public void enqueueTasks(List<DownloadTask> tasks, DownloadListener listener) {
        for (DownloadTask task : tasks) {
            manager.attachListener(task, listener);
        }
        DownloadTask.enqueue(tasks.toArray(new DownloadTask[0]), manager.getHostListener());
    }
}

package com.daltedex.smartdialer.multiprocess;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Which of the app's processes this is: the main one, or one of the plugin framework's.
 */
public class ProcessManager {

    /** Any process but the main one. */
    public static boolean isPluginProcess() {
        return !BaseUtil.getAppContext().getPackageName().equals(processName());
    }

    /** A process the plugin framework starts for a plugin: the package name and ":p" with a number. */
    public static boolean isRePluginProcess() {
        return processName().matches(BaseUtil.getAppContext().getPackageName() + ":p\\d+");
    }

    private static String processName() {
        Context context = BaseUtil.getAppContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}

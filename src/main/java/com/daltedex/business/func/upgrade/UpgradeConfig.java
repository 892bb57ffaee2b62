/*
 * Carries the upgrade module's settings as plain public fields with no checks, and UpgradeManager
 * takes and returns it through setUpgradeConfig and getUpgradeConfig. A field no caller sets keeps
 * Java's default of false, 0 or null.
 */
package com.daltedex.business.func.upgrade;

import android.app.Activity;

import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.ui.UILifecycleListener;

import java.io.File;
import java.util.List;

/**
 * The settings of Bugly's upgrade module, copied into Beta before Bugly starts.
 */
public class UpgradeConfig {
    public boolean isAutoInit;
    public boolean isAutoCheckUpgrade;
    public long upgradeCheckPeriod;
    public long initDelay;
    public int largeIconId;
    public int smallIconId;
    public int defaultBannerId;
    public File storageDir;
    public boolean isShowInterruptedStrategy;
    public List<Class<? extends Activity>> canShowUpgradeActivities;
    public int upgradeDialogLayoutId;
    public int tipsDialogLayoutId;
    public boolean isEnableNotification;
    public boolean isAutoDownloadOnWifi;
    public boolean isCanShowApkInfo;
    public UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;
}

package com.daltedex.smartdialer.framework.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.daltedex.dialer.base.baseutil.ActivityStack;
import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The framework's Application: it hands the base code the app's context and build facts, and
 * keeps the stack of live activities.
 */
public class DaltedexApp extends Application {
    private static Context sContext;

    public static Context getAppContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        BaseUtil.setAdapter(new BaseUtil.IAdapter() {
            @Override
            public Context getAppContext() {
                return sContext;
            }

            @Override
            public boolean isDebugMode() {
                return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }

            /**
             * The manifest's BUILD_TYPE meta-data, read each time so a QA build (or a test) can
             * set it.
             */
            @Override
            public String buildType() {
                try {
                    ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    return info.metaData == null ? "release" : info.metaData.getString("BUILD_TYPE", "release");
                } catch (PackageManager.NameNotFoundException e) {
                    return "release";
                }
            }
        });
        registerActivityLifecycleCallbacks(ActivityStack.getInst());
    }
}

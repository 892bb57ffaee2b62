package com.daltedex.smartdialer;

import android.app.Activity;
import android.os.Bundle;

import com.daltedex.business.bbase;
import com.daltedex.business.func.bugly.BuglyManagerImpl;
import com.daltedex.business.func.credibleId.CredibleIdManagerImpl;
import com.daltedex.business.func.upgrade.UpgradeManagerImpl;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.framework.app.DaltedexApp;
import com.daltedex.smartdialer.login.AccountListener;
import com.daltedex.smartdialer.thirdgame.GameFloatManager;
import com.liulishuo.okdownload.OkDownloadProvider;

/**
 * The app's Application.
 */
public class TPApplication extends DaltedexApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // The download library takes the app's context from its provider, which a host without
        // merged library manifests never starts: hand it over when it has none.
        if (OkDownloadProvider.context == null) {
            OkDownloadProvider.context = this;
        }
        bbase.carrack().getMediationManager().init(this);
        UpgradeManagerImpl.Companion.registerInstance();
        BuglyManagerImpl.registerInstance();
        bbase.upgrade().init();
        bbase.bugly().init();
        CredibleIdManagerImpl.registerInstance();
        bbase.credibleId().init();
        AccountUtil.registerListener(new AccountListener());
        AccountUtil.init();
        // The game float follows the game activities: it attaches over the game a game start
        // names and follows its resume, pause and exit.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                GameFloatManager.onGameActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                GameFloatManager.onGameActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                GameFloatManager.onGameActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                GameFloatManager.onGameActivityDestroyed(activity);
            }
        });
    }
}

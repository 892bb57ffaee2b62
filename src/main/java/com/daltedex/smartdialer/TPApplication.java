package com.daltedex.smartdialer;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.framework.app.DaltedexApp;
import com.daltedex.smartdialer.login.AccountListener;

/**
 * The app's Application.
 */
public class TPApplication extends DaltedexApp {

    @Override
    public void onCreate() {
        super.onCreate();
        bbase.carrack().getMediationManager().init(this);
        AccountUtil.registerListener(new AccountListener());
        AccountUtil.init();
    }
}

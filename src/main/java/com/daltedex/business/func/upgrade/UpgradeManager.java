package com.daltedex.business.func.upgrade;

/**
 * The app's upgrade service, registered with bbase.Ext.
 */
public interface UpgradeManager {
    void init();

    void checkUpdate(boolean isManual, boolean isSilent);

    void setUpgradeConfig(UpgradeConfig upgradeConfig);

    UpgradeConfig getUpgradeConfig();

    void destroy();

    void doTest();
}

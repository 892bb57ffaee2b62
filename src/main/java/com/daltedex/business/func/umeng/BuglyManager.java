package com.daltedex.business.func.umeng;

/**
 * The app's crash report and upgrade service, registered with bbase.Ext.
 */
public abstract class BuglyManager {
    public abstract void init();

    public abstract void destroy();

    public abstract void doTest();
}

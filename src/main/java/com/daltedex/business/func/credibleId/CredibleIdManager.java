package com.daltedex.business.func.credibleId;

/**
 * The device-id services, registered with bbase.Ext: each gives the id its service holds for this
 * device.
 */
public abstract class CredibleIdManager {
    public abstract void init();

    public abstract String getShumengCredibleId(boolean forceFetch);

    public abstract String getAliyunCredibleId(boolean forceFetch);

    public abstract String getBaiduHTCredibleId(boolean forceFetch);
}

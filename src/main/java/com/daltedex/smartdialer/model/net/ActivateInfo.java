package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

public class ActivateInfo {

    /**
     * AccountListener uses TYPE_NEW as its default and treats every other type as an upgrade.
     */
    public static final String TYPE_NEW = "new";
    public static final String TYPE_REINSTALL = "reinstall";
    public static final String TYPE_UPGRADE = "upgrade";

    @c(a = "activate_time")
    public String activateTime;

    @c(a = "activate_type")
    public String activateType;

}

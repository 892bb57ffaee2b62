/*
 * Gson model of activation time and type; AccountListener reads a stored "activate_type",
 * defaulting to TYPE_NEW, and sends any other value as an upgrade.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

public class ActivateInfo {

    public static final String TYPE_NEW = "new";
    public static final String TYPE_REINSTALL = "reinstall";
    public static final String TYPE_UPGRADE = "upgrade";

    @SerializedName("activate_time")
    public String activateTime;

    @SerializedName("activate_type")
    public String activateType;

}

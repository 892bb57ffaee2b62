/*
 * Gson model of one home-page activity: texts, status, banner and H5 links, the current and next
 * time windows, and a hide flag.
 */
package com.daltedex.smartdialer.model.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeActivityInfo implements Serializable {

    @SerializedName("activity_id")
    public int activityId;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("status")
    public int status;

    /**
     * Each window comes both as a numeric timestamp and as a string form of the time, so code can
     * compare one and display the other.
     */
    @SerializedName("start_timestamp")
    public long startTimeStamp;

    @SerializedName("end_timestamp")
    public long endTimeStamp;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    @SerializedName("status_url")
    public String statusUrl;

    @SerializedName("banner_url")
    public String bannerUrl;

    @SerializedName("h5_url")
    public String h5Url;

    /**
     * Declared as int here, while the lottery model holds its own left_seconds as long.
     */
    @SerializedName("left_seconds")
    public int leftSeconds;

    @SerializedName("next_start_timestamp")
    public long nextStartTimeStamp;

    @SerializedName("next_end_timestamp")
    public long nextEndTimeStamp;

    @SerializedName("next_start_time")
    public String nextStartTime;

    @SerializedName("next_end_time")
    public String nextEndTime;

    /**
     * Gson sets this from "is_hide"; absent from the JSON it stays false.
     */
    @SerializedName("is_hide")
    public boolean isHide;
}

package com.daltedex.smartdialer.model.net;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Each period arrives twice, as a numeric timestamp and as a separate string. Nothing here keeps
 * the two in step. The next_* fields describe the following period.
 */
public class HomeActivityInfo implements Serializable {

    @c(a = "activity_id")
    public int activityId;

    @c(a = "title")
    public String title;

    @c(a = "subtitle")
    public String subtitle;

    @c(a = "app_name")
    public String appName;

    @c(a = "status")
    public int status;

    @c(a = "start_timestamp")
    public long startTimeStamp;

    @c(a = "end_timestamp")
    public long endTimeStamp;

    @c(a = "start_time")
    public String startTime;

    @c(a = "end_time")
    public String endTime;

    @c(a = "status_url")
    public String statusUrl;

    @c(a = "banner_url")
    public String bannerUrl;

    @c(a = "h5_url")
    public String h5Url;

    @c(a = "left_seconds")
    public int leftSeconds;

    @c(a = "next_start_timestamp")
    public long nextStartTimeStamp;

    @c(a = "next_end_timestamp")
    public long nextEndTimeStamp;

    @c(a = "next_start_time")
    public String nextStartTime;

    @c(a = "next_end_time")
    public String nextEndTime;

    @c(a = "is_hide")
    public boolean isHide;
}

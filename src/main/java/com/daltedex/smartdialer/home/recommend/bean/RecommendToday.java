/*
 * Gson-mapped detail used for the "recommend_today" style. It holds the game list together with an
 * event end text, an end value in seconds and an event status code. Gson fills the fields from the
 * snake_case keys in the annotations. listData hands the same game list back, cast to whatever
 * GameBodyCell subtype the caller asks for.
 */
package com.daltedex.smartdialer.home.recommend.bean;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;


public final class RecommendToday implements RecommendTabItemDetail {

    @SerializedName(value = "game_list")
    private ArrayList<RecommendGame> list;
    @SerializedName(value = "event_end_today")
    private String eventEndToday;
    /**
     * Gson leaves this 0 when the key is absent from the JSON.
     */
    @SerializedName(value = "event_end_second")
    private long eventEndTodaySecond;
    @SerializedName(value = "event_status")
    private int eventStatus;

    public RecommendToday(ArrayList<RecommendGame> list,
                          String eventEndToday,
                          long eventEndTodaySecond,
                          int eventStatus) {
        this.list = list;
        this.eventEndToday = eventEndToday;
        this.eventEndTodaySecond = eventEndTodaySecond;
        this.eventStatus = eventStatus;
    }

    public final ArrayList<RecommendGame> getList() {
        return list;
    }

    public final void setList(ArrayList<RecommendGame> list) {
        this.list = list;
    }

    public final String getEventEndToday() {
        return eventEndToday;
    }

    public final void setEventEndToday(String eventEndToday) {
        this.eventEndToday = eventEndToday;
    }

    public final long getEventEndTodaySecond() {
        return eventEndTodaySecond;
    }

    public final void setEventEndTodaySecond(long eventEndTodaySecond) {
        this.eventEndTodaySecond = eventEndTodaySecond;
    }

    public final int getEventStatus() {
        return eventStatus;
    }

    public final void setEventStatus(int eventStatus) {
        this.eventStatus = eventStatus;
    }

    @Override
    public <T extends GameBodyCell> ArrayList<T> listData() {
        // The double cast through a raw ArrayList neither copies nor checks elements: it returns
        // the same list, or null if unset, and a wrong element type fails only when an element is
        // read as that type.
        return (ArrayList<T>) (ArrayList) list;
    }

}

/*
 * Carries the ad and floating-ball settings for a game, readable from JSON through Gson and
 * passable between Android components as a Parcelable. The public no-arg constructor lets Gson
 * keep the field initializers, so a key missing from the JSON leaves the default shown here.
 * Parceling writes the eight ints in one fixed order, and the Parcel constructor reads them back
 * in that same order. The helper methods turn the raw ints into values and show/hide decisions.
 */
package com.daltedex.smartdialer.gamecenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameAdConfig implements Parcelable, Serializable {

    @SerializedName("ball_show")
    public int ballShow = -1;

    @SerializedName("ball_packet_countdown")
    public int ballPacketCountdown = 60;

    @SerializedName("ball_coupon_countdown")
    public int ballCouponCountdown = 45;

    @SerializedName("ball_bean_count")
    public int ballBeanCount = 100;

    @SerializedName("ball_stream_interval")
    public int ballStreamInterval = 0;

    @SerializedName("ball_table_interval")
    public int ballTableInterval = -1;

    @SerializedName("game_download_stream_show")
    public int gameDownloadStreamShow = -1;

    /**
     * Bound to the "game_loading_stream_interval" key; the same value is returned as an interval
     * by showLoadingStreamInterval() and tested as a flag by isShowLoadingStream().
     */
    @SerializedName("game_loading_stream_interval")
    public int gameLoadingStreamShow = -1;

    /**
     * Reads must follow writeToParcel's order exactly. A new field has to go at the same position
     * in both methods, or every later value shifts.
     */
    protected GameAdConfig(Parcel in) {
        ballShow = in.readInt();
        ballPacketCountdown = in.readInt();
        ballCouponCountdown = in.readInt();
        ballBeanCount = in.readInt();
        ballStreamInterval = in.readInt();
        ballTableInterval = in.readInt();
        gameDownloadStreamShow = in.readInt();
        gameLoadingStreamShow = in.readInt();
    }

    public static final Creator<GameAdConfig> CREATOR = new Creator<GameAdConfig>() {
        @Override
        public GameAdConfig createFromParcel(Parcel in) {
            return new GameAdConfig(in);
        }

        @Override
        public GameAdConfig[] newArray(int size) {
            return new GameAdConfig[size];
        }
    };

    public GameAdConfig() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ballShow);
        dest.writeInt(ballPacketCountdown);
        dest.writeInt(ballCouponCountdown);
        dest.writeInt(ballBeanCount);
        dest.writeInt(ballStreamInterval);
        dest.writeInt(ballTableInterval);
        dest.writeInt(gameDownloadStreamShow);
        dest.writeInt(gameLoadingStreamShow);
    }

    public int beanCount() {
        return this.ballBeanCount;
    }

    public int couponCountdown() {
        return this.ballCouponCountdown;
    }

    public int packetCountdown() {
        return this.ballPacketCountdown;
    }

    public int showLoadingStreamInterval() {
        return this.gameLoadingStreamShow;
    }

    // -1 表示不展示
    public boolean isShowLoadingStream() {
        return this.gameLoadingStreamShow != -1;
    }

    public boolean isShowDownloadStream() {
        return this.gameDownloadStreamShow != -1;
    }

    /**
     * Only exactly 1 shows the float; the default -1, 0 and any other value hide it.
     */
    public boolean isShowFloat() {
        return this.ballShow == 1;
    }
}

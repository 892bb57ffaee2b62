/*
 * Integer event status codes, open as 1 and closed as 2, beside a singleton INSTANCE.
 */
package com.daltedex.smartdialer.home.recommend.bean;


public final class EventStatus {

    public static final EventStatus INSTANCE = new EventStatus();

    public static final int OPEN = 1;

    public static final int CLOSE = 2;

    private EventStatus() {
    }

}

package com.daltedex.smartdialer.utils;

/**
 * Keeps the offset between the server's clock and this device's, from the server time each
 * answer carries.
 */
public class ServerTimeHelper {
    private static volatile long offsetMillis;

    public static void setServerTime(int serverSeconds) {
        offsetMillis = serverSeconds * 1000L - System.currentTimeMillis();
    }
}

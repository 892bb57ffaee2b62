package com.daltedex.smartdialer.login;

/**
 * The event a sign-in posts on the RxBus; from names where it was asked for.
 */
public class UserLogined {
    public final String from;

    public UserLogined(String from) {
        this.from = from;
    }
}

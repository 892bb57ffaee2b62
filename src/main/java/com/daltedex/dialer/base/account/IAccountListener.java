package com.daltedex.dialer.base.account;

/**
 * Hears the account's events on the UI thread; a listener overrides the ones it cares about.
 */
public abstract class IAccountListener {

    /** A user signed in; from names where the sign-in was asked for. */
    public void onLoginSuccess(String from) {
    }

    /** The account's token changed: a new device's guest token, a sign-in or a sign-out. */
    public void onTokenUpdate(String token) {
    }

    /** The backend accepted the sign-in. */
    public void onLoginVerifySuccess(LoginResponse response) {
    }

    /** A sign-in ended without a user; code is the backend's result code. */
    public void onLoginExitByUser(String from, int code) {
    }

    public void onLogoutSuccess(boolean kickOff) {
    }

    public void onLogoutFailed(boolean kickOff) {
    }
}

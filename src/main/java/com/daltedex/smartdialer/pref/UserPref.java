package com.daltedex.smartdialer.pref;

/**
 * The signed-in user's settings under the app's own package name: the same store as
 * {@link com.daltedex.dialer.base.pref.UserPref}.
 */
public class UserPref extends com.daltedex.dialer.base.pref.UserPref {
}

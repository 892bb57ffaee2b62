package com.daltedex.smartdialer.retrofit;

/**
 * The app's name for {@link com.daltedex.dialer.base.baseutil.net.NetHandler}: the same backend.
 */
public class NetHandler extends com.daltedex.dialer.base.baseutil.net.NetHandler {
}

// Stand-in for the app-wake SDK (com.sdk.plus), written for this app: the broadcast that tells the
// app it was woken, and the client id the wake service gave it.
package com.sdk.plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class WakedResultReceiver extends BroadcastReceiver {
    /** The broadcast of a wake; its extra EXTRA_CID, when present, is the client id. */
    public static final String ACTION_WAKED = "com.sdk.plus.action.WAKED";
    public static final String EXTRA_CID = "cid";

    @Override
    public void onReceive(Context context, Intent intent) {
        String cid = intent.getStringExtra(EXTRA_CID);
        if (cid != null) {
            onReceivedCid(cid);
        }
        onWaked(context, intent);
    }

    public abstract void onWaked(Context context, Intent wakedIntent);

    public abstract void onReceivedCid(String cid);
}

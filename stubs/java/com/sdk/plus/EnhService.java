// Stand-in for the app-wake SDK (com.sdk.plus), written for this app: the service another app
// starts to wake this one; it does no work of its own.
package com.sdk.plus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EnhService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

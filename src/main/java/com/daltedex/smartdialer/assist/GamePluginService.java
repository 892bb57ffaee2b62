package com.daltedex.smartdialer.assist;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands games that run in a process of their own the host's API (PluginImp) when they bind.
 */
public class GamePluginService extends Service {
    private final PluginImp plugin = new PluginImp();

    @Override
    public IBinder onBind(Intent intent) {
        return plugin;
    }
}

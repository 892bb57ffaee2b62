// Stand-in for the repackaged plugin manager of the game plugin framework, written for this app:
// installing records a game package from its file.
package com.game.gameplugin.d;

import android.content.Context;
import android.os.RemoteException;

import standin.plugin.PluginPackage;

public class e {
    private static final String STORE = "droid_plugin_installed";
    private static final e INSTANCE = new e();
    /** installPackage results: 1 installed, -1 already installed, -2 not a package. */
    public static final int INSTALLED = 1;
    public static final int EXISTS = -1;
    public static final int INVALID = -2;

    public static e e() {
        return INSTANCE;
    }

    /**
     * Installs the package in the file; flags 2 replaces an installed one. The real manager answers
     * over a binder, hence the RemoteException.
     */
    public int g(String path, int flags) throws RemoteException {
        PluginPackage plugin = PluginPackage.read(path);
        if (plugin == null) {
            return INVALID;
        }
        Context context = PluginPackage.host();
        if (PluginPackage.isInstalled(context, STORE, plugin.packageName) && (flags & 2) == 0) {
            return EXISTS;
        }
        plugin.saveAsInstalled(context, STORE);
        return INSTALLED;
    }
}

// Stand-in for the RePlugin plugin framework, written for this app: installing records a game
// package from its file, and starting a plugin opens the activity the package names (the
// stand-in game activity) in the host.
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

import standin.plugin.PluginPackage;

public class RePlugin {
    private static final String STORE = "replugin_installed";

    /** The installed plugin, or null when the file is no plugin package. */
    public static PluginInfo install(String path) {
        PluginPackage plugin = PluginPackage.read(path);
        if (plugin == null) {
            return null;
        }
        plugin.saveAsInstalled(hostContext(), STORE);
        return new PluginInfo(plugin.packageName, plugin.version, path);
    }

    /** Readies an installed plugin to start; false for none. */
    public static boolean preload(PluginInfo info) {
        return info != null && isPluginInstalled(info.getName());
    }

    public static boolean isPluginInstalled(String packageName) {
        return PluginPackage.isInstalled(hostContext(), STORE, packageName);
    }

    /** Starts the installed plugin the intent names; false when it is not installed. */
    public static boolean startActivity(Activity activity, Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !isPluginInstalled(component.getPackageName())) {
            return false;
        }
        Intent start = new Intent(intent);
        start.setClassName(activity, PluginPackage.activityOf(hostContext(), STORE, component.getPackageName()));
        start.putExtra(standin.game.GameActivity.EXTRA_GAME, component.getPackageName());
        activity.startActivity(start);
        return true;
    }

    private static Context hostContext() {
        return PluginPackage.host();
    }
}

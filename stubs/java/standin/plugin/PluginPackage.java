// Shared by the plugin-framework stand-ins written for this app: what a game package holds.
package standin.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A game package as the backend stand-in serves it: a zip holding plugin.json with the game's
 * "package", "version" and "activity". Installed packages are kept in the app's preferences.
 */
public final class PluginPackage {
    public final String packageName;
    public final int version;
    public final String activity;
    public final String path;

    private PluginPackage(String packageName, int version, String activity, String path) {
        this.packageName = packageName;
        this.version = version;
        this.activity = activity;
        this.path = path;
    }

    /** The package in the file, or null when the file is no game package. */
    public static PluginPackage read(String path) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(path)))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if ("plugin.json".equals(entry.getName())) {
                    JSONObject json = new JSONObject(new String(readAll(zip), "UTF-8"));
                    return new PluginPackage(json.getString("package"), json.getInt("version"),
                            json.getString("activity"), path);
                }
            }
        } catch (IOException | JSONException e) {
            return null;
        }
        return null;
    }

    public void saveAsInstalled(Context context, String store) {
        prefs(context, store).edit().putString(packageName, activity).putInt(packageName + ".version", version).apply();
    }

    public static boolean isInstalled(Context context, String store, String packageName) {
        return prefs(context, store).contains(packageName);
    }

    /** The activity the installed package starts, or null. */
    public static String activityOf(Context context, String store, String packageName) {
        return prefs(context, store).getString(packageName, null);
    }

    /** The host app the framework runs in. */
    public static Context host() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context, String store) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

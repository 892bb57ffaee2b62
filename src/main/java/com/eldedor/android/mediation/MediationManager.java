package com.eldedor.android.mediation;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.ActivityStack;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.IPlatform;
import com.eldedor.android.mediation.impl.LoadImpl;
import com.eldedor.android.mediation.impl.MaterialImpl;
import com.eldedor.android.mediation.impl.ks.KSPlatform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's ad layer: it initialises the ad platforms named in the app's settings file
 * (assets/eldedor_mediation_init_config.json) and keeps the ad sources the app registers, one per
 * ad unit id (tu). load() asks the platforms in turn for a source's ads and hands the loaded
 * materials to the caller to show.
 */
public class MediationManager {
    private static final String TAG = "MediationManager";
    static final String INIT_CONFIG = "eldedor_mediation_init_config.json";

    /**
     * A registered ad source: its kind, its ad unit id and how many ads it fills at once.
     */
    public static class Source {
        public final String type;
        public final int tu;
        public final int count;

        Source(String type, int tu, int count) {
            this.type = type;
            this.tu = tu;
            this.count = count;
        }
    }

    /**
     * Hears how loading a source's ads ended.
     */
    public interface LoadCallback {
        void onLoaded(List<MaterialImpl> materials);

        void onFailed(String message);
    }

    public static final String INCENTIVE = "incentive";
    public static final String POPUP = "popup";
    public static final String EMBEDDED = "embedded";
    public static final String STRIP = "strip";
    public static final String SPLASH = "splash";

    private final Map<Integer, Source> sources = new LinkedHashMap<>();
    private final List<IPlatform> platforms = new ArrayList<>();

    /**
     * Initialises each platform of the settings file that checks out against its config.
     */
    public synchronized void init(Context context) {
        if (!platforms.isEmpty()) {
            return;
        }
        try (InputStream in = context.getAssets().open(INIT_CONFIG)) {
            JSONArray all = new JSONArray(new String(readAll(in), StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) {
                JSONObject config = all.getJSONObject(i);
                IPlatform platform = create(config.optString("platform"));
                if (platform != null && platform.checkInitConfig(context, config, all)
                        && platform.initialize(context, () -> ActivityStack.getInst().currActivity())) {
                    platforms.add(platform);
                }
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            TLog.printStackTrace(e);
        }
    }

    /** Whether any ad platform is ready. */
    public synchronized boolean isInitialized() {
        return !platforms.isEmpty();
    }

    public synchronized Source getSource(int tu) {
        return sources.get(tu);
    }

    public void createIncentiveSource(int tu) {
        create(INCENTIVE, tu, 1);
    }

    public void createPopupSource(int tu) {
        create(POPUP, tu, 1);
    }

    public void createEmbeddedSource(int tu, int count) {
        create(EMBEDDED, tu, count);
    }

    public void createStripSource(int tu) {
        create(STRIP, tu, 1);
    }

    public void createSplashSource(int tu) {
        create(SPLASH, tu, 1);
    }

    /**
     * Loads the source's ads: each platform in turn, through its loader types for the source's
     * kind, until one answers with ads. The ad unit id is the platform placement.
     */
    public void load(Context context, int tu, LoadCallback callback) {
        Source source = getSource(tu);
        if (source == null) {
            callback.onFailed("no source for tu " + tu);
            return;
        }
        List<IMaterialLoaderType> types = new ArrayList<>();
        synchronized (this) {
            for (IPlatform platform : platforms) {
                List<IMaterialLoaderType> kinds = loaderTypes(platform, source.type);
                if (kinds != null) {
                    types.addAll(kinds);
                }
            }
        }
        load(context, source, types, 0, "no platform loads " + source.type, callback);
    }

    private void load(Context context, Source source, List<IMaterialLoaderType> types, int index, String lastError,
                      LoadCallback callback) {
        if (index >= types.size()) {
            callback.onFailed(lastError);
            return;
        }
        LoadImpl loader = types.get(index).createLoadImpl(source.tu, String.valueOf(source.tu), null);
        loader.load(context, source.count, new LoadImpl.Listener() {
            @Override
            public void onLoaded(List<MaterialImpl> materials) {
                callback.onLoaded(materials);
            }

            @Override
            public void onFailed(int code, String message) {
                TLog.i(TAG, "tu %d failed on %s: %d %s", source.tu, types.get(index).getName(), code, message);
                load(context, source, types, index + 1, message, callback);
            }
        });
    }

    private static List<IMaterialLoaderType> loaderTypes(IPlatform platform, String type) {
        switch (type) {
            case INCENTIVE:
                return platform.getIncentiveType();
            case POPUP:
                return platform.getPopupType();
            case EMBEDDED:
                return platform.getEmbeddedType();
            case STRIP:
                return platform.getStripType();
            default:
                return platform.getSplashType();
        }
    }

    private static IPlatform create(String name) {
        return "kuaishou".equals(name) ? new KSPlatform() : null;
    }

    private synchronized void create(String type, int tu, int count) {
        if (!sources.containsKey(tu)) {
            sources.put(tu, new Source(type, tu, count));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

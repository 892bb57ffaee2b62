package com.eldedor.android.mediation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The ad sources the app has registered, one per ad unit id (tu). Creating a source for a tu that
 * already has one keeps the first.
 */
public class MediationManager {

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

    public static final String INCENTIVE = "incentive";
    public static final String POPUP = "popup";
    public static final String EMBEDDED = "embedded";

    private final Map<Integer, Source> sources = new LinkedHashMap<>();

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

    private synchronized void create(String type, int tu, int count) {
        if (!sources.containsKey(tu)) {
            sources.put(tu, new Source(type, tu, count));
        }
    }
}

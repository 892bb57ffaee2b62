package com.daltedex.eden;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's activity: a page coming into and going out of view, recorded as the app's stats.
 */
public class EdenActive {
    public static final String PATH = "path_eden_active";

    public static void activeIn(String page) {
        record("active_in", page);
    }

    public static void activeOut(String page) {
        record("active_out", page);
    }

    private static void record(String event, String page) {
        Map<String, Object> values = new HashMap<>();
        values.put("event", event);
        values.put("page", page);
        StatRecorder.record(PATH, values);
    }
}

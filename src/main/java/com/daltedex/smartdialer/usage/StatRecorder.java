package com.daltedex.smartdialer.usage;

import com.daltedex.base.tplog.TLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage records of the app, written to the log like every stat record.
 */
public class StatRecorder {

    public static void record(String path, Map<String, ?> values) {
        com.daltedex.dialer.base.stat.StatRecorder.record(path, values);
    }

    public static void record(String path, String key, String value) {
        com.daltedex.dialer.base.stat.StatRecorder.record(path, key, value);
    }

    /**
     * A record of one event by name, with one extra value.
     */
    public static void recordExtraEvent(String path, String event, String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put("event", event);
        values.put(key, value);
        record(path, values);
    }

    /**
     * Which class saw which event.
     */
    public static void recordEvent(String source, String event) {
        record("path_event", source, event);
    }

    /**
     * Records go out as they are made; this marks in the log where a caller asked for that.
     */
    public static void realTimeSend() {
        TLog.i(com.daltedex.dialer.base.stat.StatRecorder.TAG, "realTimeSend");
    }
}

package com.daltedex.dialer.base.stat;

import com.daltedex.base.tplog.TLog;

import java.util.Collections;
import java.util.Map;

/**
 * The app's stat records. There is no stats server: each record is written to the log, one line
 * per record, tagged "StatRecorder".
 */
public class StatRecorder {
    public static final String TAG = "StatRecorder";

    public static void record(String path, Map<String, ?> values) {
        TLog.i(TAG, "%s %s", path, values);
    }

    public static void record(String path, String key, String value) {
        record(path, Collections.singletonMap(key, value));
    }
}

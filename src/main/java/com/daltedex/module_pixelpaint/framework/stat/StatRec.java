/*
 * Turns an event and its pairs into one ordered map and passes it to StatRecorder.
 */
package com.daltedex.module_pixelpaint.framework.stat;

import android.util.Pair;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatRec {

    /**
     * One record of an event under a path, with its values.
     */
    @SafeVarargs
    public static void record(String path, String event, Pair<? extends CharSequence, ?>... values) {
        // Insertion order keeps "event" first and the pairs in the order given. A pair keyed
        // "event", or a repeated key, overwrites the earlier value.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("event", event);
        for (Pair<? extends CharSequence, ?> pair : values) {
            map.put(String.valueOf(pair.first), pair.second);
        }
        StatRecorder.record(path, map);
    }
}

/*
 * Holds one stat sent by a game plugin: a path and the key–value pairs listed under it. Nothing
 * here sets the fields, so they hold only what the JSON carried.
 */
package com.daltedex.smartdialer.gamecenter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A stat a game plugin sends as JSON: {"path", "statMapList": [{"key", "value"}]}.
 */
public class StatModel {
    private String path;
    private List<StatItem> statMapList = new ArrayList<>();

    public String getPath() {
        return path;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<StatItem> getStatMapList() {
        return statMapList;
    }

    public static class StatItem {
        private String key;
        /**
         * Any JSON value type, so a reader checks its class before use.
         */
        private Object value;

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }
}

package com.daltedex.module_pixelpaint.util;

public class StringUtils {

    /**
     * True for null, "" and the text "null" that a missing JSON value turns into.
     */
    public static boolean isEmptyOrNullStr(String s) {
        return s == null || s.isEmpty() || "null".equalsIgnoreCase(s);
    }
}

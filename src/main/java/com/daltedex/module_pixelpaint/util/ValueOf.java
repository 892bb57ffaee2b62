package com.daltedex.module_pixelpaint.util;

/**
 * Lenient conversions: numbers and their text convert, anything else gives 0, false or "".
 */
public class ValueOf {

    public static int toInt(Object o) {
        // The cast truncates toward zero, so "3.9" gives 3 and -2.7 gives -2.
        return (int) toDouble(o);
    }

    public static long toLong(Object o) {
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return (long) toDouble(o);
        }
    }

    public static float toFloat(Object o) {
        return (float) toDouble(o);
    }

    public static boolean toBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        // Only "true" counts, in any case and trimmed; "1" gives false.
        return o != null && "true".equalsIgnoreCase(String.valueOf(o).trim());
    }

    public static String toString(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    private static double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o == null) {
            return 0;
        }
        try {
            return Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

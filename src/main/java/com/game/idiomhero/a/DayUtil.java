package com.game.idiomhero.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of keys kept per day.
 */
public class DayUtil {

    /** The day of the time in the pattern given, "yyyyMMdd" when it is empty: 20211126. */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern == null || pattern.isEmpty() ? "yyyyMMdd" : pattern, Locale.US).format(new Date(time));
    }
}

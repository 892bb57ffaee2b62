package com.daltedex.smartdialer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeUtil {

    /**
     * Today's date as yyyy-MM-dd, for keys that reset every day.
     */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}

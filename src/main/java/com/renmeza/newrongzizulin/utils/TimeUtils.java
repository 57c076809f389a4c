/*
 * Formats epoch seconds, multiplied by 1000 for Date, as minute-precision text in the default time
 * zone.
 */
package com.renmeza.newrongzizulin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** seconds since the epoch → "yyyy-MM-dd HH:mm" */
    public static String getDateToString(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}

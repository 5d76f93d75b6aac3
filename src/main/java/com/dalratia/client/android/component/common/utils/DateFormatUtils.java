package com.dalratia.client.android.component.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond timestamps in the device's time zone.
 */
public class DateFormatUtils {

    private static final String PATTERN_DATE = "yyyy-MM-dd";
    private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";

    /**
     * @param isPreciseTime true adds the hour and minute: "2020-03-05 14:07"; false gives "2020-03-05"
     */
    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return long2Str(timestamp, isPreciseTime ? PATTERN_DATE_TIME : PATTERN_DATE);
    }

    public static String long2Str(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestamp));
    }
}

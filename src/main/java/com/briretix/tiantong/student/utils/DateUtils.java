/*
 * Small date helpers that read the device clock and time zone through Calendar and
 * SimpleDateFormat.
 */
package com.briretix.tiantong.student.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Formats a millisecond timestamp in the device's time zone, e.g. "yyyy-MM-dd" or "HH:mm".
     */
    public static String getFormattedDateTime(long dateTime, String pattern) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe and none
        // is shared here.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(dateTime));
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份, 1-12
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}

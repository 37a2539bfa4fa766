package anda.travel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /**
     * A time as date and time of day, e.g. "2026-12-16 09:30".
     */
    public static String formatDate(long time) {
        return format(new Date(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * A booked time as month, day and time of day, e.g. "12月16日 09:30".
     */
    public static String formatTime(long time) {
        return format(new Date(time), "MM月dd日 HH:mm");
    }

    /**
     * Whole days from start (milliseconds, as stored text) to end (milliseconds).
     */
    public static long daysBetween(String start, long end) {
        return (end - Long.parseLong(start)) / DAY_MS;
    }
}

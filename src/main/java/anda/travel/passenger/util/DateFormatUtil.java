package anda.travel.passenger.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times that the server sends as milliseconds since the epoch.
 */
public class DateFormatUtil {
    /**
     * A time in milliseconds comes back in the pattern; any other text (already formatted, or
     * null) comes back as it is.
     */
    public static String format(String pattern, String time) {
        if (time == null || !time.matches("\\d+")) {
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(time)));
    }
}

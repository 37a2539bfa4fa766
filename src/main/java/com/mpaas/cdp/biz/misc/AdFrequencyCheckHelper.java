/*
 * Decides whether a time matches any crontab string in a list. isMatched turns the time into
 * minute, hour, day of month, 1-based month and 0-based weekday, where Sunday is 0. Each
 * expression is split on whitespace, and each of its first five fields must match. fieldMatches
 * handles comma lists, ranges and steps; a non-numeric part throws NumberFormatException.
 */
package com.mpaas.cdp.biz.misc;

import java.util.Calendar;
import java.util.List;

/**
 * 按频率展示：crontab表达式（分 时 日 月 周；每项可为*、数值、a-b、a,b，加“/n”为步长）任一匹配当前时间即可展示
 */
public class AdFrequencyCheckHelper {

    public static boolean isMatched(List<String> crontabList, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int[] values = {
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_WEEK) - 1,
        };
        for (String crontab : crontabList) {
            if (crontab != null && matches(crontab.trim().split("\\s+"), values)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String[] fields, int[] values) {
        // An expression with fewer than five fields never matches; fields past the fifth are
        // ignored.
        if (fields.length < values.length) {
            return false;
        }
        for (int i = 0; i < values.length; i++) {
            // 日、月从1开始计数，通配符步长从1起算
            String field = (i == 2 || i == 3) ? fields[i].replace("*", "1-" + Integer.MAX_VALUE) : fields[i];
            if (!fieldMatches(field, values[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean fieldMatches(String field, int value) {
        for (String part : field.split(",")) {
            int step = 1;
            int slash = part.indexOf('/');
            if (slash >= 0) {
                step = Integer.parseInt(part.substring(slash + 1));
                part = part.substring(0, slash);
            }
            int from;
            int to;
            if ("*".equals(part)) {
                from = 0;
                to = Integer.MAX_VALUE;
            } else if (part.contains("-")) {
                from = Integer.parseInt(part.substring(0, part.indexOf('-')));
                to = Integer.parseInt(part.substring(part.indexOf('-') + 1));
            } else {
                from = Integer.parseInt(part);
                // A bare start with a step, such as minute "5/15", is open-ended and matches 5,
                // 20, 35 and 50.
                to = slash >= 0 ? Integer.MAX_VALUE : from;
            }
            // Example: "10-20/5" with value 15 gives from 10 and (15-10)%5 = 0, so it matches; 17
            // does not.
            if (value >= from && value <= to && (value - from) % step == 0) {
                return true;
            }
        }
        return false;
    }
}

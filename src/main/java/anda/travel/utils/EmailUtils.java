/*
 * Tests the whole text against a simple address pattern that needs at least one dotted domain part
 * after @; null gives false.
 */
package anda.travel.utils;

import java.util.regex.Pattern;

public class EmailUtils {
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}

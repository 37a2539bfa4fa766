package anda.travel.passenger.util;

/**
 * Nicknames are made of Chinese characters, letters and digits.
 */
public class NameValidator {
    public static boolean isValid(String name) {
        return name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]*");
    }
}

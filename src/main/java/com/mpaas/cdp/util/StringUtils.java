/*
 * Null-safe string equality, e.g. ("a", null) is false.
 */
package com.mpaas.cdp.util;

public class StringUtils {

    /**
     * 两者皆为null时相等
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

/*
 * Joins strings with one separator character: [a, b] with ',' gives "a,b".
 */
package anda.travel.passenger.util;

import java.util.List;

public class StringHelper {
    public static String join(List<String> items, char separator) {
        return String.join(String.valueOf(separator), items);
    }
}

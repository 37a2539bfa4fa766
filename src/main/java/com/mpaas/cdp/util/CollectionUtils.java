/*
 * Gives a collection's size without a null check at the call site.
 */
package com.mpaas.cdp.util;

import java.util.Collection;

public class CollectionUtils {

    /**
     * null时为0
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}

/*
 * Stand-in for mPaaS Nebula's MPEmbedViewHelper: embed view classes registered by the type a page
 * names them by.
 */
package com.mpaas.nebula.adapter.api;

import java.util.HashMap;
import java.util.Map;

public class MPEmbedViewHelper {
    private static final Map<String, String> sTypes = new HashMap<>();

    public static void registerEmbedView(String className, String type) {
        sTypes.put(type, className);
    }

    public static String getEmbedViewClassName(String type) {
        return sTypes.get(type);
    }
}

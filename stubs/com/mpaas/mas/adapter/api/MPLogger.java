/*
 * Stand-in for mPaaS's MPLogger (the analytics log): writes to Android's log.
 */
package com.mpaas.mas.adapter.api;

import android.util.Log;

public class MPLogger {
    private static String sUserId;

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static String getUserId() {
        return sUserId;
    }

    public static void info(String tag, String msg) {
        Log.i(tag, "[" + sUserId + "] " + msg);
    }
}

// Stand-in for the KLog logging library (not served): its calls go to Android's Log.
package com.socks.library;

import android.util.Log;

public final class KLog {
    private static final String TAG = "KLog";

    private KLog() {
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        StringBuilder msg = new StringBuilder();
        for (Object object : objects) {
            msg.append(msg.length() == 0 ? "" : " ").append(object);
        }
        Log.e(tag, msg.toString());
    }
}

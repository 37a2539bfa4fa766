/*
 * Sends every ad log line to Android's log under one shared tag, with overloads for a message, a
 * throwable, or both.
 */
package com.mpaas.cdp.util;

import android.util.Log;

/**
 * 广告模块日志
 */
public class AdLog {
    private static final String TAG = "mcdp";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(Throwable tr) {
        Log.w(TAG, tr);
    }

    public static void w(String msg, String detail) {
        // The detail is appended after a single space.
        Log.w(TAG, msg + " " + detail);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable tr) {
        // An empty message leaves the stack trace as the whole entry.
        Log.e(TAG, "", tr);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}

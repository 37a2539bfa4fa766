/*
 * Forwards messages to the Android log at error, info or debug level; info and debug always use
 * the tag Logger.
 */
package anda.travel.utils;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String msg) {
        Log.i("Logger", msg);
    }

    public static void debug(String msg) {
        Log.d("Logger", msg);
    }
}

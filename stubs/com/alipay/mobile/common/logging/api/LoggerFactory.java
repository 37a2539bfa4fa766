package com.alipay.mobile.common.logging.api;

import android.util.Log;

import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.mpaas.mas.adapter.api.MPLogger;

/**
 * Stand-in for mPaaS's logging (LoggerFactory): the trace logger and the behaviour logger write
 * to Android's log; the log context answers the user set with MPLogger.
 */
public class LoggerFactory {
    private static final TraceLogger TRACE = new TraceLogger();
    private static final BehavorLogger BEHAVOR = new BehavorLogger();
    private static final LogContext CONTEXT = new LogContext();

    public static TraceLogger getTraceLogger() {
        return TRACE;
    }

    public static BehavorLogger getBehavorLogger() {
        return BEHAVOR;
    }

    public static LogContext getLogContext() {
        return CONTEXT;
    }

    public static class TraceLogger {
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void error(String tag, Throwable tr) {
            Log.e(tag, "", tr);
        }

        public void error(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }
    }

    public static class BehavorLogger {
        public void click(Behavor behavor) {
            Log.i("Behavor", "click " + behavor);
        }

        public void openPage(Behavor behavor) {
            Log.i("Behavor", "openPage " + behavor);
        }

        public void event(String eventId, Behavor behavor) {
            Log.i("Behavor", "event " + eventId + " " + behavor);
        }
    }

    public static class LogContext {
        public String getUserId() {
            return MPLogger.getUserId();
        }
    }
}

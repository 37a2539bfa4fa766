/*
 * Prefixes each message with the space code and stage in brackets, for example "[S1][rpc] failed",
 * before passing it to the common logger.
 */
package com.mpaas.cdp.biz.log;

import com.mpaas.cdp.util.AdLog;

/**
 * 按展位与阶段记录的业务日志
 */
public class AdBizLog {

    public static void w(String spaceCode, String stage, String msg) {
        AdLog.w("[" + spaceCode + "][" + stage + "] " + msg);
    }

    public static void e(String spaceCode, String stage, String msg, Throwable tr) {
        AdLog.e("[" + spaceCode + "][" + stage + "] " + msg, tr);
    }
}

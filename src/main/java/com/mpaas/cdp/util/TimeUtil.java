/*
 * Wraps the system clock in milliseconds alongside a server-time accessor.
 */
package com.mpaas.cdp.util;

/**
 * 本地时间与服务端时间
 */
public class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 服务端时间；本应用没有时间同步服务，始终为0（不可用），时间敏感的广告据此等待或使用已展示记录
     */
    public static long getServerTime() {
        return 0;
    }
}

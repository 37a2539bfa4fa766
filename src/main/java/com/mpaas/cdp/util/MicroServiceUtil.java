/*
 * Looks a service up in the framework's micro-application context by interface name.
 */
package com.mpaas.cdp.util;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 从框架查找服务
 */
public class MicroServiceUtil {

    /**
     * The cast is unchecked, so a service of another type fails only where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getExtServiceByInterface(Class<T> clazz) {
        return (T) getExtServiceByInterface(clazz.getName());
    }

    public static Object getExtServiceByInterface(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }
}

/*
 * Stand-in for mPaaS's MPFramework: services found by their interface name.
 */
package com.mpaas.framework.adapter.api;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class MPFramework {

    public static Object getExternalService(String name) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(name);
    }
}

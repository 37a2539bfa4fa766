/*
 * Stand-in for mPaaS's MP (a host framework, not rebuilt): init attaches the framework to the
 * application, registers its own services (a new H5 container each start) and then calls back.
 */
package com.mpaas.core;

import android.app.Application;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;

public class MP {

    public static void init(Application application, MPInitParam param) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        agent.attach(application);
        agent.getMicroApplicationContext().registerService(H5Service.class.getName(), new H5Service());
        if (param.getCallback() != null) {
            param.getCallback().onInit();
        }
    }
}

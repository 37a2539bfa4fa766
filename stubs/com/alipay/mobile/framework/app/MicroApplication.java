/*
 * Stand-in for the mPaaS framework's MicroApplication: a running app known by its id.
 */
package com.alipay.mobile.framework.app;

public class MicroApplication {
    private final String mAppId;

    public MicroApplication(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }
}

/*
 * Stand-in for the mPaaS upgrade SDK's callback asked whether a forced upgrade ends the app.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.MicroApplicationContext;

public interface UpgradeForceExitCallback {

    boolean needForceExit(boolean forceUpgrade, MicroApplicationContext context);

    void doForceExit(boolean forceUpgrade, MicroApplicationContext context);
}

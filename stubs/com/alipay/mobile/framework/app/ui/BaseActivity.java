/*
 * Stand-in for the mPaaS framework's BaseActivity: a plain Activity that belongs to the running app.
 */
package com.alipay.mobile.framework.app.ui;

import android.app.Activity;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;

public class BaseActivity extends Activity {

    public MicroApplication getActivityApplication() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
    }
}

/*
 * Stand-in for the mPaaS framework's BaseFragmentActivity: a FragmentActivity that belongs to the
 * running app.
 */
package com.alipay.mobile.framework.app.ui;

import androidx.fragment.app.FragmentActivity;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;

public class BaseFragmentActivity extends FragmentActivity {

    public MicroApplication getActivityApplication() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
    }
}

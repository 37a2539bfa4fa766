/*
 * Stand-in for the mPaaS framework's LauncherApplicationAgent (a host program, not rebuilt): holds the
 * application that MP.init was given and the one MicroApplicationContext.
 */
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.Context;

import java.io.File;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private Application mApplication;
    private final MicroApplicationContext mMicroApplicationContext = new MicroApplicationContext();

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    /** Called by MP.init. */
    public void attach(Application application) {
        if (mApplication != application) {
            mApplication = application;
            mMicroApplicationContext.attach(application);
        }
    }

    public Context getApplicationContext() {
        return mApplication;
    }

    public File getFilesDir() {
        return mApplication.getFilesDir();
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }
}

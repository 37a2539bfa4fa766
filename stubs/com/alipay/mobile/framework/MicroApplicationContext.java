/*
 * Stand-in for the mPaaS framework's MicroApplicationContext: a registry of services found by their
 * interface name, the running app and the activity on top.
 */
package com.alipay.mobile.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.mobile.framework.app.MicroApplication;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MicroApplicationContext {
    private final Map<String, Object> mServices = new HashMap<>();
    private WeakReference<Activity> mTopActivity = new WeakReference<>(null);
    private MicroApplication mTopApp;

    void attach(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mTopActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mTopActivity.get() == activity) {
                    mTopActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public <T> void registerService(String name, T service) {
        mServices.put(name, service);
    }

    public Object findServiceByInterface(String name) {
        return mServices.get(name);
    }

    public WeakReference<Activity> getTopActivity() {
        return mTopActivity;
    }

    public MicroApplication findTopRunningApp() {
        return mTopApp;
    }

    /** Starts a mini program or app by its id through the container. */
    public void startApp(String sourceAppId, String targetAppId, Bundle params) {
        MPNebula.startApp(targetAppId, params);
    }

    public void setTopApp(MicroApplication app) {
        mTopApp = app;
    }
}

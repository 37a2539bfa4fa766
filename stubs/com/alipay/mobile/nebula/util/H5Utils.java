/*
 * Stand-in for Nebula's H5Utils: the container's providers, set and looked up by name, and running
 * work on the main thread.
 */
package com.alipay.mobile.nebula.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class H5Utils {
    private static final Map<String, Object> sProviders = new HashMap<>();

    public static void setProvider(String name, Object provider) {
        sProviders.put(name, provider);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getProvider(String name) {
        return (T) sProviders.get(name);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}

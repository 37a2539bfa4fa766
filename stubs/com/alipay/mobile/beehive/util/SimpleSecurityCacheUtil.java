package com.alipay.mobile.beehive.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.LauncherApplicationAgent;

/** Stand-in for beehive's small key-value cache: kept in the app's private preferences. */
public class SimpleSecurityCacheUtil {

    private static SharedPreferences sp() {
        return LauncherApplicationAgent.getInstance().getApplicationContext()
                .getSharedPreferences("beehive_simple_cache", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}

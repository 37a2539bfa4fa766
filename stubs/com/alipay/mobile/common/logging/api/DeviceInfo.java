package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for mPaaS's DeviceInfo: the screen size from the display metrics. */
public class DeviceInfo {
    private final DisplayMetrics metrics;

    private DeviceInfo(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}

package com.alipay.mobile.beehive.util;

import android.content.Context;

/** Stand-in for beehive's DisplayMetricsUtil: the screen width in pixels. */
public class DisplayMetricsUtil {

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

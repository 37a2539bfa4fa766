/*
 * Reads the navigation bar height from the platform's own dimension resource by name.
 */
package com.mpaas.cdp.util;

import android.content.Context;
import android.content.res.Resources;

public class DeviceUtil {

    /**
     * 系统导航栏高度，没有时为0
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, which maps to a height of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

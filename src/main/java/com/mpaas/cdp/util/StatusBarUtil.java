/*
 * Checks whether the platform level allows immersive status bars and reads the status bar height
 * from the platform dimension resource.
 */
package com.mpaas.cdp.util;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtil {

    /**
     * 沉浸式状态栏（API 19起）
     */
    public static boolean isSupport() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // An absent resource id of 0 gives a height of 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

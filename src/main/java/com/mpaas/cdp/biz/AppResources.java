/*
 * Exposes the app_name string resource id through a nested holder class.
 */
package com.mpaas.cdp.biz;

import com.mpaas.cdp.R;

/**
 * accessing string resources
 *
 */
public final class AppResources {
    //resources
    public static final class string {
        public static int app_name = R.string.app_name;
    }
}

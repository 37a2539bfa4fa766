package com.alipay.mobile.common.info;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for mPaaS's AppInfo: the product version is the package's version name. */
public class AppInfo {
    private final Context context;

    private AppInfo(Context context) {
        this.context = context;
    }

    public static AppInfo createInstance(Context context) {
        return new AppInfo(context);
    }

    public String getProductVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Resolves the app id string for an Activity, either from the micro application the activity
 * belongs to or, for two specific tab-hosting activity classes, from the current tab's tag.
 */
package com.mpaas.cdp.biz.misc;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TabHost;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class AppIdHelper {

    /**
     * Returns null for a null activity, whereas the two-argument overload returns an empty string
     * for it; a non-null activity resolves through the micro app lookup.
     */
    public static String getAppId(Activity activity){
        if (activity == null) {
            return null;
        }

        return getAppId(activity, getMicroAppByActivty(activity));
    }

    // 通过Activity获取MicroApplication
    public static MicroApplication getMicroAppByActivty(Activity activity){
        // Gives null for an activity that is neither framework base class, which makes the
        // overload below return an empty string unless the activity is one of the tab hosts.
        if(activity instanceof BaseActivity){
            return ((BaseActivity)activity).getActivityApplication();
        } else if(activity instanceof  BaseFragmentActivity){
            return ((BaseFragmentActivity) activity).getActivityApplication();
        } else {
            return null;
        }
    }

    public static String getAppId(Activity activity, MicroApplication app){
        if (activity == null) {
            return "";
        }
        String appid;
        // 特殊处理TabActivity，取当前Tab的tag
        if (TextUtils.equals("com.eg.android.AlipayGphone.AlipayLogin", activity.getClass().getName())
                || TextUtils.equals("com.alipay.mobile.quinox.LauncherActivity", activity.getClass().getName())){
            // For these two hosts the app parameter is ignored, and a missing tab host or tag
            // yields an empty string.
            TabHost th = (TabHost) activity.findViewById(android.R.id.tabhost);
            if(th != null){
                appid = th.getCurrentTabTag();
                if (appid == null) {
                    appid = "";
                }
            } else {
                appid = "";
            }
        } else {
            if (app == null) {
                return "";
            }
            appid = app.getAppId();
            if (appid == null) {
                appid = "";
            }
        }
        return appid;
    }
}

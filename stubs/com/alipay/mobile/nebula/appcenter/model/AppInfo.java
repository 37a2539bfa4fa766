/*
 * Stand-in for Nebula's AppInfo: the mini program a loading view is shown for.
 */
package com.alipay.mobile.nebula.appcenter.model;

public class AppInfo {
    public String app_id;
    public String name;
    public String version;
}

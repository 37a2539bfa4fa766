/*
 * Stand-in for mPaaS Nebula's offline package info: an .amr package in assets, its app id and
 * version.
 */
package com.mpaas.nebula.adapter.api;

public class MPNebulaOfflineInfo {
    public final String offlinePackageName;
    public final String appId;
    public final String version;

    public MPNebulaOfflineInfo(String offlinePackageName, String appId, String version) {
        this.offlinePackageName = offlinePackageName;
        this.appId = appId;
        this.version = version;
    }
}

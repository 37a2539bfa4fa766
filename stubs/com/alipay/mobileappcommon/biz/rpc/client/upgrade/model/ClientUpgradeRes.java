/*
 * Stand-in for the mPaaS upgrade server's answer: the new version's status, note and package address.
 */
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

public class ClientUpgradeRes {
    public int resultStatus;
    public String guideMemo;
    public String newestVersion;
    public String downloadURL;
}

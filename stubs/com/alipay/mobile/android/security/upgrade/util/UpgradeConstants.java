/*
 * Stand-in for the mPaaS upgrade SDK's constants: the outcomes of a version check.
 */
package com.alipay.mobile.android.security.upgrade.util;

public class UpgradeConstants {
    public static final int NO_NEW_VERSION = 0;
    public static final int HAS_NEW_VERSION = 1;
}

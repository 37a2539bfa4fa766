/*
 * Stand-in for Nebula's H5AppCenterPresetProvider: tells which mini programs are preset in the app.
 */
package com.alipay.mobile.nebula.provider;

public interface H5AppCenterPresetProvider {
}

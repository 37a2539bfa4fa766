/*
 * Stand-in for the mPaaS upgrade SDK's download listener: told on the main thread how the new
 * package's download goes.
 */
package com.alipay.mobile.android.security.upgrade.download.normal;

public interface UpgradeDownloadCallback {

    void onPrepare(String url);

    void onProgress(int percent);

    void onFinish(String filePath);

    void onFailed(int errorCode, String message);
}

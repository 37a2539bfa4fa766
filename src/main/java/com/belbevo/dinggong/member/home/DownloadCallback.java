/*
 * Forwards the upgrade service's download events to the home window. onPrepare opens the progress
 * dialog, onProgress updates it, and onFinish or onFailed close it, with onFailed also showing a
 * short toast. No state is kept beyond the two references given at construction.
 */
package com.belbevo.dinggong.member.home;

import android.content.Context;
import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.belbevo.dinggong.member.R;

/**
 * Shows the new version's download in the home window's progress dialog; the upgrade service
 * installs the package it downloaded.
 */
public class DownloadCallback implements UpgradeDownloadCallback {
    private final HomeWindowEmbedView homeWindow;
    private final Context context;

    public DownloadCallback(HomeWindowEmbedView homeWindow, Context context) {
        this.homeWindow = homeWindow;
        this.context = context;
    }

    @Override
    public void onPrepare(String url) {
        homeWindow.showDownloadProgressDialog();
    }

    @Override
    public void onProgress(int percent) {
        // percent goes to the dialog as received, with no clamping.
        homeWindow.updateDownloadProgressDialog(percent);
    }

    @Override
    public void onFinish(String filePath) {
        homeWindow.cancelDownloadProgressDialog();
    }

    @Override
    public void onFailed(int errorCode, String message) {
        homeWindow.cancelDownloadProgressDialog();
        // context must be able to show a toast; the text is the download_failed string resource.
        Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
    }
}

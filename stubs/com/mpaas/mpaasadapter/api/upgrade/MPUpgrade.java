/*
 * Stand-in for mPaaS's MPUpgrade (an upgrade service, not rebuilt). The upgrade server's answer is
 * read from the JSON file named by the system property "mpaas.upgrade" (fields of ClientUpgradeRes);
 * without it there is no new version. update() downloads the package from its downloadURL.
 */
package com.mpaas.mpaasadapter.api.upgrade;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.util.UpgradeConstants;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class MPUpgrade {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /** The stand-in never forces an exit, so it never asks the callback. */
    public void setForceExitCallback(UpgradeForceExitCallback callback) {
    }

    public int fastCheckHasNewVersion() {
        return fastGetClientUpgradeRes() == null ? UpgradeConstants.NO_NEW_VERSION : UpgradeConstants.HAS_NEW_VERSION;
    }

    public ClientUpgradeRes fastGetClientUpgradeRes() {
        String path = System.getProperty("mpaas.upgrade");
        if (path == null) {
            return null;
        }
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), "UTF-8"), ClientUpgradeRes.class);
        } catch (IOException e) {
            return null;
        }
    }

    public void update(final ClientUpgradeRes res, final UpgradeDownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(() -> callback.onPrepare(res.downloadURL));
                File file = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getCacheDir(), "upgrade.apk");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(res.downloadURL).openConnection();
                    int length = connection.getContentLength();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                            post(() -> callback.onProgress(percent));
                        }
                    }
                    post(() -> callback.onFinish(file.getAbsolutePath()));
                } catch (IOException e) {
                    post(() -> callback.onFailed(-1, e.getMessage()));
                }
            }
        }).start();
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}

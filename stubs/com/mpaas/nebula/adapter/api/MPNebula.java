/*
 * Stand-in for mPaaS Nebula's MPNebula (the mini program container, a host program, not rebuilt):
 * plugins and the app's views go to the H5 container stand-in; startApp records the app and page and
 * opens the container's page activity; package updates have no server to reach here.
 */
package com.mpaas.nebula.adapter.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MPNebula {
    private static final String TAG = "MPNebula";
    private static final List<MPNebulaOfflineInfo> sOfflinePackages = new ArrayList<>();

    public static void registerH5Plugin(String className, String bundleName, String scope, String[] events) {
        h5Service().addPluginConfig(new H5PluginConfig(bundleName, className, scope, events));
    }

    public static void setCustomViewProvider(H5ViewProvider provider) {
        H5Utils.setProvider(H5ViewProvider.class.getName(), provider);
    }

    public static void startApp(String appId, Bundle params) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        agent.getMicroApplicationContext().setTopApp(new MicroApplication(appId));
        Context context = agent.getApplicationContext();
        Intent intent = new Intent(context, MPTinyActivity.class);
        intent.putExtras(params);
        intent.putExtra(MPTinyActivity.EXTRA_APP_ID, appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void updateAllApp(MpaasNebulaUpdateCallback callback) {
        // No package server can be reached: nothing was updated.
        callback.onResult(false, false);
    }

    /** Installs the offline packages found in the app's assets. */
    public static void loadOfflineNebula(String jsonFile, MPNebulaOfflineInfo... infos) {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        for (MPNebulaOfflineInfo info : infos) {
            try (InputStream in = context.getAssets().open(info.offlinePackageName)) {
                sOfflinePackages.add(info);
            } catch (IOException e) {
                Log.w(TAG, "offline package missing: " + info.offlinePackageName);
            }
        }
    }

    public static List<MPNebulaOfflineInfo> getOfflinePackages() {
        return new ArrayList<>(sOfflinePackages);
    }

    static H5Service h5Service() {
        return (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
    }
}

/*
 * Reports whether the active network is mobile data, using the module's application context.
 */
package com.mpaas.cdp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mpaas.cdp.api.MCdpApi;

public class NetUtil {

    /**
     * 当前是否为移动网络
     */
    public static boolean isMobile() {
        ConnectivityManager cm = (ConnectivityManager) MCdpApi.API.api().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network gives false, as does Wi-Fi or any other network
        // type.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}

/*
 * Stand-in for mPaaS's MPPush (a push service, not rebuilt): init gives the device a token and hands
 * it to the app's push service; bind and unbind keep which user the token belongs to.
 */
package com.mpaas.mps.adapter.api;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MPPush {
    private static final Map<String, String> sBindings = new HashMap<>();

    /**
     * The token is a random UUID kept in this app's shared preferences, not one issued by a push
     * server. It reaches the app by starting each declared service whose class extends
     * MPPushMsgServiceAdapter.
     */
    public static void init(Context context) {
        String token = context.getSharedPreferences("mpaas_push", Context.MODE_PRIVATE).getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            context.getSharedPreferences("mpaas_push", Context.MODE_PRIVATE).edit().putString("token", token).apply();
        }
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
                if (MPPushMsgServiceAdapter.class.isAssignableFrom(Class.forName(service.name))) {
                    Intent intent = new Intent().setClassName(context, service.name);
                    context.startService(intent.putExtra(MPPushMsgServiceAdapter.EXTRA_TOKEN, token));
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Bindings live only in this process's memory and are gone after a restart, whereas the real
     * SDK sends bind to the push server over the network and returns the server's answer.
     */
    public static synchronized ResultPbPB bind(Context context, String userId, String token) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            return new ResultPbPB(false, "3001");
        }
        sBindings.put(userId, token);
        return new ResultPbPB(true, "100");
    }

    public static synchronized ResultPbPB unbind(Context context, String userId, String token) {
        boolean bound = sBindings.remove(userId) != null;
        return new ResultPbPB(bound, bound ? "100" : "3002");
    }

    /** The users bound to a token, as the push server keeps them. */
    public static synchronized Map<String, String> getBindings() {
        return new HashMap<>(sBindings);
    }
}

/*
 * Stand-in for the mPaaS push SDK's MPPushMsgServiceAdapter: the app's push service, told the device
 * token when the push channel is up.
 */
package com.alipay.pushsdk.content;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MPPushMsgServiceAdapter extends Service {
    public static final String EXTRA_TOKEN = "push_token";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_TOKEN)) {
            onTokenReceive(intent.getStringExtra(EXTRA_TOKEN));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void onTokenReceive(String token) {
    }
}

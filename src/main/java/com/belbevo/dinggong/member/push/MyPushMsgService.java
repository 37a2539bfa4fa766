/*
 * Keeps a user id bound to the push token from the mPaaS push SDK. bindUserId records the id and
 * binds it on a new thread using the token current at that moment, and onTokenReceive stores each
 * new token and rebinds the recorded id. unBindUserId clears the record, then unbinds on its own
 * thread.
 */
package com.belbevo.dinggong.member.push;

import alipay.yunpushcore.rpc.ResultPbPB;

import android.util.Log;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.mpaas.mps.adapter.api.MPPush;
import com.belbevo.dinggong.member.MainApplication;

public class MyPushMsgService extends MPPushMsgServiceAdapter {

    /**
     * The worker threads read this when they run, not when they are started; it is null until the
     * first token arrives.
     */
    public static volatile String puToken;

    /** userId last passed to bindUserId and not yet unbound; bound again whenever a token arrives. */
    private static volatile String pendingUserId;

    @Override
    protected void onTokenReceive(String token) {
        puToken = token;
        String userId = pendingUserId;
        if (userId != null) {
            bindUserId(userId);
        }
    }

    /**
     * 在后台线程中将 userId 与当前推送 token 绑定，并记录绑定结果
     */
    public static void bindUserId(final String userId) {
        pendingUserId = userId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultPbPB rpb = MPPush.bind(MainApplication.getContext(), userId, puToken);
                String returnStr = "绑定 userId " + userId
                        + (rpb.success ? "成功" : "错误：" + rpb.code);
                Log.e("mqtt",returnStr);
            }
        }).start();

    }

    /**
     * 在后台线程中解除 userId 与当前推送 token 的绑定
     */
    public static void unBindUserId(final String userId) {
        // Cleared before the unbind so that a token arriving later does not rebind this user.
        pendingUserId = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                MPPush.unbind(MainApplication.getContext(),
                        userId, puToken);
            }
        }).start();
    }
}

/*
 * Wires incoming push data from the shared Amnet connection into the SDK's message pipeline. The
 * constructor builds a fixed chain, from the acceptor to the dispatcher, with acks sent back
 * through an Amnet sender. connect attaches that chain and reports the device token. In debug
 * builds it also listens for local mock broadcasts that go to the same dispatcher. disconnect
 * undoes both steps.
 */
package com.alipay.pushsdk.v2.conn;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.alipay.mobile.common.amnet.api.AmnetManagerBeanFactory;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;
import com.alipay.pushsdk.v2.IMessageSender;
import com.alipay.pushsdk.v2.InternalUtil;
import com.alipay.pushsdk.v2.amnet.AmnetAckSender;
import com.alipay.pushsdk.v2.data.IncomingMessageDispatcher;
import com.alipay.pushsdk.v2.mock.MockMessageReceiver;
import com.ut.device.UTDevice;

public class ConnectionManager {

    private static final String TAG = "mPush.ConnectionManager";

    private final Context mContext;
    private final String mAppToken;
    private final PushDataAcceptor mDataAcceptor;
    private final IncomingMessageDispatcher mDataDispatcher;
    private final IMessageSender mAckSender;
    private final boolean mIsDebug;
    private MockMessageReceiver mMockReceiver;

    public ConnectionManager(Context context) {
        mContext = context;
        // The device UTDID doubles as the push registration token reported on connect.
        mAppToken = UTDevice.getUtdid(mContext);

        mAckSender = new AmnetAckSender();
        mDataDispatcher = new IncomingMessageDispatcher(mContext, mAckSender);
        mDataAcceptor = new PushDataAcceptor(mDataDispatcher);

        // Read once here, so connect and disconnect always agree on whether the mock receiver
        // exists.
        mIsDebug = PushUtil.isDebug(mContext);
    }

    public void connect() {
        LogUtil.d(TAG, "start connecting...");
        AmnetManagerBeanFactory.getSingletonAmnetManager().addPushAcceptDataListener(mDataAcceptor);
        InternalUtil.notifyRegistrationToken(mContext, mAppToken);

        if (mIsDebug) {
            registerMockReceiver();
        }
    }

    public void disconnect() {
        LogUtil.d(TAG, "disconnect...");
        // No listener is passed, so this detaches whatever push listener the singleton holds, not
        // only mDataAcceptor.
        AmnetManagerBeanFactory.getSingletonAmnetManager().removePushAcceptDataListener();

        if (mIsDebug) {
            unregisterMockReceiver();
        }
    }

    private void registerMockReceiver() {
        // Makes repeated connect calls register only one receiver.
        if(mMockReceiver != null) {
            return;
        }
        mMockReceiver = new MockMessageReceiver(mDataDispatcher);
        IntentFilter filter = new IntentFilter();
        filter.addAction("mpaas.push.mock");
        // API 33 and above accept an export flag. Marking the receiver not exported limits the
        // mock action to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mMockReceiver, filter,  Context.RECEIVER_NOT_EXPORTED);
            LogUtil.d("context.registerReceiver mMockReceiver, RECEIVER_NOT_EXPORTED");
        } else {
            mContext.registerReceiver(mMockReceiver, filter);
            LogUtil.d("context.registerReceiver mMockReceiver");
        }

    }

    private void unregisterMockReceiver() {
        // The null check lets disconnect run without a prior connect. Clearing the field allows a
        // later connect to register again.
        if(mMockReceiver != null) {
            mContext.unregisterReceiver(mMockReceiver);
        }
        mMockReceiver = null;
    }
}

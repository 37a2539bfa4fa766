/*
 * Runnable that opens the push connection when PushManager reports none. It holds a wake lock,
 * records the attempt time, reloads the config and connect type, builds a ConnectionConfiguration
 * from the manager's host, port and proxy, and calls connect. When a connection already exists, it
 * only releases the wake lock.
 */
package com.alipay.pushsdk.push.tasks;

import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.connection.ConnectionConfiguration;
import com.alipay.pushsdk.push.connection.proxy.ProxyInfo;
import com.alipay.pushsdk.util.PushUtil;
import com.alipay.pushsdk.util.log.LogUtil;

public class ConnectTask implements Runnable {
    private static final String TAG = LogUtil.makeLogTag("ConnectTask");
    private final PushManager pushManager;
    private static final String TLS_META_KEY = "mps_use_tls";
    
    public ConnectTask(PushManager pushManager) {
        this.pushManager = pushManager;
    }
    
	@Override
	public void run() {
	    LogUtil.d(TAG, "===== ConnectTask.run()=====");
		try {
			if(!pushManager.isConnected()){
				pushManager.acquireWakeLock();
				
				pushManager.setCreateConnectTime(System.currentTimeMillis());
				
				// Config loading and the connect-type check come before the host, port and proxy
				// are read into the configuration below.
				pushManager.loadPushConfig();
				pushManager.checkConnectType();
				ProxyInfo proxyInfo = pushManager.createProxy();
				
				ConnectionConfiguration config = new ConnectionConfiguration(pushManager.getPushHost(), pushManager.getPushPort(), proxyInfo);
                String mode = PushUtil.getMetaData(pushManager.getContext(), TLS_META_KEY);
                
                // TLS is off by default and is required only when the app's meta-data mps_use_tls
                // is exactly "YES". A value of "yes" or an absent key leaves it disabled.
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                if ("YES".equals(mode)) {
                        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
                }
				config.setSASLAuthenticationEnabled(false);
				config.setCompressionEnabled(false);

				pushManager.connect(config);
			} else {
				LogUtil.d(TAG, "ConnectTask.run: pushManager.isConnected now!");
                pushManager.releaseWakeLock();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
}

/*
 * Runnable that sends the registration request while PushManager reports the client as
 * unregistered. It builds a PacketHdrVer3 with message id and type 0 and fills its data with
 * DataHelper's JSON request plus the manager's push trigger. It then sets up the manager's packet
 * listeners and sends the packet over the manager's connection. Nothing is sent if the packet
 * cannot be created or DataHelper returns no request.
 */
package com.alipay.pushsdk.push.tasks;

import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.PacketHdrVer3;
import com.alipay.pushsdk.util.DataHelper;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask implements Runnable {
    private static final String TAG = LogUtil.makeLogTag("RegisterTask");
    private final PushManager pushManager;
    
    public RegisterTask(PushManager pushManager) {
        this.pushManager = pushManager;
    }
    
	@Override
	public void run() {
	    LogUtil.d(TAG, "===== RegisterTask.run()=====");
		// Once the manager reports the client as registered, running this task only logs.
		if (! pushManager.isRegistered()) {
		    LogUtil.d(TAG, "start to send registration");
			Packet loginPacket;
			try {
					loginPacket = new PacketHdrVer3();
					loginPacket.setMsgId(0); // set Message Identifier
					loginPacket.setMsgType(0); // set Message Type
					
			} catch (Exception e) 
			{
				LogUtil.e(e);
				LogUtil.w(TAG, "start to send registration======1");
				return;
			}
			LogUtil.d(TAG, "start to send registration======2");
			DataHelper dataHelper = new DataHelper(pushManager.context);
			LogUtil.d(TAG, "start to send registration======3");   
            JSONObject jRequest = dataHelper.getRequestObj();
            LogUtil.d(TAG, "start to send registration======4");
			if (jRequest != null) {
			    try {
                    // The trigger is put into the request object before it is serialized, so it
                    // becomes part of the packet data.
                    jRequest.put("trigger", pushManager.getPushTrigger());
                    loginPacket.setData(jRequest.toString());
                    LogUtil.d(TAG, "RegisterTask() registration will be sent! data:" + loginPacket.getData());
                } catch (JSONException e) {
                    LogUtil.e(e);
                    LogUtil.w(TAG, "start to send registration======5");
                }
			    LogUtil.d("start to send registration======6");

				// Listeners are set up before sendPacket, so they are already in place when the
				// reply to this packet arrives.
				pushManager.setupPacketListeners();
				
                LogUtil.d(TAG, "RegisterTask() registration will be sent! length=" + loginPacket.getDataLength());
				pushManager.getConnection().sendPacket(loginPacket);
			} else {
			    LogUtil.w(TAG, "RegisterTask() getRequestObj is null!");
			}
		} else {
            LogUtil.d(TAG, "Account registered already");
		}
	}
}

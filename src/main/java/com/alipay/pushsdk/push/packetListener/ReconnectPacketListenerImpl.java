/*
 * Reacts to each packet accepted by a PacketIDFilter built with 2. It records the current time as
 * the last connection time, reads an error code from the JSON field "c", moves to the next push
 * server when that code is 1 or 2, and then always disconnects through PushManager. The
 * PushServerInfo is created once in the constructor and reused for every packet.
 */
package com.alipay.pushsdk.push.packetListener;

import com.alipay.pushsdk.push.PacketIDFilter;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.PushServerInfo;
import com.alipay.pushsdk.push.connection.PushCtrlConfiguration;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReconnectPacketListenerImpl implements PacketListener {
    private static final String LOGTAG = LogUtil.makeLogTag(ReconnectPacketListenerImpl.class);
    private final PushManager pushManager;
    PushServerInfo pushServer;

    public ReconnectPacketListenerImpl(PushManager pushManager) {
        this.pushManager = pushManager;
        pushServer = new PushServerInfo(this.pushManager.getContext());
    }
    
    @Override
    public void processPacket(Packet packet) {
        PacketIDFilter idFilter = new PacketIDFilter(2);
        if(idFilter.accept(packet)) {
            PushCtrlConfiguration.setLastConnectedTime(System.currentTimeMillis());
            pushManager.setLastConnectedTime(System.currentTimeMillis());
            String jsonStr = packet.getData();
            // This stays -1 if the data is not valid JSON, while a missing "c" gives 0. Neither
            // value switches servers.
            int errno = -1;
            try {
                JSONObject obj = new JSONObject(jsonStr);
                errno = obj.optInt("c");
            } catch (JSONException e) {
                LogUtil.e(e);
            }

            LogUtil.d(LOGTAG, "processPacket() errno=" + errno);
            if(errno == 1 || errno == 2) {
                pushServer.toNextServer();
            }

            pushManager.disconnect();
        }
    }
}

/*
 * Handles server configuration packets. processPacket takes the JSON data of each packet accepted
 * by a PacketIDFilter built with 14, reads the nested "ServerCfg" string and passes it to
 * parseCfgLinkHold. That method sends any advertised token to the host app through an intent. It
 * then writes the keep-alive, reconnect, reply-timeout and control-flag settings into the static
 * PushCtrlConfiguration and stores the server list through PushServerInfo, one after another.
 */
package com.alipay.pushsdk.push.packetListener;

import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.content.OreoServiceUnlimited;
import com.alipay.pushsdk.push.PacketIDFilter;
import com.alipay.pushsdk.push.PushAppInfo;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.PushServerInfo;
import com.alipay.pushsdk.push.connection.PushCtrlConfiguration;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CfgPacketListenerImpl implements PacketListener {
	private static final String LOGTAG = LogUtil.makeLogTag(CfgPacketListenerImpl.class);

	private final PushManager pushManager;

	public CfgPacketListenerImpl(PushManager pushManager) {
		this.pushManager = pushManager;
	}

	@Override
	public void processPacket(Packet packet) {
		// A new filter is built on each call, and packets it rejects are ignored without logging.
		PacketIDFilter idFilter = new PacketIDFilter(14);
		if (idFilter.accept(packet)) {
			String jsonStr = packet.getData();
			try {
				JSONObject obj = new JSONObject(jsonStr);
				// optString yields an empty string when "ServerCfg" is absent, and
				// parseCfgLinkHold then only logs the JSONException it gets from parsing that.
				String cfg = obj.optString("ServerCfg");
				LogUtil.d(LOGTAG, "processPacket() ServerCfg=" + cfg);
				parseCfgLinkHold(cfg);
			} catch (JSONException exception) {
				LogUtil.e(exception);
			}
		}
	}

	private void parseCfgLinkHold(String jsonStr) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			String appToken = obj.optString("adToken");
			if (appToken != null && appToken.length() > 0) {
				PushAppInfo pushAppInfo = new PushAppInfo(pushManager.getContext());
				pushAppInfo.setAppToken(appToken);

				Context context = pushManager.getContext();
				// The action, package and category all come from the host app's package name, so
				// the intent is aimed at that app only. For example, package a.b gives action
				// a.b.push.action.REGISTRATION_ID.
				String action = context.getPackageName() + ".push.action.REGISTRATION_ID";
				Intent intent = new Intent(action);
				intent.setPackage(context.getPackageName());
				intent.putExtra("push_adtoken", appToken);
                intent.addCategory(context.getPackageName());

				OreoServiceUnlimited.startService(context, intent);
				LogUtil.d(LOGTAG, "CfgPacketListenerImpl startService with appToken=" + appToken + " action:" + intent.getAction());
			}

			// optInt returns 0 for a missing or non-numeric key, so an absent value sets that
			// interval to 0 instead of keeping the earlier one.
			int keepLiveTime = obj.optInt("keepLiveTime");
			int reconnectTime = obj.optInt("reconnectTime");
			PushCtrlConfiguration.setKeepAliveInterval(keepLiveTime);
			PushCtrlConfiguration.setReconnectInterval(reconnectTime);
			
			String serverList = obj.optString("serverList");
			if (serverList != null && serverList.length()>0) {
                new PushServerInfo(pushManager.getContext()).setCfgServerList(serverList);
            }

			String heartTimeoutStr = obj.optString("heartTimeout");
			if (heartTimeoutStr != null && heartTimeoutStr.length()>0) {
				// Unlike the intervals above, this is only applied when the key is present, and it
				// must be a decimal string such as "30".
				PushCtrlConfiguration.setPacketReplyTimeout(Integer.parseInt(heartTimeoutStr));
			}

			//前台控制是否命令终端控制开关
			String isCtrlStr = obj.optString("ctrlSelf");
			// Only a case-insensitive "false" clears the flag, while an absent key or other text
			// such as "no" sets it true. ctrlAlways below follows the same rule.
			if(isCtrlStr != null && isCtrlStr.equalsIgnoreCase("false")) {
				PushCtrlConfiguration.setFrontCtrlFlag(false);
			} else {
				PushCtrlConfiguration.setFrontCtrlFlag(true);
			}

			isCtrlStr = obj.optString("ctrlAlways");
			if(isCtrlStr != null && isCtrlStr.equalsIgnoreCase("false")) {
				PushCtrlConfiguration.setAlwaysCtrlFlag(false);
			} else {
				PushCtrlConfiguration.setAlwaysCtrlFlag(true);
			}

			LogUtil.d(LOGTAG, "parseCfgLinkHold ctrlAlways="
					+ PushCtrlConfiguration.getAlwaysCtrlFlag()
					+ ", ctrlSelf="
					+ PushCtrlConfiguration.getFrontCtrlFlag());

			LogUtil.d(LOGTAG, "parseCfgLinkHold() reconnectTime=" + PushCtrlConfiguration.getReconnectInterval() + "s"
					+ ", keepLiveTime=" + PushCtrlConfiguration.getKeepAliveInterval() + "s"
					+", serverList=" + serverList);
		} catch (JSONException e){
			LogUtil.e(e);
		}
	}
}

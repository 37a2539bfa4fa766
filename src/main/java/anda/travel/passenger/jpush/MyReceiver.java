/*
 * Receives push-service broadcasts and branches on the intent action, mostly by logging what
 * arrived. A custom message is passed to PushMessageHandler together with an intent aimed at the
 * message list screen. An opened notification whose extra JSON carries a non-zero type launches
 * that screen directly. Every other action is only logged, and the two private helpers format
 * extras for logging.
 */
package anda.travel.passenger.jpush;

import anda.travel.passenger.data.entity.ActivityCenterEntity;
import anda.travel.passenger.module.message.MessageActivity;
import anda.travel.utils.PreferenceHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.socks.library.KLog;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    @Inject
    PreferenceHelper pushHelper;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Every branch except the connection one reads from this extras bundle; the connection
        // branch reads from the intent itself.
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            KLog.e("[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            KLog.e("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Intent i = new Intent();
            i.setClass(context, MessageActivity.class);
            // The target screen is fixed here on the intent, while the bundle carries the message
            // payload to the handler.
            PushMessageHandler.handle(context, bundle, i);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            KLog.e("extras:", bundle.getString("cn.jpush.android.EXTRA"));
            KLog.e("[MyReceiver] 接收到推送下来的通知的ID: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            String jsonData = bundle.getString("cn.jpush.android.EXTRA");
            // The extra JSON is mapped onto ActivityCenterEntity, and the null check below skips
            // the launch when nothing was parsed.
            ActivityCenterEntity centerEntity = JSON.parseObject(jsonData, ActivityCenterEntity.class);

            if (centerEntity != null) {
                // Type 0 opens nothing; any other type, such as 1 or 2, opens the message list.
                if (centerEntity.getType() != 0) {
                    Intent intent1 = new Intent(context, MessageActivity.class);
                    // A receiver's context is not an Activity, so NEW_TASK is required for
                    // startActivity to work from here.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            }
            KLog.e("[MyReceiver] 用户点击打开了通知");

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            KLog.e("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // This defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            KLog.d("[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            KLog.e("[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String dumpBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification ID is stored as an int and the connection change as a boolean, so
            // they need typed getters; every other key is read as a string.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void logNotificationType(Context context, Bundle bundle) {
        String extrasString = bundle.getString("cn.jpush.android.EXTRA");
        KLog.e(extrasString);
        // Any parse failure, including malformed extras, is caught and logged rather than thrown,
        // and a missing type field logs an empty string.
        try {
            JSONObject extrasJson = new JSONObject(extrasString);
            String alert = extrasJson.optString("type");
            KLog.e(alert);
        } catch (Exception e) {
            KLog.e("ContentValues", "Unexpected: extras is not a valid json", e);
        }
    }
}

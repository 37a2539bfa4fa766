/*
 * Posts every push message on EventBus first, whether or not it has a title; only then does it
 * build a notification. The MESSAGE extra holds the JSON and the TITLE extra decides whether
 * anything is shown, so the event reaches subscribers even when the notification is skipped.
 */
package anda.travel.passenger.jpush;

import anda.travel.passenger.event.MessageEvent;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义消息：内容是与长连接推送相同的 {"opCode", "data"}，以 MessageEvent(opCode, data) 发出；
 * 带标题的消息另在通知栏显示，点开进入 intent 所指的页面
 */
public class PushMessageHandler {
    private static final String CHANNEL_ID = "push";

    public static void handle(Context context, Bundle bundle, Intent intent) {
        // The MESSAGE extra must hold a JSON object; getIntValue below gives 0 when opCode is
        // absent.
        JSONObject message = JSON.parseObject(bundle.getString("cn.jpush.android.MESSAGE"));
        EventBus.getDefault().post(new MessageEvent(message.getIntValue("opCode"), message.get("data")));
        String title = bundle.getString("cn.jpush.android.TITLE");
        if (!TextUtils.isEmpty(title)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists only updates its name, so running this on
            // every message is harmless; the title doubles as the channel name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            // NEW_TASK is required because the activity is started from outside an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // title.hashCode() is both the notification id and the PendingIntent request code, so
            // a new push with the same title replaces the earlier notification, and
            // FLAG_UPDATE_CURRENT swaps in the new intent's extras; FLAG_IMMUTABLE is required for
            // PendingIntents on newer Android versions.
            manager.notify(title.hashCode(), new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(title)
                    .setContentText(message.getString("content"))
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, title.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                    .build());
        }
    }
}

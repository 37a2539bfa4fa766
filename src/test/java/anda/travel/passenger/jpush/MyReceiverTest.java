/*
 * Checks that a pushed custom message broadcast reaches the app's receiver, becomes one EventBus
 * event built from its JSON, and posts a notification that opens the messages screen.
 */
package anda.travel.passenger.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.module.message.MessageActivity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push's custom message, as the manifest hands it to MyReceiver: an event, and with a title a
 * notification that opens the messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    /**
     * Filled by onMessageEvent while this test is registered on the default bus.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event);
    }

    @Test
    public void aCustomMessageBecomesAnEventAndANotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering before sending lets the subscriber see the event when it is posted.
        EventBus.getDefault().register(this);
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "{\"opCode\":20100,\"data\":\"o2\",\"content\":\"司机已接单\"}")
                .putExtra("cn.jpush.android.TITLE", "订单消息"));
        // Idling the main looper delivers the broadcast and whatever it queued before the
        // assertions run; unregistering keeps later events out of this list.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(this);

        // The message's opCode and data fields become the event's type and data.
        assertEquals(1, events.size());
        assertEquals(20100, events.get(0).getType());
        assertEquals("o2", events.get(0).getData());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The JSON content field becomes the notification text, and the notification's content
        // intent targets the messages activity.
        assertEquals("司机已接单", shadowOf(notification).getContentText());
        assertEquals(MessageActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}

package anda.travel.passenger.service.socket;

import static com.belbevo.dinggong.member.map.EmbedViewHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import anda.travel.network.RetrofitRequestTool;
import anda.travel.passenger.common.AppComponent;
import anda.travel.passenger.event.MessageEvent;
import anda.travel.passenger.event.SocketEvent;
import anda.travel.passenger.module.AccountTestBase;
import anda.travel.server.MapEndpoints;
import anda.travel.server.PassengerServer;
import anda.travel.utils.PreferenceHelper;

import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The long connection through SocketService, its connection and the Dagger wiring, against the
 * replacement server's socket.
 */
public class SocketServiceTest extends AccountTestBase {
    private final List<MessageEvent> events = new CopyOnWriteArrayList<>();
    private ServiceController<SocketService> service;
    private PreferenceHelper preferences;

    @Before
    public void setUp() {
        preferences = AppComponent.getInstance().preferenceHelper();
        EventBus.getDefault().register(this);
    }

    @After
    public void stopService() {
        EventBus.getDefault().unregister(this);
        if (service != null) {
            service.destroy();
        }
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event);
    }

    private void connect() {
        service = Robolectric.buildService(SocketService.class).create();
        EventBus.getDefault().post(new SocketEvent(1));
    }

    @Test
    public void logsInHeartbeatsAndTurnsPushesIntoEvents() throws Exception {
        String uuid = login("13800000021").getUuid();
        connect();
        waitFor(() -> MapEndpoints.received(uuid).contains(200));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SocketService.CHECK_INTERVAL));
        waitFor(() -> MapEndpoints.received(uuid).contains(100));

        PassengerServer.play("push", "13800000021", "20100", "o1");
        waitFor(() -> !events.isEmpty());
        assertEquals(20100, events.get(0).getType());
        assertEquals("o1", events.get(0).getData());
        waitFor(() -> MapEndpoints.received(uuid).contains(301));
    }

    @Test
    public void aNewTokenLogsInAgainOnTheOpenConnection() throws Exception {
        String uuid = login("13800000023").getUuid();
        connect();
        waitFor(() -> MapEndpoints.received(uuid).contains(200));

        login("13800000023").getUuid();
        EventBus.getDefault().post(new SocketEvent(1));
        waitFor(() -> MapEndpoints.received(uuid).equals(Arrays.asList(200, 200)));
    }

    @Test
    public void logoutForgetsTheTokenAndStaysDisconnected() throws Exception {
        String uuid = login("13800000022").getUuid();
        connect();
        waitFor(() -> MapEndpoints.received(uuid).contains(200));

        EventBus.getDefault().post(new SocketEvent(3));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(RetrofitRequestTool.getToken(preferences));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * SocketService.CHECK_INTERVAL));
        Thread.sleep(200);
        assertEquals(Arrays.asList(200), MapEndpoints.received(uuid));
    }
}

package com.belbevo.dinggong.member.map;

import static com.belbevo.dinggong.member.map.EmbedViewHost.texts;
import static com.belbevo.dinggong.member.map.EmbedViewHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.belbevo.dinggong.member.event.OrderEvent;

import java.time.Duration;
import java.util.List;

import navihandler.NaviHandlerServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order in progress, live from the navigation server's replacement, where the driver heads for
 * the pickup at 天安门.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderMoveEmbedViewTest {
    /**
     * Pickup point; it equals the origin in order() and the end of both registered drives.
     */
    private static final LatLng PICKUP = new LatLng(39.9087, 116.3975);
    private EmbedViewHost host;

    @BeforeClass
    public static void startServer() throws Exception {
        EmbedViewHost.startNaviServer();
        // order-2's drive is shared by the arrived and dispatched tests, which switch their
        // order's uuid to it.
        NaviHandlerServer.drive("order-2", new LatLonPoint(39.9150, 116.3900), new LatLonPoint(PICKUP.latitude, PICKUP.longitude), 600);
    }

    @AfterClass
    public static void stopServer() {
        NaviHandlerServer.stop();
    }

    @After
    public void destroy() {
        // Destroying each view keeps it from receiving the ORDER_INFO events later tests post on
        // the shared EventBus.
        host.destroy();
    }

    @Test
    public void pickupShowsTheLiveCarOnTheRouteWithDistanceAndTime() throws Exception {
        host = new EmbedViewHost("custom_order_navi_move_map");
        // The driver set off a minute ago: 0.84 km are left, which reads 0.8 for the next 11 s.
        NaviHandlerServer.drive("order-1", new LatLonPoint(39.9150, 116.3900), new LatLonPoint(PICKUP.latitude, PICKUP.longitude), 60);
        // Sub-status 20200 is the state this test expects to show the live car, the route to the
        // pickup and a distance bubble.
        EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_INFO, order(20200)));
        AMap map = host.map();
        // Route and bubble arrive asynchronously from the server, so the test waits until both are
        // there.
        waitFor(() -> !map.getPolylines().isEmpty() && texts(map.getInfoWindow()).startsWith("距离"));

        List<Marker> markers = map.getMapScreenMarkers();
        // Marker 0 is the car; markers 1 and 2 carry the origin and destination addresses.
        assertEquals("天安门", texts(markers.get(1)));
        assertEquals("北京站", texts(markers.get(2)));
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        assertEquals(PICKUP, route.get(route.size() - 1));
        // A minute after setting off at 30 km/h, 0.5 km of the route's 1.3 km lie behind the car.
        assertTrue(AMapUtils.calculateLineDistance(route.get(0), markers.get(0).getPosition()) > 400);
        assertEquals("距离0.8公里 1分钟", texts(map.getInfoWindow()));
        // Pausing the web view should make the server see order-1 as paused.
        host.view.onWebViewPause();
        waitFor(() -> NaviHandlerServer.isPaused("order-1"));
    }

    @Test
    public void arrivedDriverStandsAtThePickupWithTheRouteHidden() throws Exception {
        host = new EmbedViewHost("custom_order_navi_move_map");
        JSONObject arrived = order(20200);
        // Switches to order-2, whose drive the server registered for the class.
        arrived.put("uuid", "order-2");
        EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_INFO, arrived));
        AMap map = host.map();
        waitFor(() -> PICKUP.equals(map.getMapScreenMarkers().get(0).getPosition()));
        // A show range that ends at 0 draws none of the route.
        assertEquals(0, map.getPolylines().get(0).getShowRangeEnd(), 0);
        assertEquals("距离小于0.1公里 小于1分钟", texts(map.getInfoWindow()));
    }

    @Test
    public void dispatchedOrderShowsTheDriversRoute() throws Exception {
        host = new EmbedViewHost("custom_order_navi_move_map");
        JSONObject dispatched = order(20100);
        dispatched.put("uuid", "order-2");
        EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_INFO, dispatched));
        AMap map = host.map();
        waitFor(() -> !map.getPolylines().isEmpty());
    }

    @Test
    public void waitingCountsTheMinutesAndShowsTheFare() {
        host = new EmbedViewHost("custom_order_navi_move_map");
        JSONObject waiting = order(20300);
        // 125 s is 2 minutes 5 seconds, which reads as 02:05.
        waiting.put("countdown", 125);
        EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_INFO, waiting));
        EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_FARE, 23.4));
        EmbedViewHost.idle();
        // texts joins the bubble's texts with no separator, so the elapsed time and the fare run
        // together.
        assertEquals("已等待02:0523.4元", texts(host.map().getInfoWindow()));
        // One more second of looper time advances the count to 02:06.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已等待02:0623.4元", texts(host.map().getInfoWindow()));
    }

    @Test
    public void completedOrderDrawsTheDriversTraceInsteadOfTheLiveCar() {
        host = new EmbedViewHost("custom_order_navi_move_map");
        JSONObject done = order(20600);
        // The key is spelled as the view reads it; three points make the trace.
        done.put("driverPoins", JSON.parseArray("[{latitude:39.9087,longitude:116.3975},{latitude:39.9087,longitude:116.4270},{latitude:39.9028,longitude:116.4270}]"));
        EventBus.getDefault().post(new OrderEvent(OrderEvent.ORDER_INFO, done));
        EmbedViewHost.idle();
        AMap map = host.map();
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        // Only the origin and destination markers remain, with no car.
        assertEquals(2, map.getMapScreenMarkers().size());
        assertEquals(View.GONE, map.getInfoWindow().getVisibility());
    }

    /**
     * Builds an order from origin 天安门 to destination 北京站, with uuid order-1 and the driver at the
     * drives' starting point.
     */
    private static JSONObject order(int subStatus) {
        JSONObject order = JSON.parseObject("{uuid:'order-1',originLat:39.9087,originLng:116.3975,destLat:39.9028,"
                + "destLng:116.4270,originAddress:'天安门',destAddress:'北京站',driver:{lat:39.9150,lng:116.3900}}");
        order.put("subStatus", subStatus);
        return order;
    }
}

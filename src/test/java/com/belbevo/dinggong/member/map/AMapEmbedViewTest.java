/*
 * Renders a custom_amap embed view in an EmbedViewHost at a fixed point and checks both what it
 * sends to the mini program and what its own layout shows. Fine location is granted before each
 * host is created, and the host is destroyed after each test. Messages from the page drive the
 * order bar, the origin title, driver cars and the map centre. The test also checks that a
 * location fix moves the camera and updates the adcode. The place names expected depend on the
 * geocoding answers for these coordinates.
 */
package com.belbevo.dinggong.member.map;

import static com.belbevo.dinggong.member.map.EmbedViewHost.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.belbevo.dinggong.member.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AMapEmbedViewTest {
    private EmbedViewHost host;

    @Before
    public void create() {
        // Granted before the host is created, so the view starts with location allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host = new EmbedViewHost("custom_amap");
        // Rendered with an adcode; the last test renders a second map without one.
        host.render(JSON.parseObject("{lat:39.9087,lng:116.3975,adcode:'110101'}"));
    }

    @After
    public void destroy() {
        host.destroy();
    }

    @Test
    public void namesTheCentreByItsNearestPlaceAndFollowsTheFirstFix() {
        // The centre reported to the page has the rendered longitude, compared to within 1e-9.
        assertEquals(116.3975, host.sent("sendPoisNativeToTiny").get(0).getDoubleValue("lng"), 1e-9);
        assertEquals("天安门", lastPoi().getString("title"));
        assertEquals("天安门", text(R.id.originAddr));

        // A fix is posted and idle() lets the main looper handle it before the camera and messages
        // are read.
        EmbedViewHost.locate(31.2397, 121.4997);
        EmbedViewHost.idle();
        assertEquals(new LatLng(31.2397, 121.4997), host.map().getCameraPosition().target);
        // The new adcode goes out as a string in sendCurrentNativeToTiny and as a number in
        // sendLocationNativeToTiny, where the last message is the one for this fix.
        assertEquals("310115", host.sent("sendCurrentNativeToTiny").get(0).getString("adcode"));
        List<JSONObject> located = host.sent("sendLocationNativeToTiny");
        assertEquals(310115, located.get(located.size() - 1).getIntValue("adcode"));
        assertEquals("东方明珠", text(R.id.originAddr));
    }

    @Test
    public void messagesMoveCarsAndTheCentreAndButtonsTellThePage() {
        // Status 3 shows the unpaid-order tip; status 9 hides the whole order bar.
        host.message("orderStatus", JSON.parseObject("{status:3}"));
        assertEquals("存在未支付订单", text(R.id.orderStatusTip));
        host.message("orderStatus", JSON.parseObject("{status:9}"));
        assertEquals(View.GONE, host.page.getRootView().findViewById(R.id.orderStatus).getVisibility());
        host.message("originTitle", JSON.parseObject("{title:'东门'}"));
        assertEquals("东门", text(R.id.originAddr));

        // The same driver at two points, 2000 ms apart by their time fields; 3 s of main looper
        // time is enough for the first screen marker to end at the second point.
        host.message("carLocation", JSON.parseObject("{drivers:[{driverUuid:'d1',latitude:39.9090,longitude:116.3980,bearing:90,time:1000}]}"));
        host.message("carLocation", JSON.parseObject("{drivers:[{driverUuid:'d1',latitude:39.9100,longitude:116.3980,bearing:0,time:3000}]}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Marker car = host.map().getMapScreenMarkers().get(0);
        assertEquals(new LatLng(39.9100, 116.3980), car.getPosition());
        host.map().clickMarker(car);
        EmbedViewHost.idle();

        // Moving the centre gives a new nearest place, so lastPoi now names the new point.
        host.message("moveAmapCenter", JSON.parseObject("{latitude:39.9028,longitude:116.4270}"));
        assertEquals("北京站", lastPoi().getString("title"));
        // Each button sends its own message: security once, and the destination field type 1.
        host.page.getRootView().findViewById(R.id.security).performClick();
        host.page.getRootView().findViewById(R.id.destAddr).performClick();
        assertEquals(1, host.sent("sendSecurityNativeToTiny").size());
        assertEquals(1, host.sent("sendAddrNativeToTiny").get(0).getIntValue("type"));
    }

    @Test
    public void reportsTheCentreOfAMapRenderedWithoutAnAdcode() {
        // A second host of the same type still reports the centre when the render data has no
        // adcode.
        EmbedViewHost other = new EmbedViewHost("custom_amap");
        other.render(JSON.parseObject("{lat:39.9087,lng:116.3975}"));
        assertEquals(116.3975, other.sent("sendPoisNativeToTiny").get(0).getDoubleValue("lng"), 1e-9);
        other.destroy();
    }

    /**
     * The poi of the last sendPoiNativeToTiny message; fails if none was sent.
     */
    private JSONObject lastPoi() {
        List<JSONObject> pois = host.sent("sendPoiNativeToTiny");
        return pois.get(pois.size() - 1).getJSONObject("poi");
    }

    private String text(int id) {
        return ((TextView) host.page.getRootView().findViewById(id)).getText().toString();
    }
}

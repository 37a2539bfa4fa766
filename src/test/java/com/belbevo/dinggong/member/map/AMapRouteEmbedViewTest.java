package com.belbevo.dinggong.member.map;

import static com.belbevo.dinggong.member.map.EmbedViewHost.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AMapRouteEmbedViewTest {

    @Test
    public void plansDrawsAndAnswersTheRouteAndAjaxRefits() {
        EmbedViewHost host = new EmbedViewHost("custom_routemap");
        host.render(JSON.parseObject("{origin:{originLat:39.9087,originLng:116.3975,originTitle:'天安门'},"
                + "dest:{destLat:39.9028,destLng:116.4270,destTitle:'北京站'}}"));

        JSONObject plan = host.sent("planTimeResult").get(0);
        assertEquals(3176, plan.getFloatValue("planTrip"), 1);
        assertEquals(381, plan.getFloatValue("planTime"), 1);
        List<Marker> markers = host.map().getMapScreenMarkers();
        assertEquals("天安门", texts(markers.get(0)));
        assertEquals("北京站", texts(markers.get(1)));
        assertEquals("6分钟，3.2公里", texts(markers.get(2)));
        List<LatLng> route = host.map().getPolylines().get(0).getPoints();
        assertEquals(new LatLng(39.9087, 116.3975), route.get(0));
        assertEquals(new LatLng(39.9028, 116.4270), route.get(route.size() - 1));

        host.map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.24, 121.49), 10));
        host.message("ajax", new JSONObject());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        LatLng target = host.map().getCameraPosition().target;
        assertEquals((39.9087 + 39.9028) / 2, target.latitude, 1e-6);
        assertEquals((116.3975 + 116.4270) / 2, target.longitude, 1e-6);
    }
}

/*
 * Exercises the place-select embed view. Rendering a centre point should report that centre to the
 * page, together with a nearest place. A mapPois message should label each place on the map, and
 * about a second later a recommended place should be reported. Tapping a label should report that
 * place. A second test renders without an adcode and checks that the centre is still reported.
 */
package com.belbevo.dinggong.member.map;

import static com.belbevo.dinggong.member.map.EmbedViewHost.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMapSelectEmbedViewTest {

    @Test
    public void reportsTheCentreAndNearestPlaceThenTheRecommendedAndTappedOnes() {
        EmbedViewHost host = new EmbedViewHost("custom_amap_select");
        // adcode is part of the render data here; the second test omits it.
        host.render(JSON.parseObject("{lat:39.9087,lng:116.3975,adcode:'110101'}"));
        // The first sendSelectPoisNativeToTiny event carries the rendered centre; its lat is
        // checked to within 1e-9.
        assertEquals(39.9087, host.sent("sendSelectPoisNativeToTiny").get(0).getDoubleValue("lat"), 1e-9);
        assertEquals("天安门", lastPick(host).getString("title"));

        // Two places, in the order their labels are expected; P0003 has the smaller lineDistance
        // (45 against 300).
        host.message("mapPois", JSON.parseObject("{pois:["
                + "{id:'P0003',title:'中国国家博物馆',latitude:39.905046,longitude:116.401402,lineDistance:45},"
                + "{id:'P0010',title:'天安门东(地铁站)',latitude:39.907743,longitude:116.401128,lineDistance:300}]}"));
        List<Marker> labels = host.map().getMapScreenMarkers();
        // Labels are markers whose icon was made from a view, so the text is read from that view.
        assertEquals("中国国家博物馆", texts(labels.get(0).getOptions().getIcon().getView()));
        assertEquals("天安门东(地铁站)", texts(labels.get(1).getOptions().getIcon().getView()));
        // One second of looper time passes before the recommended place is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSONObject recommended = lastPick(host);
        assertEquals("P0003", recommended.getString("poiId"));
        // The snippet is not part of the mapPois message, so the reported place carries data
        // beyond what the page sent.
        assertEquals("北京市东城区东华门街道东长安街16号", recommended.getString("snippet"));

        // A tap on the second label should make it the latest pick.
        host.map().clickMarker(labels.get(1));
        // Runs the work the tap posted to the main looper, without advancing its clock.
        EmbedViewHost.idle();
        assertEquals("天安门东(地铁站)", lastPick(host).getString("title"));
    }

    @Test
    public void reportsTheCentreOfAMapRenderedWithoutAnAdcode() {
        EmbedViewHost host = new EmbedViewHost("custom_amap_select");
        // No adcode in the render data; the centre's lng must still be reported.
        host.render(JSON.parseObject("{lat:39.9087,lng:116.3975}"));
        assertEquals(116.3975, host.sent("sendSelectPoisNativeToTiny").get(0).getDoubleValue("lng"), 1e-9);
    }

    /**
     * Returns the "poi" object of the latest sendSelectPoiNativeToTiny event, and throws if none
     * was sent.
     */
    private static JSONObject lastPick(EmbedViewHost host) {
        List<JSONObject> picks = host.sent("sendSelectPoiNativeToTiny");
        return picks.get(picks.size() - 1).getJSONObject("poi");
    }
}

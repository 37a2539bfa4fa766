/*
 * Builds a one-step navigation path of three links and draws it with RouteOverLay on a MapView.
 * The test checks that shared link end points are drawn once, that each point gets a traffic
 * texture index, and that a car position trims the driven part. It then checks that turning
 * traffic off resets every index to 0, and that destroy removes the line from the map.
 */
package com.brirovio.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.brirovio.navi.model.NaviLatLng;
import com.brirovio.navi.model.NaviLink;
import com.brirovio.navi.model.NaviLocation;
import com.brirovio.navi.model.NaviPath;
import com.brirovio.navi.model.NaviStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteOverLayTest {

    /** Links east along one street: smooth, smooth, slow; adjoining links share their end points. */
    private static NaviPath path() {
        List<NaviLink> links = new ArrayList<>();
        // Traffic status for each link: 1 smooth, 1 smooth, 2 slow.
        int[] status = {1, 1, 2};
        double[] lng = {116.40, 116.41, 116.42, 116.43};
        for (int i = 0; i < 3; i++) {
            NaviLink link = new NaviLink();
            link.setCoords(Arrays.asList(new NaviLatLng(39.9, lng[i]), new NaviLatLng(39.9, lng[i + 1])));
            link.setTrafficStatus(status[i]);
            links.add(link);
        }
        NaviStep step = new NaviStep();
        step.setNaviLinks(links);
        NaviPath path = new NaviPath();
        path.setSteps(Arrays.asList(step));
        path.setStepsCount(1);
        // The path's own point list holds only the two ends; the drawn points come from the links.
        path.setList(Arrays.asList(new NaviLatLng(39.9, 116.40), new NaviLatLng(39.9, 116.43)));
        path.setStartPoint(new NaviLatLng(39.9, 116.40));
        return path;
    }

    @Test
    public void drawsEachPointOnceWithItsTrafficTextureAndTrimsTheDrivenPart() {
        MapView mapView = new MapView(RuntimeEnvironment.getApplication());
        RouteOverLay overlay = new RouteOverLay(mapView.getMap(), path(), RuntimeEnvironment.getApplication());
        overlay.addToMap();

        Polyline line = mapView.getMap().getPolylines().get(0);
        // Three links give six coordinates, and the two shared end points are drawn once, leaving
        // 4.
        assertEquals(4, line.getPoints().size());
        // One texture index per point; only the last point takes the slow link's 2.
        assertEquals(Arrays.asList(1, 1, 1, 2), line.getOptions().getCustomTextureIndex());

        NaviLocation car = new NaviLocation();
        car.setLatitude(39.9);
        car.setLongitude(116.415);
        car.setCurLinkIndex(1);
        // The car at 116.415 is halfway along link 1, which runs from point 1 (116.41) to point 2
        // (116.42), so the drawn part begins at 1.5.
        overlay.updatePolyline(car);
        assertEquals(1.5f, line.getShowRangeBegin(), 0.01f);

        overlay.setTrafficLine(false);
        // With traffic off, every point's texture index is 0.
        assertEquals(Arrays.asList(0, 0, 0, 0), overlay.polylineOptions.getCustomTextureIndex());
        overlay.destroy();
        // destroy removes the polyline from the map.
        assertFalse(mapView.getMap().getPolylines().contains(line));
    }
}

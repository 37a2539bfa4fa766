/*
 * Draws a driving route as one polyline: the start point, every point of each step of the path in
 * order, then the end point. The points are gathered once in the constructor; addToMap draws them
 * and removeFromMap takes the line off again.
 */
package anda.travel.passenger.util;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线：起点、各步和终点连成的一条线
 */
public class RouteOverlay {
    private final AMap map;
    private final List<LatLng> points = new ArrayList<>();
    private Polyline polyline;

    public RouteOverlay(AMap map, DrivePath path, LatLng start, LatLng end, List<LatLonPoint> throughPoints) {
        this.map = map;
        points.add(start);
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                points.add(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        }
        points.add(end);
    }

    public void addToMap() {
        polyline = map.addPolyline(new PolylineOptions().addAll(points).color(Color.parseColor("#3E88F5")).width(17));
    }

    public void removeFromMap() {
        // Clearing the field makes a second removal do nothing.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }
}

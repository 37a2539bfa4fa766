// Stand-in for AMap's SpatialRelationUtil: the point of a line nearest to a given point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {

    /**
     * The index of the segment start and the nearest point on that segment, measured in a plane
     * around the point (longitude scaled by the cosine of its latitude); null for no line.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng point) {
        if (line == null || line.isEmpty() || point == null) {
            return null;
        }
        if (line.size() == 1) {
            return new Pair<>(0, line.get(0));
        }
        double k = Math.cos(Math.toRadians(point.latitude));
        Pair<Integer, LatLng> best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i + 1 < line.size(); i++) {
            double ax = (line.get(i).longitude - point.longitude) * k;
            double ay = line.get(i).latitude - point.latitude;
            double dx = (line.get(i + 1).longitude - point.longitude) * k - ax;
            double dy = line.get(i + 1).latitude - point.latitude - ay;
            double length = dx * dx + dy * dy;
            double t = length == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / length));
            double x = ax + t * dx;
            double y = ay + t * dy;
            if (x * x + y * y < bestDistance) {
                bestDistance = x * x + y * y;
                best = new Pair<>(i, new LatLng(point.latitude + y, point.longitude + x / k));
            }
        }
        return best;
    }
}

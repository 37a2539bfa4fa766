// Stand-in for AMap's SmoothMoveMarker: a marker that moves along points over a total duration,
// through the MovingPointOverlay stand-in.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;

public class SmoothMoveMarker {
    private final Marker marker;
    private final MovingPointOverlay mover;

    public SmoothMoveMarker(AMap map) {
        marker = map.addMarker(new MarkerOptions());
        mover = new MovingPointOverlay(map, marker);
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        marker.getOptions().icon(descriptor);
    }

    public void setPosition(LatLng position) {
        marker.setPosition(position);
    }

    public LatLng getPosition() {
        return marker.getPosition();
    }

    public Marker getMarker() {
        return marker;
    }

    public void setPoints(List<LatLng> points) {
        mover.setPoints(points);
    }

    /** Seconds. */
    public void setTotalDuration(int seconds) {
        mover.setTotalDuration(seconds);
    }

    public void setRotate(float angle) {
        marker.setRotateAngle(angle);
    }

    public void startSmoothMove() {
        mover.startSmoothMove();
    }
}

// Stand-in for AMap's Projection: where a point of the map shows on the screen, by the camera and
// the map view's size (Web Mercator, as the map's tiles are).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng latLng) {
        IPoint point = VirtualEarthProjection.latLongToPixels(latLng.latitude, latLng.longitude, 20);
        IPoint centre = VirtualEarthProjection.latLongToPixels(camera.target.latitude, camera.target.longitude, 20);
        double scale = Math.pow(2, camera.zoom - 20);
        return new Point((int) Math.round(width / 2.0 + (point.x - centre.x) * scale),
                (int) Math.round(height / 2.0 + (point.y - centre.y) * scale));
    }
}

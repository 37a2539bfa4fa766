// Stand-in for AMap's CameraUpdate: a camera move, worked out against the map view's size when the
// map applies it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.VirtualEarthProjection;

public class CameraUpdate {
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int[] padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = new int[]{left, right, top, bottom};
    }

    /**
     * A bounds move centres the box and takes the largest zoom at which it fits in the view less
     * the padding, between 3 and 20; the others keep what they don't name.
     */
    CameraPosition apply(CameraPosition from, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target == null ? from.target : target, zoom == null ? from.zoom : zoom,
                    from.tilt, from.bearing);
        }
        IPoint sw = VirtualEarthProjection.latLongToPixels(bounds.southwest.latitude, bounds.southwest.longitude, 20);
        IPoint ne = VirtualEarthProjection.latLongToPixels(bounds.northeast.latitude, bounds.northeast.longitude, 20);
        double scale = 1 << 20;
        double zoomX = log2(Math.max(1, width - padding[0] - padding[1]) * scale / Math.max(1, ne.x - sw.x));
        double zoomY = log2(Math.max(1, height - padding[2] - padding[3]) * scale / Math.max(1, sw.y - ne.y));
        float fit = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, Math.min(zoomX, zoomY)));
        LatLng centre = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraPosition(centre, fit, from.tilt, from.bearing);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}

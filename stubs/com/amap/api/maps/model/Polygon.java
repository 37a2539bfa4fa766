// Stand-in for AMap's Polygon: an area on the stand-in map; it keeps its points and visibility.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public class Polygon {
    private final AMap map;
    private final PolygonOptions options;
    private boolean visible = true;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removePolygon(this);
    }

    /** Whether the point lies inside the area (even-odd rule over the plane of latitudes and longitudes). */
    public boolean contains(LatLng point) {
        boolean inside = false;
        List<LatLng> ring = options.points;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            LatLng a = ring.get(i);
            LatLng b = ring.get(j);
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude)
                    && point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude)
                    / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

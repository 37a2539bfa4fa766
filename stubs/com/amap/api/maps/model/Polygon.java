// Stand-in for AMap's Polygon: an area on the stand-in map; it keeps its points, fill and
// visibility.
package com.amap.api.maps.model;

import java.util.List;

public class Polygon {
    private final PolygonOptions options;
    private boolean visible = true;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

// Stand-in for AMap's Polyline: a line on the stand-in map. Like the SDK it takes a copy of the
// options' points when made or given options; the map draws nothing.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final AMap map;
    private final String id;
    private PolylineOptions options;
    private volatile List<LatLng> points;
    private volatile float rangeBegin;
    private volatile float rangeEnd;
    private boolean visible;
    private float zIndex;
    private float transparency;

    public Polyline(AMap map, PolylineOptions options, String id) {
        this.map = map;
        this.id = id;
        setOptions(options);
    }

    public void setOptions(PolylineOptions options) {
        this.options = options;
        this.points = new ArrayList<>(options.getPoints());
        this.rangeBegin = options.rangeBegin;
        this.rangeEnd = options.rangeEnd;
        this.visible = options.visible;
        this.zIndex = options.zIndex;
        this.transparency = options.transparency;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPolylineShowRange(float begin, float end) {
        this.rangeBegin = begin;
        this.rangeEnd = end;
    }

    /** Stand-in only: the first point of the shown range, where the driven part ends. */
    public float getShowRangeBegin() {
        return rangeBegin;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        map.removePolyline(this);
    }
}

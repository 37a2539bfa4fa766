// Stand-in for AMap's PolylineOptions: what a line is made with.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private List<LatLng> points = new ArrayList<>();
    private List<BitmapDescriptor> customTextureList = new ArrayList<>();
    private List<Integer> customTextureIndex = new ArrayList<>();
    BitmapDescriptor customTexture;
    BitmapDescriptor eraseTexture;
    boolean eraseVisible;
    boolean useGradient;
    boolean rangeEnabled;
    float rangeBegin;
    float rangeEnd;
    float width = 10;
    int color;
    float transparency = 1;
    float zIndex;
    boolean visible = true;
    LineJoinType lineJoinType;
    LineCapType lineCapType;

    /**
     * This stub declares only the round join, whereas AMap's own LineJoinType offers further join
     * styles besides round.
     */
    public enum LineJoinType {
        LineJoinRound
    }

    /**
     * This stub declares only the round cap, whereas AMap's own LineCapType offers further cap
     * styles besides round.
     */
    public enum LineCapType {
        LineCapRound
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        this.customTexture = texture;
        return this;
    }

    public List<BitmapDescriptor> getCustomTextureList() {
        return customTextureList;
    }

    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> textures) {
        this.customTextureList = textures;
        return this;
    }

    /** For each point, the index in the texture list of the stretch that starts there. */
    public List<Integer> getCustomTextureIndex() {
        return customTextureIndex;
    }

    public PolylineOptions setCustomTextureIndex(List<Integer> indexes) {
        this.customTextureIndex = indexes;
        return this;
    }

    public PolylineOptions useGradient(boolean useGradient) {
        this.useGradient = useGradient;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions lineJoinType(LineJoinType type) {
        this.lineJoinType = type;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        this.lineCapType = type;
        return this;
    }

    public PolylineOptions showPolylineRangeEnabled(boolean enabled) {
        this.rangeEnabled = enabled;
        return this;
    }

    /** With the range enabled, only the points from begin to end (fractions allowed) are drawn. */
    public PolylineOptions setPolylineShowRange(float begin, float end) {
        this.rangeBegin = begin;
        this.rangeEnd = end;
        return this;
    }

    /** The texture of the part before the shown range. */
    public PolylineOptions setEraseTexture(boolean visible, BitmapDescriptor texture) {
        this.eraseVisible = visible;
        this.eraseTexture = texture;
        return this;
    }
}

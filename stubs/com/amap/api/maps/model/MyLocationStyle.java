// Stand-in for AMap's MyLocationStyle: how the map would show the device's position. The stand-in
// draws no position, so it keeps none of it.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}

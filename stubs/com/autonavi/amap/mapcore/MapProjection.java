// Stand-in for AMap's MapProjection: longitude/latitude to the pixel plane of zoom level 20.
package com.autonavi.amap.mapcore;

public class MapProjection {

    public static void lonlat2Geo(double longitude, double latitude, IPoint out) {
        IPoint p = VirtualEarthProjection.latLongToPixels(latitude, longitude, 20);
        out.x = p.x;
        out.y = p.y;
    }
}

// Stand-in for AMap's VirtualEarthProjection: the Web Mercator projection between latitude/longitude
// and the pixel plane of a zoom level, 256 pixels a tile.
package com.autonavi.amap.mapcore;

public class VirtualEarthProjection {
    private static final double MAX_LATITUDE = 85.05112878;

    public static IPoint latLongToPixels(double latitude, double longitude, int levelOfDetail) {
        double sinLat = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        double size = 256L << levelOfDetail;
        double x = (longitude + 180) / 360;
        double y = 0.5 - Math.log((1 + sinLat) / (1 - sinLat)) / (4 * Math.PI);
        return new IPoint((int) Math.round(x * size), (int) Math.round(y * size));
    }

    public static DPoint pixelsToLatLong(long pixelX, long pixelY, int levelOfDetail) {
        double size = 256L << levelOfDetail;
        DPoint point = new DPoint();
        point.x = 360 * (pixelX / size - 0.5);
        point.y = 90 - 360 * Math.atan(Math.exp(-(0.5 - pixelY / size) * 2 * Math.PI)) / Math.PI;
        return point;
    }
}

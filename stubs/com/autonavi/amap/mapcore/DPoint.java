// Stand-in for AMap's DPoint: a pair of doubles; from pixelsToLatLong, x is the longitude and y the
// latitude.
package com.autonavi.amap.mapcore;

public class DPoint {
    public double x;
    public double y;

    /** The SDK pools these; the stand-in lets the garbage collector have it. */
    public void recycle() {
    }
}

package com.brirovio.navi.model;

import android.graphics.Bitmap;

/**
 * Looks of a drawn route. A null texture or a width of 0 keeps the overlay's own.
 */
public class RouteOverlayOptions {
    public boolean onRouteCameShow = true;
    public Bitmap passRoute;
    public Bitmap unknownTraffic;
    public Bitmap smoothTraffic;
    public Bitmap slowTraffic;
    public Bitmap jamTraffic;
    public Bitmap veryJamTraffic;
    public float lineWidth;
    public int arrowColor;
    public int arrowSideColor;

    /**
     * Whether the camera follows the route when it is shown.
     */
    public void setOnRouteCameShow(boolean show) {
        this.onRouteCameShow = show;
    }

    /**
     * The texture of the part already driven.
     */
    public void setPassRoute(Bitmap passRoute) {
        this.passRoute = passRoute;
    }

    public Bitmap getPassRoute() {
        return passRoute;
    }

    public Bitmap getUnknownTraffic() {
        return unknownTraffic;
    }

    public Bitmap getSmoothTraffic() {
        return smoothTraffic;
    }

    public Bitmap getSlowTraffic() {
        return slowTraffic;
    }

    public Bitmap getJamTraffic() {
        return jamTraffic;
    }

    public Bitmap getVeryJamTraffic() {
        return veryJamTraffic;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public int getArrowColor() {
        return arrowColor;
    }

    public int getArrowSideColor() {
        return arrowSideColor;
    }
}
